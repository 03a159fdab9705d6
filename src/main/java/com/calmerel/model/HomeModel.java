/*
 * Fetches home-page data through the HttpData singleton and hands each outcome to a listener
 * passed into the call. Every method forwards its arguments to a single HttpData request and
 * attaches an anonymous MyObserver. Its onNext unwraps the response bean, and its onError passes
 * the ApiException to the listener's onFailure. The recommend and school methods all use the same
 * HttpHomeRecommend request. They differ only in the callback that gets the list: onRecommendData
 * for a first load, onMoreRecommendData for a further page. The class has no fields, so calls
 * share no state.
 */
package com.calmerel.model;

import android.util.Log;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.HomeRecommendBean;
import com.calmerel.beans.RollImgBeans;
import com.calmerel.listener.HomeRecommendListener;
import com.calmerel.listener.HomeRollImgListener;

public class HomeModel {

    /**
     * Requests the rolling-image data at the given api and passes only the bean's result part to
     * onRollImgData, so the listener never sees the wrapper bean.
     */
    public void LoadRollImgData(String api, final HomeRollImgListener rollImgListener) {
        HttpData.getInstance().HttpRollImg(api, new MyObserver<RollImgBeans>() {
            @Override
            public void onNext(RollImgBeans data) {
                rollImgListener.onRollImgData(data.getResult());
            }

            @Override
            public void onError(ApiException e) {
                // The display message is logged under the HomeModel tag before the listener is
                // told, so the failure reaches the log even if the listener does nothing with it.
                Log.d("HomeModel", e.getDisplayMessage());
                rollImgListener.onFailure(e);
            }
        });
    }

    /**
     * Loads a page of recommendations; pageIndex is passed through unchanged, so the caller
     * decides which page this first load fetches.
     */
    public void LoadHomeRecommend(String query, String loginuid, String logintoken, int pageIndex, final HomeRecommendListener homeRecommendListener) {
        HttpData.getInstance().HttpHomeRecommend(query, loginuid, logintoken, pageIndex, new MyObserver<HomeRecommendBean>() {
            @Override
            public void onNext(HomeRecommendBean data) {
               // Unwraps two levels, result then data; if getResult() returns null, getData()
               // throws a NullPointerException here and no listener callback runs.
               homeRecommendListener.onRecommendData(data.getResult().getData());
            }

            @Override
            public void onError(ApiException e) {
                Log.e("HomeModel","eeeeeeeeeeeee" + e);
                Log.d("HomeModel", e.getDisplayMessage());
                homeRecommendListener.onFailure(e);
            }
        });
    }

    /**
     * Same request as LoadHomeRecommend, but the list goes to onMoreRecommendData so the listener
     * can tell a further page from a first load; failures are passed on without logging.
     */
    public void LoadMoreHomeRecommend(String query, String loginuid, String logintoken, int pageIndex, final HomeRecommendListener homeRecommendListener) {
        HttpData.getInstance().HttpHomeRecommend(query, loginuid, logintoken, pageIndex, new MyObserver<HomeRecommendBean>() {
            @Override
            public void onNext(HomeRecommendBean data) {
                homeRecommendListener.onMoreRecommendData(data.getResult().getData());
            }

            @Override
            public void onError(ApiException e) {
                homeRecommendListener.onFailure(e);
            }
        });
    }

    /**
     * Request and callbacks match LoadHomeRecommend apart from the extra log lines, so what comes
     * back depends only on the arguments passed in.
     */
    public void LoadHomeSchool(String query, String loginuid, String logintoken, int pageIndex, final HomeRecommendListener homeRecommendListener) {
        Log.e("HomeModel","11111111111");
        HttpData.getInstance().HttpHomeRecommend(query, loginuid, logintoken, pageIndex, new MyObserver<HomeRecommendBean>() {
            @Override
            public void onNext(HomeRecommendBean data) {
                Log.e("HomeModel","33333333");
                homeRecommendListener.onRecommendData(data.getResult().getData());
            }

            @Override
            public void onError(ApiException e) {
                Log.e("HomeModel","eeeeeeeeeeeee" + e);
                Log.d("HomeModel", e.getDisplayMessage());
                homeRecommendListener.onFailure(e);
            }
        });
    }

    /**
     * Paging counterpart of LoadHomeSchool: the unwrapped list goes to onMoreRecommendData and
     * failures go to onFailure without logging.
     */
    public void LoadMoreHomeSchool(String query, String loginuid, String logintoken, int pageIndex, final HomeRecommendListener homeRecommendListener) {
        HttpData.getInstance().HttpHomeRecommend(query, loginuid, logintoken, pageIndex, new MyObserver<HomeRecommendBean>() {
            @Override
            public void onNext(HomeRecommendBean data) {
                homeRecommendListener.onMoreRecommendData(data.getResult().getData());
            }

            @Override
            public void onError(ApiException e) {
                homeRecommendListener.onFailure(e);
            }
        });
    }
}
