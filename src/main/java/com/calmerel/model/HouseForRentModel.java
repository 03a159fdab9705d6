/*
 * Loads one listing's detail and sends a collect request through HttpData, returning each response
 * bean or ApiException to a HouseForRentListener passed into the call.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.GoodsDetailBean;
import com.calmerel.listener.HouseForRentListener;

import java.util.Map;

public class HouseForRentModel {
    /**
     * Returns a fresh instance on every call; the class keeps no fields, so any instance behaves
     * the same.
     */
    public static HouseForRentModel getInstance(){
        return new HouseForRentModel();
    }


    /**
     * Passes classid and id with the login credentials to HttpGoodsDetail and hands the whole
     * GoodsDetailBean to onHouseForRent without unwrapping it.
     */
    public void LoadHouseForRentDetail(final HouseForRentListener listener, String classid, String id, String loginuid, String logintoken) {
        HttpData.getInstance().HttpGoodsDetail(classid, id, loginuid, logintoken, new MyObserver<GoodsDetailBean>() {
            @Override
            public void onNext(GoodsDetailBean goodsDetailBean) {
                listener.onHouseForRent(goodsDetailBean);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * The map is forwarded exactly as the caller built it, so every request parameter, credentials
     * included, must already be in it.
     */
    public void collectHouseForRentDetail(final HouseForRentListener listener,Map<String, String> map){
        HttpData.getInstance().HttpCollectGoods(map, new MyObserver<DynamicDiggReplyBean>() {
            @Override
            public void onNext(DynamicDiggReplyBean data) {
                listener.onCollectHouseForRent(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }
}
