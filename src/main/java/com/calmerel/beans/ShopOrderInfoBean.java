/*
 * Holds the checkout reply: the shared code, status and info, plus a result with the delivery
 * address, the order total, products grouped by store, and the delivery options. The nested static
 * classes follow the reply's nesting. Each level is reached only through the getter of the level
 * above, and any level may be null.
 */
package com.calmerel.beans;

import java.util.List;

public class ShopOrderInfoBean {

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

        private AddressBean address;
        private IntroBean intro;
        /**
         * Holds one entry per store, with that store's info and the goods bought from it; the list
         * may be null or empty, since nothing here fills in a default.
         */
        private List<ProductBean> product;
        private List<KuaidiBean> kuaidi;

        public AddressBean getAddress() {
            return address;
        }

        public IntroBean getIntro() {
            return intro;
        }

        public List<ProductBean> getProduct() {
            return product;
        }

        public List<KuaidiBean> getKuaidi() {
            return kuaidi;
        }

        public static class AddressBean {

            private String addressid;
            private String truename;
            private String phone;
            private String address;

            public String getAddressid() {
                return addressid;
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
        }

        public static class IntroBean {

            /**
             * The total is a String, so callers must parse it before doing arithmetic; a null or
             * malformed value fails only at that point.
             */
            private String totalmoney;

            public String getTotalmoney() {
                return totalmoney;
            }
        }

        /**
         * One store's share of the order: storeinfo names the store and list holds its goods.
         */
        public static class ProductBean {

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
                /**
                 * buynum is a String here, while ShopingCartBean keeps its buynum as an int, so
                 * code that moves values between the two must convert them.
                 */
                private String buynum;
                private String storeid;

                public String getStorename() {
                    return storename;
                }

                public String getBuynum() {
                    return buynum;
                }

                public String getStoreid() {
                    return storeid;
                }
            }

            /**
             * An ordered good here keeps only id, classid and titlepic; title and price are not
             * part of this type.
             */
            public static class ListBean {

                private String id;
                private String classid;
                private String titlepic;

                public String getId() {
                    return id;
                }

                public String getClassid() {
                    return classid;
                }

                public String getTitlepic() {
                    return titlepic;
                }
            }
        }

        /**
         * A delivery choice. isdefault and checked are the only fields with setters, so callers
         * can change which option is marked after the object is built; every other field stays as
         * received.
         */
        public static class KuaidiBean {

            private String psid;
            private String pname;
            private String price;
            private String isdefault;
            private String checked;

            public String getPsid() {
                return psid;
            }

            public String getPname() {
                return pname;
            }

            public String getPrice() {
                return price;
            }

            public String getIsdefault() {
                return isdefault;
            }

            public void setIsdefault(String isdefault) {
                this.isdefault = isdefault;
            }

            public String getChecked() {
                return checked;
            }

            public void setChecked(String checked) {
                this.checked = checked;
            }
        }

        /**
         * A payment choice with the same pair of settable isdefault and checked flags as
         * KuaidiBean, plus display text, an icon and a sign string.
         */
        public static class PaytypeBean {

            private String payid;
            private String payname;
            private String words;
            private String icon;
            /**
             * disabled, isdefault and checked are Strings, not booleans, so their meaning rests on
             * the text the reply carries.
             */
            private String disabled;
            private String isdefault;
            private String checked;
            private String sign;

            public String getPayid() {
                return payid;
            }

            public String getPayname() {
                return payname;
            }

            public String getWords() {
                return words;
            }

            public String getIcon() {
                return icon;
            }

            public String getDisabled() {
                return disabled;
            }

            public String getIsdefault() {
                return isdefault;
            }

            public void setIsdefault(String isdefault) {
                this.isdefault = isdefault;
            }

            public String getChecked() {
                return checked;
            }

            public void setChecked(String checked) {
                this.checked = checked;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
