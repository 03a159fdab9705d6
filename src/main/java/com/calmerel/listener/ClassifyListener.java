/*
 * Callbacks for the products in a category, with separate first-page, more-page, empty-result and
 * failure paths.
 */
package com.calmerel.listener;

import com.calmerel.beans.HomeRecommendBean;

public interface ClassifyListener {
    /**
     * 获取分类下的产品数据
     */
    void onClassifyData(HomeRecommendBean bean);

    /**
     * 获取分类下的产品更多数据
     */
    void onMoreClassifyData(HomeRecommendBean bean);
    /**
     * 没有分类产品数据
     */
    void onErrorData(HomeRecommendBean bean);


    void onFailure(Throwable t);
}
