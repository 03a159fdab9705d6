/*
 * Wraps two HttpData requests behind one ShopCommentListener: loadShopInfo fetches an order record
 * keyed by ddid and api, and SubmitComment posts a map the caller builds. Each call hands an
 * anonymous MyObserver whose onNext forwards the reply to the matching listener method and whose
 * onError calls onFailure.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.SubmitOrderToInfoBean;
import com.calmerel.beans.UpdataUserInfoBean;

import java.util.Map;

public class ShopCommentModel {
    /**
     * Created eagerly at class load; getInstance returns this one object every time, and it has no
     * other fields to share.
     */
    private static final ShopCommentModel ourInstance = new ShopCommentModel();

    public static ShopCommentModel getInstance() {
        return ourInstance;
    }

    public void loadShopInfo(String ddid, String api, ShopCommentListener listener) {
        HttpData.getInstance().HttpPostSubmitOrderToInfo(ddid, api, new MyObserver<SubmitOrderToInfoBean>() {
            @Override
            public void onNext(SubmitOrderToInfoBean submitOrderToInfoBean) {
                listener.onShopInfo(submitOrderToInfoBean);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * The request body is exactly the caller's map; nothing is added or checked here.
     */
    public void SubmitComment(Map<String, String> map, ShopCommentListener listener) {
        HttpData.getInstance().HttpPostAddShopingCart(map, new MyObserver<UpdataUserInfoBean>() {
            @Override
            public void onNext(UpdataUserInfoBean updataUserInfoBean) {
                listener.onSubmitComment(updataUserInfoBean);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    public interface ShopCommentListener {
        void onShopInfo(SubmitOrderToInfoBean data);

        void onSubmitComment(UpdataUserInfoBean data);

        void onFailure(ApiException e);
    }
}
