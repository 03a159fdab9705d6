/*
 * Models a message list response: the result's data list holds one entry per message with plid,
 * user fields, saytext and fulltime, plus at most one nested reply. Fields are set only by
 * reflective assignment, since no setters or constructors exist, so anything unassigned reads as
 * null.
 */
package com.calmerel.beans;

import java.util.List;

public class GoodsLeaveMessageBean {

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

            private String plid;
            private String userid;
            private String username;
            private String userpic;
            private String saytext;
            private String fulltime;
            /**
             * A single ReplysBean rather than a list, so each message exposes at most one reply,
             * and this is null when none was assigned.
             */
            private ReplysBean replys;

            public String getPlid() {
                return plid;
            }

            public String getUserid() {
                return userid;
            }

            public String getUsername() {
                return username;
            }

            public String getUserpic() {
                return userpic;
            }

            public String getSaytext() {
                return saytext;
            }

            public String getFulltime() {
                return fulltime;
            }

            public ReplysBean getReplys() {
                return replys;
            }

            /**
             * Carries just the replying username and saytext, with no ids or time.
             */
            public static class ReplysBean {

                private String username;
                private String saytext;

                public String getUsername() {
                    return username;
                }

                public String getSaytext() {
                    return saytext;
                }
            }
        }
    }
}
