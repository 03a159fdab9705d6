/*
 * Models a response with an int code, status and info strings, and a result holding a list of
 * entries, each with classid, id, title and favaid strings. Reading goes top-down through
 * getResult, getData and then each entry; any level is null unless it was assigned, since nothing
 * here sets defaults.
 */
package com.calmerel.beans;

import java.util.List;

public class CollectBean {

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

            private String classid;
            private String id;
            private String title;
            private String favaid;

            public String getClassid() {
                return classid;
            }

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getFavaid() {
                return favaid;
            }
        }
    }
}
