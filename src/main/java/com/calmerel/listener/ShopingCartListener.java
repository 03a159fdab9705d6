/*
 * Both list callbacks take ShopingCartBean, so a refresh arrives in the same shape as the first
 * load; clearing gets the plain-String UpdataUserInfoBean reply.
 */
package com.calmerel.listener;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.ShopingCartBean;
import com.calmerel.beans.UpdataUserInfoBean;

/**
 * Callback for the shopping cart: list, refreshed list, cleared cart, failure.
 */
public interface ShopingCartListener {
    void onShopingCartList(ShopingCartBean bean);
    void onrefreshShopingCartList(ShopingCartBean bean);
    void onClearShopingCart(UpdataUserInfoBean bean);
    void onFailure(ApiException e);
}
