/*
 * Registers a user by posting the caller's map through HttpData, reporting the Registerbean to
 * RegisterSuccess or the ApiException to onFailure.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.Registerbean;
import com.calmerel.listener.RegisterListener;

import java.util.Map;

public class RegisterModel {

    public static RegisterModel getInstance() {
        return new RegisterModel();
    }

    public void registerUser( Map<String,String> map , final RegisterListener listener) {
        HttpData.getInstance().HttpRegister(map,new MyObserver<Registerbean>() {

            @Override
            public void onNext(Registerbean registerbean) {
                // super.onNext runs before the listener is told, so whatever MyObserver does with
                // a response happens first; none of the other models here call super in onNext.
                super.onNext(registerbean);
                listener.RegisterSuccess(registerbean);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }



}
