/*
 * Mutable holder for three strings, buynum, id and classid, each set through its own setter; id
 * and classid also have getters.
 */
package com.calmerel.beans;

public class Buycar {

    private String buynum;
    private String id;
    private String classid;

    public void setBuynum(String buynum) {
        this.buynum = buynum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }
}
