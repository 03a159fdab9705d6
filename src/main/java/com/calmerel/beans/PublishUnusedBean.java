/*
 * Models a response whose result holds a single fileurl string, with no list.
 */
package com.calmerel.beans;

public class PublishUnusedBean {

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

        /**
         * Null when unassigned, so callers must check it before using the url.
         */
        private String fileurl;

        public String getFileurl() {
            return fileurl;
        }
    }
}
