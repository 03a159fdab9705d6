/*
 * Models a listing response: the result's data list holds entries of id, classid, title, price,
 * fulltime and titlepic strings, read through getResult, getData and each entry's getters. Fields
 * get values only by reflective assignment, as no setters or constructors exist.
 */
package com.calmerel.beans;

import java.util.List;

public class NewTradeBean {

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

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String id;
            private String classid;
            private String title;
            /**
             * price and fulltime are strings; sort or compute on them only after parsing, and
             * expect null when unassigned.
             */
            private String price;
            private String fulltime;
            private String titlepic;

            public String getId() {
                return id;
            }

            public String getClassid() {
                return classid;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getFulltime() {
                return fulltime;
            }

            public String getTitlepic() {
                return titlepic;
            }
        }
    }
}
