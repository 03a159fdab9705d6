/*
 * Models a search response: the result's data list holds one entry per hit with id, classid,
 * username, timestamp, prices, onclick, plnum, title, titlepic and a picture list. Callers walk
 * getResult, getData, then each entry. No setters or constructors exist, so fields are set only
 * reflectively and stay null when unassigned.
 */
package com.calmerel.beans;

import java.util.List;

public class SearchBean {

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
            private String username;
            /**
             * timestamp is a string, unlike the fulltime used in other beans here, so ordering
             * hits by it needs parsing first.
             */
            private String timestamp;
            /**
             * price and tprice are strings, so compare them only after parsing and a null check.
             */
            private String price;
            private String tprice;
            private String onclick;
            private String plnum;
            private String title;
            /**
             * Both morepic and titlepic exist, so a hit may offer a picture list, a single picture
             * string, or either as null.
             */
            private List<MorepicBean> morepic;
            private String titlepic;

            public String getId() {
                return id;
            }

            public String getClassid() {
                return classid;
            }

            public String getUsername() {
                return username;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getPrice() {
                return price;
            }

            public String getTprice() {
                return tprice;
            }

            public String getOnclick() {
                return onclick;
            }

            public String getPlnum() {
                return plnum;
            }

            public String getTitle() {
                return title;
            }

            public List<MorepicBean> getMorepic() {
                return morepic;
            }

            public String getTitlepic() {
                return titlepic;
            }

            /**
             * Single url wrapper per morepic element, separate from the same-shaped types in other
             * beans.
             */
            public static class MorepicBean {

                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
