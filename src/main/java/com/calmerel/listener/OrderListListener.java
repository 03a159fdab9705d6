/*
 * Callbacks for the order list in pages, confirmation that goods were received, and an
 * ApiException failure.
 */
package com.calmerel.listener;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.OrderListBean;
import com.calmerel.beans.UpdataUserInfoBean;

public interface OrderListListener {
    /**
     * 获取订单列表数据
     */
    void onOrderList(OrderListBean bean);
    /**
     * 获取订单列表更多数据
     */
    void onMoreOrderList(OrderListBean bean);

    /**
     * The confirmation of received goods answers with UpdataUserInfoBean.
     */
    void onReceiptGoodsOK(UpdataUserInfoBean bean);
    void onFailure(ApiException e);
}
