/*
 * Models a response whose result's data is a bare list of strings, with no per-entry object.
 */
package com.calmerel.beans;

import java.util.List;

public class GoodsLikeListBean {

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
         * Null when never assigned; each string is returned as held, with no parsing here.
         */
        private List<String> data;

        public List<String> getData() {
            return data;
        }
    }
}
