/*
 * Callbacks for order creation, goods info lookup, and an ApiException failure.
 */
package com.calmerel.listener;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.GoodsInfoBean;
import com.calmerel.beans.SubmitOrderBean;

public interface IndentListener {
    void onGenerateOrders(SubmitOrderBean bean);
    void onGoodsInfo(GoodsInfoBean bean);

    void onFailure(ApiException e);
}
