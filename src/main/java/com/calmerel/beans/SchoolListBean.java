/*
 * Models a school list response whose result holds two lists of the same entry type, data and
 * gprs, each entry with schoolid, schoolname and logo strings. Entries implement IndexableEntity
 * so an indexed list can group them by what getFieldIndexBy returns.
 */
package com.calmerel.beans;

import java.util.List;

import me.yokeyword.indexablerv.IndexableEntity;

public class SchoolListBean {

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
        /**
         * gprs shares DataBean with data, so entries from either list can go to the same indexed
         * view.
         */
        private List<DataBean> gprs;

        public List<DataBean> getData() {
            return data;
        }

        public List<DataBean> getGprs() {
            return gprs;
        }

        /**
         * Implementing IndexableEntity is what lets these entries be handed to the indexablerv
         * list; the other beans here implement no interface.
         */
        public static class DataBean implements IndexableEntity {

            private String schoolid;
            private String schoolname;
            private String logo;

            public String getSchoolid() {
                return schoolid;
            }

            public String getSchoolname() {
                return schoolname;
            }

            public String getLogo() {
                return logo;
            }

            // The school list is indexed by the school name.
            @Override
            public String getFieldIndexBy() {
                return schoolname;
            }

            @Override
            public void setFieldPinyinIndexBy(String pinyin) {
            }
        }
    }
}
