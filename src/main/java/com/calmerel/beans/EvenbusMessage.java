/*
 * Wraps one string message that is fixed at construction and can only be read.
 */
package com.calmerel.beans;

public class EvenbusMessage {
    private String mMsg;

    public EvenbusMessage(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
