/*
 * Holds a comment's text, a pf string and a list position, set and read only through plain getters
 * and setters with no checks.
 */
package com.calmerel.beans;

public class CommentContentBean {
    String pf;
    int position;

    String satText;

    public String getSatText() {
        return satText;
    }

    public void setSatText(String satText) {
        this.satText = satText;
    }

    public String getPf() {
        return pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
