/*
 * Callbacks for the collection list: first page, more pages, removal of an entry, and an
 * ApiException failure.
 */
package com.calmerel.listener;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.CollectBean;
import com.calmerel.beans.DynamicDiggReplyBean;

public interface CollectListener {
    /**
     * 获取收藏列表数据
     */
    void onCollectListData(CollectBean bean);
    /**
     * 删除
     */
    void onDeleteCollect(DynamicDiggReplyBean dynamicDiggReplyBean);
    /**
     * 获取收藏列表更多数据
     */
    void onMoreCollectListData(CollectBean bean);

    void onFailure(ApiException e);
}
