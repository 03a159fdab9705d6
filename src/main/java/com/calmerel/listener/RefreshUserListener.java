/*
 * Callbacks for a user refresh request: fresh data, a not-logged-in answer, or an ApiException
 * failure.
 */
package com.calmerel.listener;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.LoginBean;

public interface RefreshUserListener {

    void onRefreshUserInfo(LoginBean data);

    /**
     * Still receives the LoginBean from the response even though the user is not logged in.
     */
    void onNotLogin(LoginBean data);

    void onFailure(ApiException e);

}
