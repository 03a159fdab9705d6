/*
 * Fetches goods information and submits an order through HttpData, reporting the response bean or
 * the ApiException to an IndentListener supplied with each call.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.GoodsInfoBean;
import com.calmerel.beans.SubmitOrderBean;
import com.calmerel.listener.IndentListener;

import java.util.Map;

public class IndentModel {

    /**
     * Returns a new instance per call; with no fields there is no state to share.
     */
    public static IndentModel getInstance() {
        return new IndentModel();
    }

    /**
     * The argument order is id then classid, the same order in which HttpLoadGoodsInfo receives
     * them; the whole GoodsInfoBean goes to onGoodsInfo.
     */
    public void loadGoodsInfo(String id, String classid, final IndentListener listener) {
        HttpData.getInstance().HttpLoadGoodsInfo(id, classid, new MyObserver<GoodsInfoBean>() {
            @Override
            public void onNext(GoodsInfoBean data) {
                listener.onGoodsInfo(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Sends the caller-built map to HttpPostSubmitShopOrder; the returned SubmitOrderBean reaches
     * onGenerateOrders untouched.
     */
    public void postGenerateOrders(Map<String, String> map, final IndentListener listener) {
        HttpData.getInstance().HttpPostSubmitShopOrder(map, new MyObserver<SubmitOrderBean>() {
            @Override
            public void onNext(SubmitOrderBean data) {
               listener.onGenerateOrders(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }
}
