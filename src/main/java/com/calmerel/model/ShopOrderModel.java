/*
 * Fetches order info and submits an order through HttpData, forwarding each reply to a
 * ShopOrderListener. Info goes to onShopOrerdInfo, the submission result to onSubmitShopOrerd, and
 * errors from either call to onFailure.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.ShopOrderInfoBean;
import com.calmerel.beans.SubmitOrderBean;
import com.calmerel.listener.ShopOrderListener;

import java.util.Map;

public class ShopOrderModel {
    /**
     * Returns a new, fieldless instance on each call.
     */
    public static ShopOrderModel getInstance() {
        return new ShopOrderModel();
    }

    /**
     * Passes no request data of its own; only the observer is handed to HttpData.
     */
    public void loadShopOrderInfo(final ShopOrderListener listener) {
        HttpData.getInstance().HttpPostShopOrderInfo(new MyObserver<ShopOrderInfoBean>() {
            @Override
            public void onNext(ShopOrderInfoBean shopOrderInfoBean) {
                listener.onShopOrerdInfo(shopOrderInfoBean);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * The order body is exactly the caller's map; nothing is added or checked before sending.
     */
    public void submitOrder(Map<String, String> map, final ShopOrderListener listener) {
        HttpData.getInstance().HttpPostSubmitShopOrder(map, new MyObserver<SubmitOrderBean>() {
            @Override
            public void onNext(SubmitOrderBean data) {
                listener.onSubmitShopOrerd(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }
}
