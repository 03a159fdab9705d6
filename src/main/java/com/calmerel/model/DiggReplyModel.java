/*
 * Each method starts one HttpData request about a dynamic and wires its MyObserver to the matching
 * DynamicDiggReplyListener callback, so the listener decides what the screen does with each reply.
 * No state is kept between calls and getInstance makes a fresh model, so requests can overlap and
 * their replies reach the listener in whatever order the requests complete. Most write actions
 * reply with DynamicDiggReplyBean, while the refresh and reply-list calls carry their own beans.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.DynamicRefreshBean;
import com.calmerel.beans.GoodsLeaveMessageBean;
import com.calmerel.listener.DynamicDiggReplyListener;

import java.util.Map;

/**
 * Actions on a dynamic: digg, refresh, reply, reply list, delete, collect, shield. Several of
 * the HttpData methods used here do not map errors; MyObserver does, so every error reaches the
 * listener as an ApiException. A failed digg goes to onDynamicDiggError, the rest to onFailure.
 */
public class DiggReplyModel {

    public static DiggReplyModel getInstance() {
        return new DiggReplyModel();
    }

    /**
     * The listener receives the raw DynamicDiggReplyBean; this method does not look at whether the
     * reply reports success.
     */
    public void DiggDynamic(String id, String classid, String loginuid, String logintoken, final DynamicDiggReplyListener listener) {
        HttpData.getInstance().HttpDiggDynamic(id, classid, loginuid, logintoken, new MyObserver<DynamicDiggReplyBean>() {
            @Override
            public void onNext(DynamicDiggReplyBean data) {
                listener.onDynamicDigg(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onDynamicDiggError(e);
            }
        });
    }

    /**
     * Refetches the same dynamic with the same id, classid and login values as DiggDynamic, and
     * hands the resulting DynamicRefreshBean to onDynamicDiggRefresh.
     */
    public void DiggDynamicRefresh(String id, String classid, String loginuid, String logintoken, final DynamicDiggReplyListener listener) {
        HttpData.getInstance().HttpDiggDynamicRefresh(id, classid, loginuid, logintoken, new MyObserver<DynamicRefreshBean>() {
            @Override
            public void onNext(DynamicRefreshBean data) {
                listener.onDynamicDiggRefresh(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * plid is the comment being answered, or null for a reply to the dynamic itself.
     */
    public void ReplyDynamic(String id, String classid, String plid, String saytext, String loginuid, String logintoken, final DynamicDiggReplyListener listener) {
        // saytext is the reply text, id and classid name the dynamic as in the other calls, and
        // the reply goes to onDynamicReply.
        HttpData.getInstance().HttpReplyDynamic(id, classid, plid, saytext, loginuid, logintoken, new MyObserver<DynamicDiggReplyBean>() {
            @Override
            public void onNext(DynamicDiggReplyBean data) {
                listener.onDynamicReply(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * The comment list of a dynamic uses the goods leave-message request.
     */
    public void loadDynamicReplyList(int pageIndex, String classid, String id, String loginuid, String logintoken, final DynamicDiggReplyListener listener) {
        // The page goes to onDynamicReplyList's first-page callback onReplyListDynamic;
        // loadMoreDynamicReplyList sends the identical request, so only the callback lets the
        // listener tell a first page from a later one.
        HttpData.getInstance().HttpGoodsLeaveMessageList(pageIndex, classid, id, loginuid, logintoken, new MyObserver<GoodsLeaveMessageBean>() {
            @Override
            public void onNext(GoodsLeaveMessageBean data) {
                listener.onReplyListDynamic(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Same request as loadDynamicReplyList, with the page sent to onReplyMoreListDynamic;
     * pageIndex is passed through unchanged, so the caller keeps the page count.
     */
    public void loadMoreDynamicReplyList(int pageIndex, String classid, String id, String loginuid, String logintoken, final DynamicDiggReplyListener listener) {
        HttpData.getInstance().HttpGoodsLeaveMessageList(pageIndex, classid, id, loginuid, logintoken, new MyObserver<GoodsLeaveMessageBean>() {
            @Override
            public void onNext(GoodsLeaveMessageBean data) {
                listener.onReplyMoreListDynamic(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Deleting a dynamic sends only its id; no classid or login values are passed from here.
     */
    public void delectDynamic(String id, final DynamicDiggReplyListener listener) {
        HttpData.getInstance().HttpDelectDynamic(id, new MyObserver<DynamicDiggReplyBean>() {
            @Override
            public void onNext(DynamicDiggReplyBean data) {
                listener.onDelectDynamic(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * plid names the comment to delete within dynamic id of classid.
     */
    public void delectDynamicReply(String id, String classid, String plid, final DynamicDiggReplyListener listener) {
        HttpData.getInstance().HttpDelectDynamicReply(id, classid, plid, new MyObserver<DynamicDiggReplyBean>() {
            @Override
            public void onNext(DynamicDiggReplyBean data) {
                listener.onDelectDynamicReply(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * The caller's map (api fava/addFava) is sent as is.
     */
    public void collectDynamic(Map<String, String> map, final DynamicDiggReplyListener listener) {
        // The map carries every parameter, so this method adds and checks nothing; a missing key
        // shows up only in the server's reply or as an onFailure.
        HttpData.getInstance().HttpCollectGoods(map, new MyObserver<DynamicDiggReplyBean>() {
            @Override
            public void onNext(DynamicDiggReplyBean data) {
                listener.onCollectDynamic(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * The caller's map (api dynamic/addBlackList) is sent as is, through the same map request as
     * collectDynamic.
     */
    public void shieldDynamic(Map<String, String> map, final DynamicDiggReplyListener listener) {
        // The reply goes to onShieldDynamic, so the listener can tell it from a collect reply even
        // though the request is the same.
        HttpData.getInstance().HttpCollectGoods(map, new MyObserver<DynamicDiggReplyBean>() {
            @Override
            public void onNext(DynamicDiggReplyBean data) {
                listener.onShieldDynamic(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }
}
