/*
 * Pairs a failure's cause with a numeric code and a message fit to show the user. Instances come
 * from two places: ExceptionEngine wraps a thrown error, and refused builds one for a reply that
 * the server answered but rejected.
 */
package com.calmerel.Http;

/**
 * The one error type the request callbacks see. ExceptionEngine builds it from whatever went
 * wrong and sets a display message; code is an HTTP status or one of ExceptionEngine's codes.
 */
public class ApiException extends Exception {
    private final int code;
    /**
     * Starts as "" so a newly built exception already meets the getter's non-null rule.
     */
    private String displayMessage = "";

    public ApiException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    /** A reply the server refused: its code, and its info as the display message. */
    public static ApiException refused(int code, String info) {
        // The info text becomes both the cause's message and the display message, so the log and
        // the screen show the same text.
        ApiException e = new ApiException(new Exception(info), code);
        e.setDisplayMessage(info);
        return e;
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
