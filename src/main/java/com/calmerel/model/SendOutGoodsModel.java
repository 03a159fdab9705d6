/*
 * Loads shipping information for an order and marks the order as shipped. Unlike most models, it
 * builds each request map itself, filling systemType and the login credentials from MyApplication.
 * Results go back through the nested SendOutGoodsListener. One eagerly created instance serves
 * every caller.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.beans.SubmitOrderToInfoBean;
import com.calmerel.beans.UpdataUserInfoBean;

import java.util.HashMap;
import java.util.Map;

public class SendOutGoodsModel {
    /**
     * Single shared instance created at class initialisation; the class has no other fields, so
     * nothing carries over between calls.
     */
    private static final SendOutGoodsModel ourInstance = new SendOutGoodsModel();

    public static SendOutGoodsModel getInstance() {
        return ourInstance;
    }

    public void loadSendOutGoodsInfo(String ddid,String api ,final SendOutGoodsListener listener){
        // The request is assembled here rather than taken from the caller. systemType is fixed to
        // android, and loginuid and logintoken are read from MyApplication at call time, so a
        // changed login is used by the next request.
        Map<String, String> map = new HashMap<>();
        map.put("api", api);
        map.put("systemType", "android");
        map.put("ddid", ddid);
        // HashMap accepts null values, so if getUserid or getTonk returns null, that null goes
        // into the map as it is.
        map.put("loginuid", MyApplication.getInstance().getUserid());
        map.put("logintoken", MyApplication.getInstance().getTonk());
        // Sent with HttpPostSendOutGoodsInfo using the api the caller chose; the
        // SubmitOrderToInfoBean goes to onLoadSendOutGoodsInfo.
        HttpData.getInstance().HttpPostSendOutGoodsInfo(map, new MyObserver<SubmitOrderToInfoBean>() {
            @Override
            public void onNext(SubmitOrderToInfoBean sendOutGoodsBean) {
                listener.onLoadSendOutGoodsInfo(sendOutGoodsBean);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Ships order ddid: kuaiName and kuaiNo are sent as kdname and kdno, while api and enews are
     * fixed, so callers cannot point this method at another action.
     */
    public void sendOutGoods(String ddid,String kuaiName,String kuaiNo,final SendOutGoodsListener listener){
        Map<String, String> map = new HashMap<>();
        map.put("api", "trade/doaction");
        map.put("systemType", "android");
        map.put("ddid", ddid);
        map.put("kdname", kuaiName);
        map.put("kdno", kuaiNo);
        map.put("enews", "shipments");
        map.put("loginuid", MyApplication.getInstance().getUserid());
        map.put("logintoken", MyApplication.getInstance().getTonk());
        // Posted through HttpUpdataUserInfo; the UpdataUserInfoBean reply goes to onSendOutGoods.
        HttpData.getInstance().HttpUpdataUserInfo(map, new MyObserver<UpdataUserInfoBean>() {
            @Override
            public void onNext(UpdataUserInfoBean data) {
                listener.onSendOutGoods(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Callback contract: one success method per request plus a shared onFailure for errors.
     */
    public interface SendOutGoodsListener{
        void onLoadSendOutGoodsInfo(SubmitOrderToInfoBean sendOutGoodsBean);
        void onSendOutGoods(UpdataUserInfoBean data);
        void onFailure(ApiException throwable);
    }
}
