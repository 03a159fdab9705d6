/*
 * Both methods send the same request for pageIndex and differ only in which listener method gets
 * the reply; errors always go to onFailure as ApiException.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.BrandTradeBean;
import com.calmerel.listener.BrandTradeListener;

/**
 * Brand trade pages. getInstance returns a new model each call; it holds no state.
 */
public class BrandTradeModel {

    public static BrandTradeModel getInstance() {
        return new BrandTradeModel();
    }

    /**
     * listener is used inside the callbacks without a check, so a null listener fails when the
     * reply or error arrives, not at this call.
     */
    public void loadBrandTrade(int pageIndex, final BrandTradeListener listener) {
        HttpData.getInstance().HttpBrandTrade(pageIndex, new MyObserver<BrandTradeBean>() {
            @Override
            public void onNext(BrandTradeBean data) {
                listener.onBrandTrade(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Same request as loadBrandTrade; the reply goes to onMoreBrandTrade so it can be appended.
     */
    public void loadMoreBrandTrade(int pageIndex, final BrandTradeListener listener) {
        // pageIndex is passed on as given; the caller keeps track of which page comes next.
        HttpData.getInstance().HttpBrandTrade(pageIndex, new MyObserver<BrandTradeBean>() {
            @Override
            public void onNext(BrandTradeBean data) {
                listener.onMoreBrandTrade(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }
}
