/*
 * Callbacks for newest trade data, first page and further pages, plus an ApiException failure.
 */
package com.calmerel.listener;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.NewTradeBean;

public interface NewTradeListener {
    /**
     * 获取最新交易数据
     */
    void onNewTrade(NewTradeBean bean);
    /**
     * 获取最新交易更多数据
     */
    void onMoreNewTrade(NewTradeBean bean);

    void onFailure(ApiException e);
}
