package com.calmerel.Http;

/**
 * The one error type the request callbacks see. ExceptionEngine builds it from whatever went
 * wrong and sets a display message; code is an HTTP status or one of ExceptionEngine's codes.
 */
public class ApiException extends Exception {
    private final int code;
    private String displayMessage = "";

    public ApiException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Never null, since callers hand it straight to Log.
     */
    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage == null ? "" : displayMessage;
    }

    @Override
    public String toString() {
        return "ApiException{code=" + code + ", displayMessage=" + displayMessage
                + ", cause=" + getCause() + "}";
    }
}
