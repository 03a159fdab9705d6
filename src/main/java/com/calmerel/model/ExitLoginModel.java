/*
 * Sends the logout request through HttpData and reports either the reply bean or the ApiException
 * to an ExitLoginListener. ExitLogin is static and keeps no state, so no instance is needed.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.UpdataUserInfoBean;

/**
 * Logout request. The caller clears the local session when the reply says so.
 */
public class ExitLoginModel {

    public static void ExitLogin(final ExitLoginListener listener) {
        HttpData.getInstance().HttpExitLogin(new MyObserver<UpdataUserInfoBean>() {
            @Override
            public void onNext(UpdataUserInfoBean data) {
                listener.onExitLoginSuccess(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onError(e);
            }
        });
    }

    /**
     * Declared inside this class rather than in the listener package, so the logout caller
     * implements this nested interface.
     */
    public interface ExitLoginListener {
        void onExitLoginSuccess(UpdataUserInfoBean data);
        void onError(ApiException e);
    }
}
