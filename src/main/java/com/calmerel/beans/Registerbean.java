package com.calmerel.beans;

/**
 * The register reply: code 200 / status "success" when the account was made, else info says why.
 */
public class Registerbean {

    private int code;
    private String status;
    private String info;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }
}
