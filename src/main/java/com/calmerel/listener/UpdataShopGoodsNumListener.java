/*
 * The quantity update reply arrives as the generic DynamicDiggReplyBean, and errors arrive as
 * ApiException.
 */
package com.calmerel.listener;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.DynamicDiggReplyBean;

/**
 * Callback for a cart quantity update, or failure.
 */
public interface UpdataShopGoodsNumListener {
    void updataShopGoodsNum(DynamicDiggReplyBean bean);
    void onFailure(ApiException e);
}
