/*
 * Models a response whose result is a list of entries holding only a titlepic string.
 */
package com.calmerel.beans;

import java.util.List;

public class RollImgBeans {

    private int code;
    private String status;
    private String info;
    /**
     * Iterated directly from getResult, with no data wrapper, and null when unassigned.
     */
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String titlepic;

        public String getTitlepic() {
            return titlepic;
        }
    }
}
