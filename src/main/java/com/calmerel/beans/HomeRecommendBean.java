/*
 * Models a recommendation feed: the result's data list holds one entry per listing, combining
 * title, prices, titlepic and counters with an embedded poster block, a picture list and a long
 * run of further strings. Callers walk getResult, getData, then each entry. No setters or
 * constructors exist, so fields are set only by reflective assignment and stay null when
 * unassigned.
 */
package com.calmerel.beans;

import java.util.List;

public class HomeRecommendBean {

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
         * Every field is a string or nested object, with no int flags, so a missing value always
         * reads as null here rather than 0.
         */
        public static class DataBean {

            private String id;
            private String classid;
            private String title;
            private String fulltime;
            /**
             * price and tprice are strings; compare or format them only after parsing and a null
             * check.
             */
            private String price;
            private String tprice;
            private String titlepic;
            private String myarea;
            /**
             * onclick, plnum and pmaxnum are kept as strings, so an absent one is null, not zero.
             */
            private String onclick;
            private String plnum;
            private String pmaxnum;
            /**
             * Null when unassigned, so poster fields need a check before use.
             */
            private UserinfoBean userinfo;
            /**
             * Null when unassigned; each element wraps one url string.
             */
            private List<MorepicBean> morepic;
            /**
             * From money down to label the fields are independent strings, and any of them may be
             * null for a given entry, so each needs its own check.
             */
            private String money;
            private String settlement;
            private String housetype;
            private String area;
            private String quarters;
            private String renovation;
            private String configure;
            /**
             * judge appears only in this bean, not in GoodsDetailBean's content, so code copying
             * between the two must handle it separately.
             */
            private String judge;
            private String recruitType;
            private String people;
            private String experience;
            private String education;
            private String contacts;
            private String address;
            private String label;

            public String getId() {
                return id;
            }

            public String getClassid() {
                return classid;
            }

            public String getTitle() {
                return title;
            }

            public String getFulltime() {
                return fulltime;
            }

            public String getPrice() {
                return price;
            }

            public String getTprice() {
                return tprice;
            }

            public String getTitlepic() {
                return titlepic;
            }

            public String getMyarea() {
                return myarea;
            }

            public String getOnclick() {
                return onclick;
            }

            public String getPlnum() {
                return plnum;
            }

            public String getPmaxnum() {
                return pmaxnum;
            }

            public UserinfoBean getUserinfo() {
                return userinfo;
            }

            public List<MorepicBean> getMorepic() {
                return morepic;
            }

            public String getMoney() {
                return money;
            }

            public String getSettlement() {
                return settlement;
            }

            public String getHousetype() {
                return housetype;
            }

            public String getArea() {
                return area;
            }

            public String getQuarters() {
                return quarters;
            }

            public String getRenovation() {
                return renovation;
            }

            public String getConfigure() {
                return configure;
            }

            public String getJudge() {
                return judge;
            }

            public String getRecruitType() {
                return recruitType;
            }

            public String getPeople() {
                return people;
            }

            public String getExperience() {
                return experience;
            }

            public String getEducation() {
                return education;
            }

            public String getContacts() {
                return contacts;
            }

            public String getAddress() {
                return address;
            }

            public String getLabel() {
                return label;
            }

            /**
             * Poster details carrying gender; the UserinfoBean in GoodsDetailBean has groupname
             * instead, so the two types cannot be swapped.
             */
            public static class UserinfoBean {

                private String username;
                private String myschoolname;
                private String userpic;
                private String gender;

                public String getUsername() {
                    return username;
                }

                public String getMyschoolname() {
                    return myschoolname;
                }

                public String getUserpic() {
                    return userpic;
                }

                public String getGender() {
                    return gender;
                }
            }

            /**
             * Single url wrapper for one morepic element.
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
