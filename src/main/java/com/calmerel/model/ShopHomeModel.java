/*
 * Loads a store's home page: header info keyed by storeid, and its item list from a map the caller
 * builds. Both list methods send the same HttpPostShopHomeList request and differ only in the
 * callback, onShopList or onMoreShopList. The listener can therefore tell a first page from a
 * further page, and errors from any of the three calls go to onFailure.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.NewTradeBean;
import com.calmerel.beans.ShopHomeInfoBean;
import com.calmerel.listener.ShopHomeListener;

import java.util.Map;

public class ShopHomeModel {
    /**
     * Returns a new instance per call; the class keeps no fields.
     */
    public static ShopHomeModel getInstance() {
        return new ShopHomeModel();
    }

    public void loadShopHomeInfo(String storeid, final ShopHomeListener listener) {
        HttpData.getInstance().HttpPostShopHomeInfo(storeid, new MyObserver<ShopHomeInfoBean>() {
            @Override
            public void onNext(ShopHomeInfoBean shopHomeInfoBean) {
                listener.onShopInfo(shopHomeInfoBean);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    public void loadShopHomeList(Map<String, String> map, final ShopHomeListener listener) {
        HttpData.getInstance().HttpPostShopHomeList(map, new MyObserver<NewTradeBean>() {
            @Override
            public void onNext(NewTradeBean data) {
                listener.onShopList(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }


    /**
     * Paging is carried in map; this method adds no page number of its own.
     */
    public void loadMoreShopHomeList(Map<String, String> map, final ShopHomeListener listener) {
        HttpData.getInstance().HttpPostShopHomeList(map, new MyObserver<NewTradeBean>() {
            @Override
            public void onNext(NewTradeBean data) {
                listener.onMoreShopList(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }
}
