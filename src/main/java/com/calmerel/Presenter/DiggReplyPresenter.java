/*
 * Relays actions on a dynamic post from a caller to DiggReplyModel, acting as the model's
 * callback: liking it, refreshing its like count, replying, loading reply pages, deleting a post
 * or reply, adding it to favorites, and blocking its author. Every request first stores the
 * caller's listener, so a reply is delivered to whoever issued the latest request on this
 * instance. getInstance builds a new instance per call. Some callbacks screen the response before
 * forwarding it while others pass it straight through. The favorites and blocking requests
 * assemble their parameter map here.
 */
package com.calmerel.Presenter;

import android.util.Log;

import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.DynamicRefreshBean;
import com.calmerel.beans.GoodsLeaveMessageBean;
import com.calmerel.listener.DynamicDiggReplyListener;
import com.calmerel.model.DiggReplyModel;

import java.util.HashMap;
import java.util.Map;

public class DiggReplyPresenter implements DynamicDiggReplyListener {
    private DynamicDiggReplyListener listener;


    public static DiggReplyPresenter getInstance() {
        return new DiggReplyPresenter();
    }

    /**
     * 点赞动态
     *
     * @param id
     */
    public void DiggDynamic(String id, String classid, String loginuid, String logintoken, DynamicDiggReplyListener listener) {
        this.listener = listener;
        DiggReplyModel.getInstance().DiggDynamic(id, classid, loginuid, logintoken, this);
    }

    @Override
    public void onDynamicDigg(DynamicDiggReplyBean data) {
        // The status is null-checked and trimmed before comparing, so " success " also counts. A
        // response that fails both tests is only logged, and no listener method is called.
        if (data.getCode() == 200 || (data.getStatus() != null && data.getStatus().trim().equals("success"))) {
            listener.onDynamicDigg(data);
        } else {
            Log.e("DiggReplyPresenter", "错误：" + data.getInfo());
        }
    }

    @Override
    public void onDynamicDiggError(ApiException e) {
        listener.onDynamicDiggError(e);
    }

    /**
     * 刷新动态中的点赞数量
     *
     * @param id
     * @param listener
     */
    public void DiggDynamicRefresh(String id, String classid, String loginuid, String logintoken, DynamicDiggReplyListener listener) {
        this.listener = listener;
        DiggReplyModel.getInstance().DiggDynamicRefresh(id, classid, loginuid, logintoken, this);
    }

    @Override
    public void onDynamicDiggRefresh(DynamicRefreshBean data) {
        // A non-null result is enough on its own. The code/status test decides only when the
        // result is null, and a response failing both goes to the listener's
        // onDynamicDiggRefreshError.
        if (data.getResult() != null) {
            listener.onDynamicDiggRefresh(data);
        } else if (data.getCode() == 200 || (data.getStatus() != null && data.getStatus().trim().equals("success"))) {
            listener.onDynamicDiggRefresh(data);
        } else {
            listener.onDynamicDiggRefreshError(data);
        }
    }

    @Override
    public void onDynamicDiggRefreshError(DynamicRefreshBean data) {

    }

    /**
     * 回复动态
     */
    public void ReplyDynamic(String id, String classid, String plid, String saytext, String loginuid, String logintoken, DynamicDiggReplyListener listener) {
        this.listener = listener;
        DiggReplyModel.getInstance().ReplyDynamic(id, classid, plid, saytext, loginuid, logintoken, this);
    }

    @Override
    public void onDynamicReply(DynamicDiggReplyBean data) {
        // This check is stricter than the like check: the reply is accepted only if the result is
        // non-null, the code is not 400 and the status is not "error". A reply with a result, code
        // 200 and a null status still passes; anything rejected goes to onDynamicReplyError.
        if (data.getResult() != null && data.getCode() != 400 && !"error".equals(data.getStatus())) {
            listener.onDynamicReply(data);
        } else {
            listener.onDynamicReplyError(data);
        }
    }

    @Override
    public void onDynamicReplyError(DynamicDiggReplyBean data) {

    }

    /**
     * 加载动态评论列表
     */
    public void loadDynamicReplyList(int pageIndex, String classid, String id, String loginuid, String logintoken, DynamicDiggReplyListener listener) {
        this.listener = listener;
        DiggReplyModel.getInstance().loadDynamicReplyList(pageIndex, classid, id, loginuid, logintoken, this);
    }

    /**
     * Reply lists are forwarded unscreened, so the caller must inspect code and status itself.
     */
    @Override
    public void onReplyListDynamic(GoodsLeaveMessageBean data) {
        listener.onReplyListDynamic(data);
    }

    /**
     * 加载更多动态评论列表
     */

    public void loadMoreDynamicReplyList(int pageIndex, String classid, String id, String loginuid, String logintoken, DynamicDiggReplyListener listener) {
        this.listener = listener;
        DiggReplyModel.getInstance().loadMoreDynamicReplyList(pageIndex, classid, id, loginuid, logintoken, this);
    }

    @Override
    public void onReplyMoreListDynamic(GoodsLeaveMessageBean data) {
        listener.onReplyMoreListDynamic(data);
    }

    /**
     * 删除动态
     */

    public void delectDynamic(String id, DynamicDiggReplyListener listener) {
        this.listener = listener;
        DiggReplyModel.getInstance().delectDynamic(id, this);
    }

    @Override
    public void onDelectDynamic(DynamicDiggReplyBean data) {
        listener.onDelectDynamic(data);
    }

    /**
     * 删除动态评论
     */

    public void delectDynamicReply(String id, String classid, String plid, DynamicDiggReplyListener listener) {
        this.listener = listener;
        DiggReplyModel.getInstance().delectDynamicReply(id, classid, plid, this);
    }

    @Override
    public void onDelectDynamicReply(DynamicDiggReplyBean data) {
        listener.onDelectDynamicReply(data);
    }


    /**
     * 收藏动态
     */
    public void collectDynamic(DynamicDiggReplyListener listener, String classid, String id, String loginuid, String logintoken) {
        this.listener = listener;
        // The route key and systemType are fixed here. classid and id name the post being added to
        // favorites, and the login id and token come from the caller.
        Map<String, String> map = new HashMap<>();
        map.put("api", "fava/addFava");
        map.put("systemType", "android");
        map.put("classid", classid);
        map.put("id", id);
        map.put("loginuid", loginuid);
        map.put("logintoken", logintoken);
        DiggReplyModel.getInstance().collectDynamic(map, this);
    }

    @Override
    public void onCollectDynamic(DynamicDiggReplyBean data) {
        listener.onCollectDynamic(data);
    }

    /**
     * 屏蔽动态
     */
    public void shieldDynamic(DynamicDiggReplyListener listener, String userid) {
        this.listener = listener;
        Map<String, String> map = new HashMap<>();
        map.put("api", "dynamic/addBlackList");
        map.put("systemType", "android");
        map.put("userid", userid);
        // Unlike the favorites request, the login id and token are read from MyApplication's
        // current session values rather than taken as parameters.
        map.put("loginuid", MyApplication.getInstance().getUserid());
        map.put("logintoken", MyApplication.getInstance().getTonk());
        DiggReplyModel.getInstance().shieldDynamic(map, this);

    }

    @Override
    public void onShieldDynamic(DynamicDiggReplyBean data) {
        listener.onShieldDynamic(data);
    }

    /**
     * Transport errors from every request type funnel here to the current listener.
     */
    @Override
    public void onFailure(Throwable e) {
        listener.onFailure(e);
    }
}
