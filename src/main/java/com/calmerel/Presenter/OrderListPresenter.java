/*
 * Relays order-list loads and one trade action between callers and OrderListModel. The list and
 * load-more calls pass their page index, api name and status straight to the model. receiptGoodsOK
 * builds a trade/doaction map using the session id and token from MyApplication. Replies pass only
 * on code 200 or status "success"; refused replies are logged and never reach the listener, while
 * transport errors go on through onFailure.
 */
package com.calmerel.Presenter;

import android.util.Log;

import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.beans.OrderListBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.listener.OrderListListener;
import com.calmerel.model.OrderListModel;

import java.util.HashMap;
import java.util.Map;

public class OrderListPresenter implements OrderListListener {

    private OrderListListener listener;

    public static OrderListPresenter getInstance() {
        return new OrderListPresenter();
    }

    public void loadOrderListData(String pageIndex,String api, String status, OrderListListener listener) {
        this.listener = listener;
        OrderListModel.getInstance().loadOrderListData(pageIndex,api, status, this);
    }

    public void loadMoreOrderListData(String pageIndex,String api, String status, OrderListListener listener) {
        this.listener = listener;
        OrderListModel.getInstance().loadMoreOrderListData(pageIndex,api, status, this);
    }

    public void receiptGoodsOK(String ddid, String enews, OrderListListener listener) {
        this.listener = listener;
        Map<String, String> map = new HashMap<>();
        map.put("api", "trade/doaction");
        map.put("systemType", "android");
        map.put("ddid", ddid);
        // enews names the action that trade/doaction performs on order ddid; the caller chooses
        // its value.
        map.put("enews", enews);
        map.put("loginuid", MyApplication.getInstance().getUserid());
        map.put("logintoken", MyApplication.getInstance().getTonk());
        OrderListModel.getInstance().receiptGoodsOK(map, this);
    }

    @Override
    public void onOrderList(OrderListBean data) {
        if (data.getCode() == 200 || "success".equals(data.getStatus())) {
            listener.onOrderList(data);
        } else {
            // Logged at debug level only, and onOrderList is not called, so a view waiting on this
            // page receives nothing.
            Log.d("OrderListPresenter", data.getInfo());
        }
    }

    @Override
    public void onMoreOrderList(OrderListBean data) {
        if (data.getCode() == 200 || "success".equals(data.getStatus())) {
            listener.onMoreOrderList(data);
        } else {
            Log.d("OrderListPresenter", data.getInfo());
        }
    }

    @Override
    public void onReceiptGoodsOK(UpdataUserInfoBean data) {
        if (data.getCode() == 200 || "success".equals(data.getStatus())) {
            listener.onReceiptGoodsOK(data);
        } else {
            // A refused action is logged at error level, but the listener still gets no callback
            // of any kind.
            Log.e("OrderListPresenter", data.getInfo());
        }
    }

    @Override
    public void onFailure(ApiException e) {
        listener.onFailure(e);
    }
}
