/*
 * Holds the shopping cart reply: the shared code, status and info, plus a result with an intro
 * carrying the cart total and a list of stores. Each store has its name and the goods in the cart
 * from it. Nothing in the class computes totals; the figure is kept as given.
 */
package com.calmerel.beans;

import java.util.List;

public class ShopingCartBean {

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

        private IntroBean intro;
        private List<DataBean> data;

        public IntroBean getIntro() {
            return intro;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class IntroBean {

            /**
             * totalmoney is text and is not derived from the list entries; nothing here keeps it
             * in step with buynum or price.
             */
            private String totalmoney;

            public String getTotalmoney() {
                return totalmoney;
            }
        }

        public static class DataBean {

            private StoreinfoBean storeinfo;
            private List<ListBean> list;

            public StoreinfoBean getStoreinfo() {
                return storeinfo;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class StoreinfoBean {

                private String storename;

                public String getStorename() {
                    return storename;
                }
            }

            public static class ListBean {

                private String id;
                private String classid;
                /**
                 * buynum is the only numeric field of the entry and defaults to 0 if never set,
                 * while price and pmaxnum stay Strings and may be null.
                 */
                private int buynum;
                private String title;
                private String price;
                private String titlepic;
                /**
                 * pmaxnum is a String, so comparing it with buynum needs a parse first, for
                 * example Integer.parseInt("5") before checking 3 against it.
                 */
                private String pmaxnum;

                public String getId() {
                    return id;
                }

                public String getClassid() {
                    return classid;
                }

                public int getBuynum() {
                    return buynum;
                }

                public String getTitle() {
                    return title;
                }

                public String getPrice() {
                    return price;
                }

                public String getTitlepic() {
                    return titlepic;
                }

                public String getPmaxnum() {
                    return pmaxnum;
                }
            }
        }
    }
}
