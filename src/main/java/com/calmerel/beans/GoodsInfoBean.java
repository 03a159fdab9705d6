/*
 * Models a response whose result is a single flat object of title, address, price, freight and
 * titlepic strings, with no list or further nesting.
 */
package com.calmerel.beans;

public class GoodsInfoBean {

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

        private String title;
        private String address;
        /**
         * price and freight are strings, so totals built from them need parsing, and either may be
         * null when unassigned.
         */
        private String price;
        private String freight;
        private String titlepic;

        public String getTitle() {
            return title;
        }

        public String getAddress() {
            return address;
        }

        public String getPrice() {
            return price;
        }

        public String getFreight() {
            return freight;
        }

        public String getTitlepic() {
            return titlepic;
        }
    }
}
