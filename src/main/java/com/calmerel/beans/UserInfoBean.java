/*
 * Holds a user profile reply: code, status and info, plus a result with account, contact and
 * display fields. Every profile field is a String with only a getter, so the object is read-only
 * once it is filled.
 */
package com.calmerel.beans;

public class UserInfoBean {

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

        private String username;
        private String groupname;
        private String email;
        /**
         * userfen and registertime are text too; any count or date in them must be parsed by the
         * caller.
         */
        private String userfen;
        private String registertime;
        /**
         * myschool and myschoolname are two separate fields, and nothing here ties one to the
         * other.
         */
        private String myschool;
        private String myschoolname;
        private String nickname;
        private String truename;
        private String phone;
        private String oicq;
        private String saytext;
        /**
         * userpic holds whatever the reply sends; this class neither loads nor checks it.
         */
        private String userpic;

        public String getUsername() {
            return username;
        }

        public String getGroupname() {
            return groupname;
        }

        public String getEmail() {
            return email;
        }

        public String getUserfen() {
            return userfen;
        }

        public String getRegistertime() {
            return registertime;
        }

        public String getMyschool() {
            return myschool;
        }

        public String getMyschoolname() {
            return myschoolname;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTruename() {
            return truename;
        }

        public String getPhone() {
            return phone;
        }

        public String getOicq() {
            return oicq;
        }

        public String getSaytext() {
            return saytext;
        }

        public String getUserpic() {
            return userpic;
        }
    }
}
