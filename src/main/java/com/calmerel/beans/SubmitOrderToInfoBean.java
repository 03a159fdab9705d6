/*
 * Holds the details of a submitted order: the shared code, status and info, plus a result with the
 * order number and time, the delivery and total figures, the courier fields, the buyer's contact
 * and the product lines. Every value, including money and counts, is a String, so callers must
 * parse before doing any arithmetic.
 */
package com.calmerel.beans;

import java.util.List;

public class SubmitOrderToInfoBean {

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

        private String ddid;
        private String ddno;
        private String ddtime;
        private String ha;
        private String ou;
        private String ch;
        private String psname;
        /**
         * pstotal, alltotal and mytotal are three separately received Strings; nothing here checks
         * that they agree, so a screen shows them exactly as given.
         */
        private String pstotal;
        private String alltotal;
        private String mytotal;
        private String kdname;
        private String kdno;
        /**
         * userinfo and product are nested objects that stay null if the reply lacks them, so check
         * them before reading their fields.
         */
        private UserinfoBean userinfo;
        private List<ProductBean> product;

        public String getDdid() {
            return ddid;
        }

        public String getDdno() {
            return ddno;
        }

        public String getDdtime() {
            return ddtime;
        }

        public String getHa() {
            return ha;
        }

        public String getOu() {
            return ou;
        }

        public String getCh() {
            return ch;
        }

        public String getPsname() {
            return psname;
        }

        public String getPstotal() {
            return pstotal;
        }

        public String getAlltotal() {
            return alltotal;
        }

        public String getMytotal() {
            return mytotal;
        }

        public String getKdname() {
            return kdname;
        }

        public String getKdno() {
            return kdno;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public List<ProductBean> getProduct() {
            return product;
        }

        public static class UserinfoBean {

            private String truename;
            private String phone;
            private String address;

            public String getTruename() {
                return truename;
            }

            public String getPhone() {
                return phone;
            }

            public String getAddress() {
                return address;
            }
        }

        /**
         * One ordered product line. thistotal is received, not computed from price and buynum
         * here, so with price "2.50" and buynum "4" only the reply makes it "10.00".
         */
        public static class ProductBean {

            private String id;
            private String classid;
            private String title;
            private String price;
            /**
             * buynum is a String here but an int in ShopingCartBean's ListBean.
             */
            private String buynum;
            private String thistotal;

            public String getId() {
                return id;
            }

            public String getClassid() {
                return classid;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getBuynum() {
                return buynum;
            }

            public String getThistotal() {
                return thistotal;
            }
        }
    }
}
