/*
 * Loads the shield list and deletes an entry from it through HttpData, returning results through
 * the nested ShieldListener. A single eagerly created instance serves all callers.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.ShieldBeans;

public class ShieldModel {


    /**
     * Created once at class initialisation; there are no other fields, so sharing it carries no
     * state.
     */
    private static final ShieldModel ourInstance = new ShieldModel();

    public static ShieldModel getInstance() {
        return ourInstance;
    }

    /**
     * The only argument is the listener; the list comes back whole as ShieldBeans on onShieldList.
     */
    public void loadShieldList(final ShieldListener listener){
        HttpData.getInstance().HttpShieldList( new MyObserver<ShieldBeans>() {

            @Override
            public void onNext(ShieldBeans data) {
                listener.onShieldList(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * userid is passed unchanged to HttpDeleteShield, and the reply goes to onDeleteShield as a
     * DynamicDiggReplyBean.
     */
    public void deleteShield(String userid, final ShieldListener listener){
        HttpData.getInstance().HttpDeleteShield(userid, new MyObserver<DynamicDiggReplyBean>() {
            @Override
            public void onNext(DynamicDiggReplyBean data) {
                listener.onDeleteShield(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Callback contract for both requests, each with its own success method and a shared
     * onFailure.
     */
    public interface ShieldListener{
        void onShieldList(ShieldBeans shieldBeans);
        void onDeleteShield(DynamicDiggReplyBean data);
        void onFailure(ApiException throwable);
    }
}
