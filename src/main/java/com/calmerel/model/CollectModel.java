/*
 * Wraps the collect-list and delete-collect requests of HttpData. Each method starts one request
 * with a MyObserver: its onNext passes the parsed bean to a CollectListener callback, and its
 * onError passes the ApiException to onFailure. The model keeps no state, so any instance will do.
 * Loading the first page and loading more send the same request and differ only in which callback
 * receives the page.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.CollectBean;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.listener.CollectListener;

/**
 * The user's collect list and deleting one collect. getInstance returns a new model each call.
 */
public class CollectModel {

    public static CollectModel getInstance() {
        return new CollectModel();
    }

    /**
     * Sends the same request as loadMoreCollectList and differs only in the callback, which is how
     * the listener tells a first page from a later one.
     */
    public void loadCollectList(final CollectListener listener, int pageIndex) {
        HttpData.getInstance().HttpPostCollectList(pageIndex, new MyObserver<CollectBean>() {
            @Override
            public void onNext(CollectBean data) {
                listener.onCollectListData(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * pageIndex is passed through unchanged, so the caller keeps track of which page comes next.
     */
    public void loadMoreCollectList(final CollectListener listener, int pageIndex) {
        HttpData.getInstance().HttpPostCollectList(pageIndex, new MyObserver<CollectBean>() {
            @Override
            public void onNext(CollectBean data) {
                listener.onMoreCollectListData(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Deletes one collect by its favaid.
     */
    public void deleteCollec(final CollectListener listener, String favaid) {
        // The reply to a delete is parsed as DynamicDiggReplyBean, the same bean that the dynamic
        // actions in DiggReplyModel return.
        HttpData.getInstance().HttpDeleteCollect(favaid, new MyObserver<DynamicDiggReplyBean>() {
            @Override
            public void onNext(DynamicDiggReplyBean data) {
                listener.onDeleteCollect(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }
}
