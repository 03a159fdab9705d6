/*
 * Holds the reply to an order submission: code, status and info, plus a result with only the new
 * order id, ddid, kept as a String.
 */
package com.calmerel.beans;

public class SubmitOrderBean {

    private int code;
    private String status;
    private String info;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String ddid;

        public String getDdid() {
            return ddid;
        }
    }
}
