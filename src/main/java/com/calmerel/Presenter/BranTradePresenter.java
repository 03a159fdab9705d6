/*
 * Relays brand-marketing page loads between a caller and BrandTradeModel, and acts as the model's
 * callback so it can screen results before they reach the caller's listener. Each load stores the
 * caller's listener, then hands the page index and this presenter to the model. The model later
 * answers through onBrandTrade, onMoreBrandTrade or onFailure.
 */
package com.calmerel.Presenter;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.BrandTradeBean;
import com.calmerel.listener.BrandTradeListener;
import com.calmerel.model.BrandTradeModel;

public class BranTradePresenter implements BrandTradeListener {

    private BrandTradeListener listener;

    public static BranTradePresenter getInstance() {
        return new BranTradePresenter();
    }

    /**
     * 加载品牌营销
     */
    public void loadBrandTrade(int pageIndex, BrandTradeListener listener) {
        this.listener=listener;
        BrandTradeModel.getInstance().loadBrandTrade(pageIndex,this);
    }

    /**
     * 加载更多品牌营销
     * @param pageIndex
     * @param listener
     */
    public void loadMoreBrandTrade(int pageIndex, BrandTradeListener listener) {
        this.listener=listener;
        BrandTradeModel.getInstance().loadMoreBrandTrade(pageIndex,this);
    }

    /**
     * 品牌营销返回请求数据
     * @param data
     */
    @Override
    public void onBrandTrade(BrandTradeBean data) {
        // A result passes if the numeric code is 200 or the status is "success". Calling equals on
        // the constant keeps a null status from throwing.
        if (data.getCode() == 200 || "success".equals(data.getStatus())) {
            listener.onBrandTrade(data);
        }
    }

    @Override
    public void onMoreBrandTrade(BrandTradeBean data) {
        if (data.getCode() == 200 || "success".equals(data.getStatus())) {
            listener.onMoreBrandTrade(data);
        }
    }

    @Override
    public void onFailure(ApiException e) {
        listener.onFailure(e);
    }
}
