/*
 * Wraps a single DynamicListBean.ResultBean.DataBean as its result, so one refreshed item has
 * exactly the shape of an item in the list response.
 */
package com.calmerel.beans;

public class DynamicRefreshBean {

    private int code;
    private String status;
    private String info;
    private DynamicListBean.ResultBean.DataBean result;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public DynamicListBean.ResultBean.DataBean getResult() {
        return result;
    }
}
