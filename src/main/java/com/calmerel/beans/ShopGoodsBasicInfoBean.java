/*
 * Holds a reply whose result carries a single int flag, isfava, beside the shared code, status and
 * info. The fields are only read here; nothing in the class assigns them.
 */
package com.calmerel.beans;

public class ShopGoodsBasicInfoBean {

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

        private int isfava;

        public int getIsfava() {
            return isfava;
        }
    }
}
