/*
 * Order info arrives as ShopOrderInfoBean and a submission as SubmitOrderBean, whose result holds
 * the new order id; both share onFailure.
 */
package com.calmerel.listener;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.ShopOrderInfoBean;
import com.calmerel.beans.SubmitOrderBean;

/**
 * Callback for the shop checkout: order info, submitted order, failure.
 */
public interface ShopOrderListener {
    void onShopOrerdInfo(ShopOrderInfoBean bean);
    void onSubmitShopOrerd(SubmitOrderBean bean);
    void onFailure(ApiException e);
}
