/*
 * Wraps the HttpData requests behind the goods detail screen and forwards each reply bean
 * unchanged to its own GoodsDetailsListener callback. The requests are the detail, the liked-by
 * list, the leave-message pages, the like, posting a message and the address list. No state is
 * kept between calls, so several requests may be in flight at once and their replies may arrive in
 * any order. The goods are named by classid and id, sent together with the login uid and token.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.GoodsDetailBean;
import com.calmerel.beans.GoodsLeaveMessageBean;
import com.calmerel.beans.GoodsLikeListBean;
import com.calmerel.beans.MyAddressBean;
import com.calmerel.listener.GoodsDetailsListener;

/**
 * Requests for the goods detail screen. getInstance returns a new model each call. Every error
 * goes to the listener's onFailure.
 */
public class GoodsDetailModel {

    public static GoodsDetailModel getInstance() {
        return new GoodsDetailModel();
    }

    /**
     * The user's address list, needed before buying.
     */
    public void postUserAddres(final GoodsDetailsListener listener) {
        // Unlike every other request here, this one takes no goods id or login values.
        HttpData.getInstance().HttpPostMyAddress(new MyObserver<MyAddressBean>() {
            @Override
            public void onNext(MyAddressBean data) {
                listener.onUserAddres(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * The goods detail for id in classid, handed whole to onGoodsDetailData.
     */
    public void LoadGoodsDetail(final GoodsDetailsListener listener, String classid, String id, String loginuid, String logintoken) {
        HttpData.getInstance().HttpGoodsDetail(classid, id, loginuid, logintoken, new MyObserver<GoodsDetailBean>() {
            @Override
            public void onNext(GoodsDetailBean data) {
                listener.onGoodsDetailData(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Takes the same parameters as LoadGoodsDetail; the liked-by list goes to onGoodsLikeListData.
     */
    public void LoadGoodsLikeList(final GoodsDetailsListener listener, String classid, String id, String loginuid, String logintoken) {
        HttpData.getInstance().HttpGoodsLikeList(classid, id, loginuid, logintoken, new MyObserver<GoodsLikeListBean>() {
            @Override
            public void onNext(GoodsLikeListBean data) {
                listener.onGoodsLikeListData(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * DiggReplyModel loads a dynamic's comment pages with this same request.
     */
    public void LoadGoodsLeaveMessageList(final GoodsDetailsListener listener, int pageIndex, String classid, String id, String loginuid, String logintoken) {
        HttpData.getInstance().HttpGoodsLeaveMessageList(pageIndex, classid, id, loginuid, logintoken, new MyObserver<GoodsLeaveMessageBean>() {
            @Override
            public void onNext(GoodsLeaveMessageBean data) {
                listener.onGoodsLeaveMessageData(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Identical request to LoadGoodsLeaveMessageList; only the callback
     * onGoodsMoreLeaveMessageData differs, which lets the listener tell a following page from the
     * first.
     */
    public void LoadMoreGoodsLeaveMessageList(final GoodsDetailsListener listener, int pageIndex, String classid, String id, String loginuid, String logintoken) {
        HttpData.getInstance().HttpGoodsLeaveMessageList(pageIndex, classid, id, loginuid, logintoken, new MyObserver<GoodsLeaveMessageBean>() {
            @Override
            public void onNext(GoodsLeaveMessageBean data) {
                listener.onGoodsMoreLeaveMessageData(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Liking goods uses the same request as liking a dynamic (info/digg/do).
     */
    public void DiggGoods(String id, String classid, String loginuid, String logintoken, final GoodsDetailsListener listener) {
        // A failure goes to onFailure, unlike DiggReplyModel.DiggDynamic, which sends digg errors
        // to a separate callback.
        HttpData.getInstance().HttpDiggDynamic(id, classid, loginuid, logintoken, new MyObserver<DynamicDiggReplyBean>() {
            @Override
            public void onNext(DynamicDiggReplyBean data) {
                listener.onDiggGoods(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * plid is the message being answered, or null for a new message.
     */
    public void PostGoodsLeaveMessageContent(String classid, String id, String plid, String saytext, String loginuid, String logintoken, final GoodsDetailsListener listener) {
        // saytext is the message text; the reply is the same DynamicDiggReplyBean that
        // ReplyDynamic returns.
        HttpData.getInstance().HttpPostGoodsLeaveMessageContent(classid, id, plid, saytext, loginuid, logintoken, new MyObserver<DynamicDiggReplyBean>() {
            @Override
            public void onNext(DynamicDiggReplyBean data) {
                listener.onPostGoodsLeaveMessageContent(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }
}
