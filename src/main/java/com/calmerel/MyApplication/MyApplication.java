/*
 * Session state is read and written through this singleton, and its setters return this so that a
 * login can set the token, id and flag in one chain.
 */
package com.calmerel.MyApplication;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calmerel.utils.Constant;

/**
 * Holds the login session in memory. The user id and token are "" (never null) while logged out,
 * because they go into every request map. onCreate restores the session LoginActivity saved.
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static MyApplication instance;

    private boolean login;
    private String userid = "";
    private String tonk = "";

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Both values default to "" when nothing was saved, so a fresh install starts logged out.
        SharedPreferences sp = getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE);
        setTonk(sp.getString(Constant.TOKEN, ""));
        setUserid(sp.getString(Constant.USER_ID, ""));
        // Login counts only when both values are non-empty; a saved token without a user id still
        // counts as logged out.
        setLogin(!TextUtils.isEmpty(tonk) && !TextUtils.isEmpty(userid));
    }

    public boolean isLogin() {
        return login;
    }

    public MyApplication setLogin(boolean login) {
        // After startup the flag changes only through this setter, independently of the id and
        // token.
        this.login = login;
        return this;
    }

    public String getUserid() {
        return userid;
    }

    public MyApplication setUserid(String userid) {
        // A null argument is stored as "", so getUserid never returns null.
        this.userid = userid == null ? "" : userid;
        return this;
    }

    public String getTonk() {
        return tonk;
    }

    public MyApplication setTonk(String tonk) {
        // A null argument is stored as "", so getTonk never returns null.
        this.tonk = tonk == null ? "" : tonk;
        return this;
    }
}
