/*
 * Unlike the other callbacks here, onFailure takes a plain Throwable rather than ApiException, so
 * implementers cannot assume an ApiException.
 */
package com.calmerel.listener;

import com.calmerel.beans.LoginBean;
import com.calmerel.beans.ThirdPartyLoginBean;

/**
 * Callback for login: password login, wrong password, third-party login, failure.
 */
public interface UserLoginListener {
    void onLogin(LoginBean loginBean);
    void onPasswordError(LoginBean loginBean);
    void onThirdPartyLogin(ThirdPartyLoginBean thirdPartyLoginBean);
    void onFailure(Throwable e);
}
