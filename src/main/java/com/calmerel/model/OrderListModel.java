/*
 * Loads paged order lists and confirms receipt of goods through HttpData. Each response bean goes
 * to an OrderListListener, with separate callbacks for the first page and later pages. Errors from
 * every request go to onFailure.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.OrderListBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.listener.OrderListListener;

import java.util.Map;

public class OrderListModel {

    public static OrderListModel getInstance(){
        return new OrderListModel();
    }

    /**
     * pageIndex is a String here, unlike the int page index in HomeModel and SearchModel; it is
     * passed with api and status, as given, to HttpPostOrderList.
     */
    public void loadOrderListData(String pageIndex, String api, String status, final OrderListListener listener){
        HttpData.getInstance().HttpPostOrderList(pageIndex, api, status, new MyObserver<OrderListBean>() {
            @Override
            public void onNext(OrderListBean orderListBean) {
                listener.onOrderList(orderListBean);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Same request as loadOrderListData; the response goes to onMoreOrderList instead of
     * onOrderList.
     */
    public void loadMoreOrderListData(String pageIndex, String api, String status, final OrderListListener listener){
        HttpData.getInstance().HttpPostOrderList(pageIndex, api, status, new MyObserver<OrderListBean>() {
            @Override
            public void onNext(OrderListBean orderListBean) {
                listener.onMoreOrderList(orderListBean);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Receipt confirmation goes through HttpPostAddShopingCart with the caller's map, the same
     * HttpData call MyAddressModel uses for address edits; the reply goes to onReceiptGoodsOK.
     */
    public void receiptGoodsOK(Map<String, String> map, final OrderListListener listener){
        HttpData.getInstance().HttpPostAddShopingCart(map, new MyObserver<UpdataUserInfoBean>() {
            @Override
            public void onNext(UpdataUserInfoBean data) {
                listener.onReceiptGoodsOK(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }
}
