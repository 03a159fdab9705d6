/*
 * Reloads user data: refreshUserInfo calls HttpRefreshUserInfo with no arguments and passes the
 * LoginBean reply to onRefreshUserInfo, or the ApiException to onFailure.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.LoginBean;
import com.calmerel.listener.RefreshUserListener;

public class UserModel {
    /**
     * Returns a new instance per call; the class has no fields.
     */
    public static UserModel getInstance() {
        return new UserModel();
    }

    public void refreshUserInfo(final RefreshUserListener listener) {
        HttpData.getInstance().HttpRefreshUserInfo(new MyObserver<LoginBean>() {
            @Override
            public void onNext(LoginBean loginBean) {
                listener.onRefreshUserInfo(loginBean);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }
}
