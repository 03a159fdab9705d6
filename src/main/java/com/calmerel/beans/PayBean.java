/*
 * Models a payment reply as nested beans: the top level keeps code, status, info and time, and
 * result holds the payment details. ResultBean carries title, total, id and token values, a
 * DdinfoBean list of per-item id, number and total, and a list whose element type is reused from
 * ShopOrderInfoBean. Every field starts at null or zero and is set and read only through its
 * accessors. No value is checked here or derived from another.
 */
package com.calmerel.beans;

import java.util.List;

public class PayBean {

    private int code;
    private String status;
    private String info;
    private int time;
    /**
     * Stays null until setResult is called, so callers must check it before reading any nested
     * data.
     */
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String paytitle;
        /**
         * paytotal and each ddtotal are separate doubles; nothing here sums the items or compares
         * them with this total.
         */
        private double paytotal;
        private String payddid;
        private String paytoken;
        private List<DdinfoBean> ddinfo;
        /**
         * Typed with ShopOrderInfoBean's nested element class, so both beans share one
         * payment-type shape.
         */
        private List<ShopOrderInfoBean.ResultBean.PaytypeBean> paytype;

        public String getPaytitle() {
            return paytitle;
        }

        public void setPaytitle(String paytitle) {
            this.paytitle = paytitle;
        }

        public double getPaytotal() {
            return paytotal;
        }

        public void setPaytotal(double paytotal) {
            this.paytotal = paytotal;
        }

        public String getPayddid() {
            return payddid;
        }

        public void setPayddid(String payddid) {
            this.payddid = payddid;
        }

        public String getPaytoken() {
            return paytoken;
        }

        public void setPaytoken(String paytoken) {
            this.paytoken = paytoken;
        }

        /**
         * Returns the stored list itself, so changes made through it show up in this bean.
         */
        public List<DdinfoBean> getDdinfo() {
            return ddinfo;
        }

        public void setDdinfo(List<DdinfoBean> ddinfo) {
            this.ddinfo = ddinfo;
        }

        public List<ShopOrderInfoBean.ResultBean.PaytypeBean> getPaytype() {
            return paytype;
        }

        public void setPaytype(List<ShopOrderInfoBean.ResultBean.PaytypeBean> paytype) {
            this.paytype = paytype;
        }

        public static class DdinfoBean {

            private String ddid;
            private String ddno;

            public String getDdno() {
                return ddno;
            }

            public void setDdno(String ddno) {
                this.ddno = ddno;
            }

            private double ddtotal;

            public String getDdid() {
                return ddid;
            }

            public void setDdid(String ddid) {
                this.ddid = ddid;
            }

            public double getDdtotal() {
                return ddtotal;
            }

            public void setDdtotal(double ddtotal) {
                this.ddtotal = ddtotal;
            }
        }
    }
}
