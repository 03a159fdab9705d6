/*
 * Handles actions on one order, identified by ddid: loading its details, cancelling it, and
 * confirming receipt. Each request goes through HttpData with an anonymous MyObserver that
 * forwards the reply to one SubmitOrderToInfo method and any error to onFailure. Unlike the other
 * two methods, receiptGoodsOK builds its own request map, including the current login read from
 * MyApplication.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.beans.SubmitOrderToInfoBean;
import com.calmerel.beans.UpdataUserInfoBean;

import java.util.HashMap;
import java.util.Map;

public class SubmitOrderToInfoModel {
    /**
     * Returns a new instance each call; the model holds no state between requests.
     */
    public static SubmitOrderToInfoModel getInstanct() {
        return new SubmitOrderToInfoModel();
    }

    public void loadSubmitOrderToInfo(String ddid, String api, final SubmitOrderToInfo listener) {
        HttpData.getInstance().HttpPostSubmitOrderToInfo(ddid, api, new MyObserver<SubmitOrderToInfoBean>() {
            @Override
            public void onNext(SubmitOrderToInfoBean submitOrderToInfoBean) {
                listener.onSubmitOrderToInfoSuccess(submitOrderToInfoBean);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    public void CancelOrder(String ddid, final SubmitOrderToInfo listener) {
        HttpData.getInstance().HttpPostCancelOrder(ddid, new MyObserver<UpdataUserInfoBean>() {
            @Override
            public void onNext(UpdataUserInfoBean updataUserInfoBean) {
                listener.onCancelOrder(updataUserInfoBean);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Example: receiptGoodsOK("A1", "E") posts six entries, api=trade/doaction,
     * systemType=android, ddid=A1 and enews=E, plus loginuid and logintoken. Those last two are
     * read from MyApplication at call time, so a login change made before the call is picked up.
     */
    public void receiptGoodsOK(String ddid, String enews, final SubmitOrderToInfo listener) {
        Map<String, String> map = new HashMap<>();
        map.put("api", "trade/doaction");
        map.put("systemType", "android");
        map.put("ddid", ddid);
        map.put("enews", enews);
        map.put("loginuid", MyApplication.getInstance().getUserid());
        map.put("logintoken", MyApplication.getInstance().getTonk());
        HttpData.getInstance().HttpPostAddShopingCart(map, new MyObserver<UpdataUserInfoBean>() {
            @Override
            public void onNext(UpdataUserInfoBean data) {
                listener.onReceiptGoodsOK(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * One listener covers all three actions, and onFailure carries no hint of which request
     * failed, so implementers must track that themselves if they need it.
     */
    public interface SubmitOrderToInfo {
        void onSubmitOrderToInfoSuccess(SubmitOrderToInfoBean data);

        void onCancelOrder(UpdataUserInfoBean data);

        void onReceiptGoodsOK(UpdataUserInfoBean data);

        void onFailure(ApiException e);
    }
}
