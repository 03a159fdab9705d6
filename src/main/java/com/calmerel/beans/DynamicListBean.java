/*
 * Models a feed response: an int code, status and info strings, and a result whose data list holds
 * one entry per item, each with poster details, text, counters, two int flags and three nested
 * lists of digg users, comments and pictures. Callers walk getResult, getData, then each entry and
 * its nested lists. No setters or constructors exist, so every field is set only by reflective
 * assignment and stays null, or 0 for ints, when never assigned.
 */
package com.calmerel.beans;

import java.util.List;

public class DynamicListBean {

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

        /**
         * DynamicRefreshBean reuses this type for its single result, so any field added or renamed
         * here changes both responses.
         */
        public static class DataBean {

            private String id;
            private String classid;
            private String userid;
            private String username;
            private String userpic;
            private String gender;
            private String schoolname;
            private String fulltime;
            private String smalltext;
            /**
             * onclick, favanum, diggnum and plnum are held as strings, so any arithmetic on them
             * needs parsing first, and a missing value reads as null rather than 0.
             */
            private String onclick;
            private String favanum;
            private String diggnum;
            private String plnum;
            /**
             * isfava and isdigg are ints, unlike the string fields above, so an unassigned flag
             * reads as 0 instead of null.
             */
            private int isfava;
            private int isdigg;
            /**
             * Each of these three lists is null when unassigned, so an emptiness check alone is
             * not enough before iterating.
             */
            private List<DiggDataBean> diggData;
            private List<CommentDataBean> commentData;
            private List<MorepicBean> morepic;

            public String getId() {
                return id;
            }

            public String getClassid() {
                return classid;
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

            public String getGender() {
                return gender;
            }

            public String getSchoolname() {
                return schoolname;
            }

            public String getFulltime() {
                return fulltime;
            }

            public String getSmalltext() {
                return smalltext;
            }

            public String getOnclick() {
                return onclick;
            }

            public String getFavanum() {
                return favanum;
            }

            public String getDiggnum() {
                return diggnum;
            }

            public String getPlnum() {
                return plnum;
            }

            public int getIsfava() {
                return isfava;
            }

            public int getIsdigg() {
                return isdigg;
            }

            public List<DiggDataBean> getDiggData() {
                return diggData;
            }

            public List<CommentDataBean> getCommentData() {
                return commentData;
            }

            public List<MorepicBean> getMorepic() {
                return morepic;
            }

            public static class DiggDataBean {

                private String userpic;
                private String username;

                public String getUserpic() {
                    return userpic;
                }

                public String getUsername() {
                    return username;
                }
            }

            /**
             * Holds a comment's userid, plid, username and saytext; it carries no nested replies.
             */
            public static class CommentDataBean {

                private String userid;
                private String plid;
                private String username;
                private String saytext;

                public String getUserid() {
                    return userid;
                }

                public String getPlid() {
                    return plid;
                }

                public String getUsername() {
                    return username;
                }

                public String getSaytext() {
                    return saytext;
                }
            }

            /**
             * Wraps a single url string per picture; the same shape is declared separately in
             * other beans, so these types are not interchangeable.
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
