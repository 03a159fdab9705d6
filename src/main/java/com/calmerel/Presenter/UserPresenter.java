/*
 * Relays a request to refresh the user to UserModel, with this presenter as the callback. The
 * reply goes to the caller's RefreshUserListener either as a refreshed user or as not logged in.
 */
package com.calmerel.Presenter;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.LoginBean;
import com.calmerel.listener.RefreshUserListener;
import com.calmerel.model.UserModel;

public class UserPresenter implements RefreshUserListener {
    private RefreshUserListener listener;
    public UserPresenter(){}
    public static UserPresenter getInstance(){
        return new UserPresenter();
    }
    public void refreshUserInfo(RefreshUserListener listener){
        this.listener=listener;
        UserModel.getInstance().refreshUserInfo(this);
    }

    @Override
    public void onRefreshUserInfo(LoginBean data) {
        // A null result, code 400 or status "error" is reported through onNotLogin, not onFailure.
        // Only transport errors reach onFailure.
        if (data.getResult()!=null&&data.getCode()!=400&&!"error".equals(data.getStatus())){
            listener.onRefreshUserInfo(data);
        }else{
            listener.onNotLogin(data);
        }
    }

    @Override
    public void onNotLogin(LoginBean data) {

    }

    @Override
    public void onFailure(ApiException e) {
        listener.onFailure(e);
    }
}
