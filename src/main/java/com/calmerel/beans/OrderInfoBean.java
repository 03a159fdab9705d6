/*
 * Carries four strings and an int position through plain getters and setters with no checks; each
 * field starts null, or zero for position, until set.
 */
package com.calmerel.beans;

public class OrderInfoBean {
    String remarks;
    String satText;
    String trandId;
    String express;
    /**
     * position is kept as given; nothing here checks it against the bounds of any list.
     */
    int position;

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSatText() {
        return satText;
    }

    public void setSatText(String satText) {
        this.satText = satText;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getTrandId() {
        return trandId;
    }

    public void setTrandId(String trandId) {
        this.trandId = trandId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
