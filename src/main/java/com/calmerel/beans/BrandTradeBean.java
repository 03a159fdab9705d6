/*
 * Models a response with an int code, status and info strings, and a nested result whose data list
 * holds entries of storeid, storename and sotrepic strings. No class here has setters or a
 * constructor, so fields get values only through reflective assignment; otherwise strings and
 * lists stay null and code stays 0.
 */
package com.calmerel.beans;

import java.util.List;

public class BrandTradeBean {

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
         * Null when never assigned, so callers must check it before iterating.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String storeid;
            private String storename;
            private String sotrepic;

            public String getStoreid() {
                return storeid;
            }

            public String getStorename() {
                return storename;
            }

            public String getSotrepic() {
                return sotrepic;
            }
        }
    }
}
