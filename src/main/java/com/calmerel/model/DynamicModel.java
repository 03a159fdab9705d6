/*
 * Loads pages of the dynamic list through HttpData.HttpDynamicList and unwraps each reply before
 * handing it to a DynamicListener. The first page and later pages send the identical request. The
 * two methods differ only in which callback gets the list, so the listener knows whether to
 * replace or append. Errors go to onFailure.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.DynamicListBean;
import com.calmerel.listener.DynamicListener;

/**
 * Dynamic (forum post) lists. Only the inner data list reaches the listener. userid and schoolId
 * may be empty; HttpDynamicList then leaves them out.
 */
public class DynamicModel {

    public static DynamicModel getInstance() {
        return new DynamicModel();
    }

    public void LoadDynamicList(int pageIndex, String userid, String schoolId, String classid, String loginuid, String logintoken, final DynamicListener listener) {
        HttpData.getInstance().HttpDynamicList(pageIndex, userid, schoolId, classid, loginuid, logintoken, new MyObserver<DynamicListBean>() {
            @Override
            public void onNext(DynamicListBean data) {
                // The listener gets getResult().getData() rather than the whole bean, so the
                // reply's other fields are dropped here.
                listener.onDynamicListData(data.getResult().getData());
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    public void LoadMoreDynamicList(int pageIndex, String userid, String schoolId, String classid, String loginuid, String logintoken, final DynamicListener listener) {
        HttpData.getInstance().HttpDynamicList(pageIndex, userid, schoolId, classid, loginuid, logintoken, new MyObserver<DynamicListBean>() {
            @Override
            public void onNext(DynamicListBean data) {
                // Unwraps the reply the same way as the first page, but sends the list to
                // onMoreDynamicListData.
                listener.onMoreDynamicListData(data.getResult().getData());
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }
}
