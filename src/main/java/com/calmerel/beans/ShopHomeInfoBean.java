/*
 * Holds a shop's home reply: code, status and info, plus a result with the store name, picture and
 * notice. A result that is never set stays null, so callers of getResult must check it before
 * reading the strings.
 */
package com.calmerel.beans;

public class ShopHomeInfoBean {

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

        private String userpic;
        private String storename;
        private String notice;

        public String getUserpic() {
            return userpic;
        }

        public String getStorename() {
            return storename;
        }

        public String getNotice() {
            return notice;
        }
    }
}
