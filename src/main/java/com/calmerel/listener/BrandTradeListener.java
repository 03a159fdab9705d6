/*
 * Callbacks for brand trade data: a first page, a further page, and a failure carrying an
 * ApiException.
 */
package com.calmerel.listener;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.BrandTradeBean;

public interface BrandTradeListener {
    /**
     * 获取品牌交易数据
     */
    void onBrandTrade(BrandTradeBean bean);
    /**
     * 获取品牌交易更多数据
     */
    void onMoreBrandTrade(BrandTradeBean bean);

    /**
     * Reports errors from either load.
     */
    void onFailure(ApiException e);
}
