/*
 * Models a response whose result is directly a list of address entries, each with addressid,
 * addressname, truename, phone, address, zip and isdefault strings.
 */
package com.calmerel.beans;

import java.util.List;

public class MyAddressBean {

    private int code;
    private String status;
    private String info;
    /**
     * A list at the top level, with no data wrapper as in most other beans here, so callers
     * iterate getResult() directly.
     */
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

        private String addressid;
        private String addressname;
        private String truename;
        private String phone;
        private String address;
        private String zip;
        /**
         * isdefault is a string, not a boolean, so callers compare its text; it is null when
         * unassigned.
         */
        private String isdefault;

        public String getAddressid() {
            return addressid;
        }

        public String getAddressname() {
            return addressname;
        }

        public String getTruename() {
            return truename;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getZip() {
            return zip;
        }

        public String getIsdefault() {
            return isdefault;
        }
    }
}
