/*
 * Relays the shopping cart's list load, refresh and clear requests to ShopingCartModel. Each call
 * first stores the caller's listener and then passes this presenter as the model's callback.
 * Replies come back through the ShopingCartListener methods and are forwarded to that stored
 * listener.
 */
package com.calmerel.Presenter;

import android.util.Log;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.ShopingCartBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.listener.ShopingCartListener;
import com.calmerel.model.ShopingCartModel;

public class ShopingCartPresenter implements ShopingCartListener {
    private ShopingCartListener listener;

    public static ShopingCartPresenter getInstance() {
        return new ShopingCartPresenter();
    }

    public void loadShopingCartList(ShopingCartListener listener) {
        this.listener = listener;
        ShopingCartModel.getInstance().loadShopingCartList(this);
    }

    public void refreshShopingCartList(ShopingCartListener listener) {
        this.listener = listener;
        ShopingCartModel.getInstance().refreshShopingCartList(this);
    }

    public void clearShopingCart(ShopingCartListener listener) {
        this.listener = listener;
        ShopingCartModel.getInstance().clearShopingCart(this);
    }

    @Override
    public void onShopingCartList(ShopingCartBean data) {
        // When this test fails the reply is only logged, and the caller gets no callback for that
        // load. Refresh and clear replies below are forwarded without any check.
        if (data.getCode() != 200 && !"success".equals(data.getStatus())) {
            Log.d("ShopingCartPresenter", "错误：" + data.getInfo());
        } else {
            listener.onShopingCartList(data);
        }
    }

    @Override
    public void onrefreshShopingCartList(ShopingCartBean data) {
        listener.onrefreshShopingCartList(data);
    }

    @Override
    public void onClearShopingCart(UpdataUserInfoBean data) {
        listener.onClearShopingCart(data);
    }

    @Override
    public void onFailure(ApiException e) {
        listener.onFailure(e);
    }
}
