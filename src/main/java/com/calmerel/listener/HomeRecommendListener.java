/*
 * Callbacks for the home recommendation list, first page and more pages, with failure as any
 * Throwable.
 */
package com.calmerel.listener;

import com.calmerel.beans.HomeRecommendBean;

import java.util.List;

public interface HomeRecommendListener {
    /**
     * 获取Home推荐数据
     */
    void onRecommendData(List<HomeRecommendBean.ResultBean.DataBean> resultBean);
    /**
     * 获取Home更多推荐数据
     */
    void onMoreRecommendData(List<HomeRecommendBean.ResultBean.DataBean> resultBean);

    /**
     * Takes any Throwable, not only ApiException.
     */
    void onFailure(Throwable t);
}
