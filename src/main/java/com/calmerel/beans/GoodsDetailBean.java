/*
 * Models a detail response whose result wraps one content object describing a listing: title,
 * prices, counters and pictures, an embedded user block, and a long run of further strings such as
 * money, housetype, recruitType and workTime. Callers reach everything through getResult,
 * getContent and then the content getters. With no setters or constructors, fields are set only by
 * reflective assignment; unassigned strings, lists and objects read as null and unassigned ints as
 * 0.
 */
package com.calmerel.beans;

import java.util.List;

public class GoodsDetailBean {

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

    /**
     * Adds one level between the response and the content, so getResult().getContent() is the path
     * to every field below.
     */
    public static class ResultBean {

        private ContentBean content;

        public ContentBean getContent() {
            return content;
        }

        public static class ContentBean {

            private String id;
            private String classid;
            private String title;
            private String smalltext;
            private String titlepic;
            /**
             * price, tprice and freight are strings, so any comparison or sum needs parsing, and a
             * null must be handled first.
             */
            private String price;
            private String tprice;
            private String freight;
            private String psalenum;
            private String pmaxnum;
            private String onclick;
            /**
             * isdigg and isfava are ints, so an unassigned flag reads as 0.
             */
            private int isdigg;
            private int isfava;
            /**
             * morepicTotle is a separate int from the morepic list, so nothing here keeps it equal
             * to that list's size.
             */
            private int morepicTotle;
            /**
             * morepic and allphoto use distinct nested types with the same single url field; a
             * MorepicBean cannot stand in for an AllphotoBean even though their data matches.
             */
            private List<MorepicBean> morepic;
            private List<AllphotoBean> allphoto;
            /**
             * Null when unassigned, so poster details need a check before reading username or
             * userpic.
             */
            private UserinfoBean userinfo;
            /**
             * From mycontact down to label, every field is a plain string with no shared
             * structure, so each is read independently and any of them may be null.
             */
            private String mycontact;
            private String money;
            private String truetime;
            private String housetype;
            private String area;
            private String renovation;
            private String source;
            private String floor;
            private String quarters;
            private String configure;
            private String settlement;
            private String recruitType;
            private String people;
            private String education;
            private String experience;
            private String address;
            private String contacts;
            private String workTime;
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

            public String getSmalltext() {
                return smalltext;
            }

            public String getTitlepic() {
                return titlepic;
            }

            public String getPrice() {
                return price;
            }

            public String getTprice() {
                return tprice;
            }

            public String getFreight() {
                return freight;
            }

            public String getPsalenum() {
                return psalenum;
            }

            public String getPmaxnum() {
                return pmaxnum;
            }

            public String getOnclick() {
                return onclick;
            }

            public int getIsdigg() {
                return isdigg;
            }

            public int getIsfava() {
                return isfava;
            }

            public int getMorepicTotle() {
                return morepicTotle;
            }

            public List<MorepicBean> getMorepic() {
                return morepic;
            }

            public List<AllphotoBean> getAllphoto() {
                return allphoto;
            }

            public UserinfoBean getUserinfo() {
                return userinfo;
            }

            public String getMycontact() {
                return mycontact;
            }

            public String getMoney() {
                return money;
            }

            public String getTruetime() {
                return truetime;
            }

            public String getHousetype() {
                return housetype;
            }

            public String getArea() {
                return area;
            }

            public String getRenovation() {
                return renovation;
            }

            public String getSource() {
                return source;
            }

            public String getFloor() {
                return floor;
            }

            public String getQuarters() {
                return quarters;
            }

            public String getConfigure() {
                return configure;
            }

            public String getSettlement() {
                return settlement;
            }

            public String getRecruitType() {
                return recruitType;
            }

            public String getPeople() {
                return people;
            }

            public String getEducation() {
                return education;
            }

            public String getExperience() {
                return experience;
            }

            public String getAddress() {
                return address;
            }

            public String getContacts() {
                return contacts;
            }

            public String getWorkTime() {
                return workTime;
            }

            public String getLabel() {
                return label;
            }

            /**
             * Single url wrapper for each entry of morepic.
             */
            public static class MorepicBean {

                private String url;

                public String getUrl() {
                    return url;
                }
            }

            /**
             * Same single url shape as MorepicBean but a separate type, used for allphoto.
             */
            public static class AllphotoBean {

                private String url;

                public String getUrl() {
                    return url;
                }
            }

            /**
             * Poster details for the listing; unlike the UserinfoBean in HomeRecommendBean, this
             * one carries groupname instead of gender.
             */
            public static class UserinfoBean {

                private String username;
                private String myschoolname;
                private String userpic;
                private String groupname;

                public String getUsername() {
                    return username;
                }

                public String getMyschoolname() {
                    return myschoolname;
                }

                public String getUserpic() {
                    return userpic;
                }

                public String getGroupname() {
                    return groupname;
                }
            }
        }
    }
}
