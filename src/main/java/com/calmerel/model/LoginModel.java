/*
 * Performs password login and third-party login through HttpData. Each response bean goes to the
 * matching UserLoginListener callback, and any ApiException goes to onFailure. The subscribe and
 * complete events are overridden as empty methods.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.LoginBean;
import com.calmerel.beans.ThirdPartyLoginBean;
import com.calmerel.listener.UserLoginListener;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class LoginModel {
    public static LoginModel getInstance(){
        return new LoginModel();
    }
    /**
     * Username and password go straight to HttpLogin with no checks, so empty or null values reach
     * the request as given.
     */
    public void login( final UserLoginListener listener, String username, String password){
        HttpData.getInstance().HttpLogin(username,password,new MyObserver<LoginBean>() {

            // These empty onSubscribe and onComplete overrides replace MyObserver's versions
            // without calling super, so whatever the base class does for those events does not run
            // for this request.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LoginBean loginBean) {
                //通过回调
                listener.onLogin(loginBean);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The caller-built map goes whole to HttpThirdPartyLogin, and success is reported on
     * onThirdPartyLogin rather than onLogin, which lets the listener tell the two login paths
     * apart.
     */
    public void thirdPartyLogin( final UserLoginListener listener, Map<String, String> map){
        HttpData.getInstance().HttpThirdPartyLogin(map,new MyObserver<ThirdPartyLoginBean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ThirdPartyLoginBean loginBean) {
                //通过回调
                listener.onThirdPartyLogin(loginBean);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
