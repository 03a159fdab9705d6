/*
 * Callbacks for one rental item's detail, collecting it, and an ApiException failure.
 */
package com.calmerel.listener;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.GoodsDetailBean;

public interface HouseForRentListener {
    void onHouseForRent(GoodsDetailBean bean);
    /**
     * Collecting answers with the generic DynamicDiggReplyBean.
     */
    void onCollectHouseForRent(DynamicDiggReplyBean bean);

    void onFailure(ApiException e);
}
