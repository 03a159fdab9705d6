/*
 * Models a login response whose single result object carries a token, user identity, school,
 * profile and count fields. Values arrive only through reflective assignment, since no setters or
 * constructors exist.
 */
package com.calmerel.beans;

public class LoginBean {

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
         * token and userid are strings and null when unassigned, so a caller storing them must
         * check first.
         */
        private String token;
        private String userid;
        /**
         * myschoolid and iscompleted are ints, so they read as 0 when unassigned, while the
         * neighbouring myschoolname stays null.
         */
        private int myschoolid;
        private String myschoolname;
        private int iscompleted;
        private String gender;
        private String showname;
        private String userpic;
        private String saytext;
        /**
         * favanum, dynamicnum and usermoney are strings, so any arithmetic on them needs parsing.
         */
        private String favanum;
        private String dynamicnum;
        private String usermoney;

        public String getToken() {
            return token;
        }

        public String getUserid() {
            return userid;
        }

        public int getMyschoolid() {
            return myschoolid;
        }

        public String getMyschoolname() {
            return myschoolname;
        }

        public int getIscompleted() {
            return iscompleted;
        }

        public String getGender() {
            return gender;
        }

        public String getShowname() {
            return showname;
        }

        public String getUserpic() {
            return userpic;
        }

        public String getSaytext() {
            return saytext;
        }

        public String getFavanum() {
            return favanum;
        }

        public String getDynamicnum() {
            return dynamicnum;
        }

        public String getUsermoney() {
            return usermoney;
        }
    }
}
