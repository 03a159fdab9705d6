package com.calmerel;

import android.os.Looper;

import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.LoginPressenter;
import com.calmerel.beans.LoginBean;
import com.calmerel.beans.ThirdPartyLoginBean;
import com.calmerel.listener.UserLoginListener;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the backend stand-in in-process, with HttpData pointed at it. */
public final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    /** Starts the stand-in once for the test run and points HttpData's BASE_URL at it. */
    public static BackendServer start() {
        if (server == null) {
            server = BackendServer.start();
        }
        System.setProperty("calmerel.baseUrl", server.baseUrl());
        return server;
    }

    /** Runs the main looper (where the app's callbacks land) until done() holds or 10 s pass. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer from the app in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Logs in as LoginActivity does: QQ sign-in, then the token and user id kept in MyApplication. */
    public static void login(String openid, String nickname) throws Exception {
        final ThirdPartyLoginBean[] reply = new ThirdPartyLoginBean[1];
        LoginPressenter.getInstance().thirdPartyLogin(new UserLoginListener() {
            @Override
            public void onLogin(LoginBean loginBean) {
            }

            @Override
            public void onPasswordError(LoginBean loginBean) {
            }

            @Override
            public void onThirdPartyLogin(ThirdPartyLoginBean data) {
                reply[0] = data;
            }

            @Override
            public void onFailure(Throwable e) {
                throw new AssertionError(e);
            }
        }, openid, "", nickname, "1", "qq");
        await(() -> reply[0] != null);
        MyApplication.getInstance().setLogin(true).setTonk(reply[0].getResult().getToken())
                .setUserid(reply[0].getResult().getUserid());
    }
}
