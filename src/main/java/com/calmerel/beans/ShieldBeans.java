/*
 * Holds a reply with a numeric code, status and info strings, and a list of users, each with an
 * id, a picture and a name. No constructor or setter exists, so every field stays 0 or null until
 * it is set by reflection.
 */
package com.calmerel.beans;

import java.util.List;

public class ShieldBeans {

    private int code;
    private String status;
    private String info;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String userid;
        private String userpic;
        private String username;

        public String getUserid() {
            return userid;
        }

        public String getUserpic() {
            return userpic;
        }

        public String getUsername() {
            return username;
        }
    }
}
