/*
 * Shop info arrives as ShopHomeInfoBean, while both goods list callbacks take NewTradeBean, so
 * first and later pages share one type.
 */
package com.calmerel.listener;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.NewTradeBean;
import com.calmerel.beans.ShopHomeInfoBean;

/**
 * Callback for a shop's home page: shop info, goods list, more goods, failure.
 */
public interface ShopHomeListener {
    void onShopInfo(ShopHomeInfoBean bean);
    void onShopList(NewTradeBean bean);
    void onMoreShopList(NewTradeBean bean);
    void onFailure(ApiException e);
}
