/*
 * Models an order list response: the result's data list holds one entry per order with ddid, ddno,
 * step and total strings, a list of goods references and a single doing block. Callers walk
 * getResult, getData, then each order and its goods. Only reflective assignment sets fields, so
 * unassigned ones stay null.
 */
package com.calmerel.beans;

import java.util.List;

public class OrderListBean {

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

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String ddid;
            private String ddno;
            /**
             * step is a string, so callers branch on its text; it is null when unassigned.
             */
            private String step;
            /**
             * totalNum and mytotal are strings and are not derived from the goods list, so nothing
             * here keeps them in step with it.
             */
            private String totalNum;
            private String mytotal;
            private List<GoodsBean> goods;
            private DoingBean doing;

            public String getDdid() {
                return ddid;
            }

            public String getDdno() {
                return ddno;
            }

            public String getStep() {
                return step;
            }

            public String getTotalNum() {
                return totalNum;
            }

            public String getMytotal() {
                return mytotal;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            public DoingBean getDoing() {
                return doing;
            }

            /**
             * Each goods entry carries only id and classid, so no title or price is available from
             * this bean.
             */
            public static class GoodsBean {

                private String id;
                private String classid;

                public String getId() {
                    return id;
                }

                public String getClassid() {
                    return classid;
                }
            }

            /**
             * Holds only a shipments string and is null when unassigned.
             */
            public static class DoingBean {

                private String shipments;

                public String getShipments() {
                    return shipments;
                }
            }
        }
    }
}
