/*
 * Loads, reloads and clears the cart list through HttpData, forwarding each reply to a
 * ShopingCartListener and each error to its onFailure. The load and refresh methods send the same
 * HttpPostShopingCartList request and differ only in the callback, onShopingCartList or
 * onrefreshShopingCartList. That lets the listener handle a first load apart from a reload.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.ShopingCartBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.listener.ShopingCartListener;

public class ShopingCartModel {
    /**
     * Returns a new instance each call; there are no fields to share.
     */
    public static ShopingCartModel getInstance() {
        return new ShopingCartModel();
    }

    public void loadShopingCartList(final ShopingCartListener listener) {
        HttpData.getInstance().HttpPostShopingCartList(new MyObserver<ShopingCartBean>() {
            @Override
            public void onNext(ShopingCartBean shopingCartBean) {
                listener.onShopingCartList(shopingCartBean);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    public void refreshShopingCartList(final ShopingCartListener listener) {
        HttpData.getInstance().HttpPostShopingCartList(new MyObserver<ShopingCartBean>() {
            @Override
            public void onNext(ShopingCartBean shopingCartBean) {
                listener.onrefreshShopingCartList(shopingCartBean);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Sends no cart identifiers; the reply comes back as an UpdataUserInfoBean via
     * onClearShopingCart, and failures go to onFailure.
     */
    public void clearShopingCart(final ShopingCartListener listener) {
        HttpData.getInstance().HttpPostClearShopingCart(new MyObserver<UpdataUserInfoBean>() {
            @Override
            public void onNext(UpdataUserInfoBean data) {
                listener.onClearShopingCart(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }
}
