/*
 * Carries a status-only reply: an int code, status and info strings, and a plain string result
 * instead of a nested object.
 */
package com.calmerel.beans;

public class DynamicDiggReplyBean {

    private int code;
    private String status;
    private String info;
    private String result;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public String getResult() {
        return result;
    }
}
