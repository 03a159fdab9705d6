/*
 * Callbacks delivering lists of post entries, first page and further pages, plus an ApiException
 * failure.
 */
package com.calmerel.listener;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.DynamicListBean;

import java.util.List;

public interface DynamicListener {
    /**
     * 获取最新动态数据
     */
    void onDynamicListData(List<DynamicListBean.ResultBean.DataBean> resultBean);
    /**
     * Receives the next page's entries; the receiver decides whether to append them.
     */
    void onMoreDynamicListData(List<DynamicListBean.ResultBean.DataBean> resultBean);

    void onFailure(ApiException e);
}
