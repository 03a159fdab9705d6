/*
 * Holds a third-party login reply: code, status and info, plus a result with a token and a user id
 * as Strings. Both stay null until set, since the class has no setters.
 */
package com.calmerel.beans;

public class ThirdPartyLoginBean {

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

        private String token;
        private String userid;

        public String getToken() {
            return token;
        }

        public String getUserid() {
            return userid;
        }
    }
}
