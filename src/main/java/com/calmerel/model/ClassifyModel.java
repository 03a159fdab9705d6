/*
 * Two methods send the same classified list request and differ only in which listener method gets
 * the HomeRecommendBean reply: the first load or a later page.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.HomeRecommendBean;
import com.calmerel.listener.ClassifyListener;

import java.util.Map;

/**
 * Classified goods lists. The caller's map is the whole request. HttpClassifyList does not map
 * errors itself, so MyObserver turns them into an ApiException before onFailure.
 */
public class ClassifyModel {

    public static ClassifyModel getInstance() {
        return new ClassifyModel();
    }

    /**
     * This method adds no keys to the map, so any paging key must already be in it. listener is
     * used only when a reply or error arrives, so a null listener fails late.
     */
    public void LoadClassifyData(Map<String, String> map, final ClassifyListener listener) {
        HttpData.getInstance().HttpClassifyList(map, new MyObserver<HomeRecommendBean>() {
            @Override
            public void onNext(HomeRecommendBean data) {
                listener.onClassifyData(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Nothing here advances a page, so the map passed in must already name the next one.
     */
    public void LoadMoreClassifyData(Map<String, String> map, final ClassifyListener listener) {
        HttpData.getInstance().HttpClassifyList(map, new MyObserver<HomeRecommendBean>() {
            @Override
            public void onNext(HomeRecommendBean data) {
                listener.onMoreClassifyData(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }
}
