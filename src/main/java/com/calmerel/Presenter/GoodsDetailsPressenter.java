/*
 * Serves a goods detail screen by forwarding its requests to GoodsDetailModel, with this presenter
 * as the callback. The requests are the user's address for purchase, the goods details, the like
 * list, first and next pages of leave-messages, liking the goods, and posting a message. Each
 * request overwrites the single listener field, so when several requests are in flight on one
 * instance, all their replies go to the listener given last. Every callback hands the model's bean
 * to that listener unchanged, with no code or status screening. Failures of any request share
 * onFailure.
 */
package com.calmerel.Presenter;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.GoodsDetailBean;
import com.calmerel.beans.GoodsLeaveMessageBean;
import com.calmerel.beans.GoodsLikeListBean;
import com.calmerel.beans.MyAddressBean;
import com.calmerel.listener.GoodsDetailsListener;
import com.calmerel.model.GoodsDetailModel;

public class GoodsDetailsPressenter implements GoodsDetailsListener {
    private GoodsDetailsListener listener;
    public  static GoodsDetailsPressenter getInstance(){
        return new GoodsDetailsPressenter();
    }

    /**
     * Only the listener is passed, so any value identifying the user is supplied on the model
     * side.
     */
    public void postUserAddres(GoodsDetailsListener listener) {
        this.listener=listener;
        GoodsDetailModel.getInstance().postUserAddres(this);
    }

    public void  LoadGoodsDetail(GoodsDetailsListener listener, String classId, String Id, String loginuid, String logintoken){
        this.listener=listener;
        GoodsDetailModel.getInstance().LoadGoodsDetail(this,classId,Id,loginuid,logintoken);
    }
    public void LoadGoodsLikeList(GoodsDetailsListener listener, String classId, String Id, String loginuid, String logintoken){
        this.listener=listener;
        GoodsDetailModel.getInstance().LoadGoodsLikeList(this,classId,Id,loginuid,logintoken);
    }

    /**
     * pageIndex selects the page of leave-messages. The reply comes back through
     * onGoodsLeaveMessageData, whereas LoadMoreGoodsLeaveMessage answers through
     * onGoodsMoreLeaveMessageData, so callers can tell a fresh page from an extra one.
     */
    public void LoadGoodsLeaveMessage(GoodsDetailsListener listener, int pageIndex, String classId, String Id, String loginuid, String logintoken){
        this.listener=listener;
        GoodsDetailModel.getInstance().LoadGoodsLeaveMessageList(this,pageIndex,classId,Id,loginuid,logintoken);
    }

    public void LoadMoreGoodsLeaveMessage(GoodsDetailsListener listener, int pageIndex, String classId, String Id, String loginuid, String logintoken){
        this.listener=listener;
        GoodsDetailModel.getInstance().LoadMoreGoodsLeaveMessageList(this,pageIndex,classId,Id,loginuid,logintoken);
    }

    /**
     * 点赞商品
     * @param id
     */
    public void DiggGoods(String id,String classid,String loginuid,String logintoken, GoodsDetailsListener listener){
        this.listener=listener;
        GoodsDetailModel.getInstance().DiggGoods(id,classid,loginuid,logintoken,this);
    }

    /**
     * 提交商品留言
     */
    public void PostGoodsLeaveMessageContent(String classid, String id, String plid, String saytext, String loginuid, String logintoken, GoodsDetailsListener listener){
        this.listener=listener;
        GoodsDetailModel.getInstance().PostGoodsLeaveMessageContent(classid,id,plid,saytext,loginuid,logintoken,this);
    }

    @Override
    public void onGoodsDetailData(GoodsDetailBean data) {
        listener.onGoodsDetailData(data);
    }

    @Override
    public void onGoodsLikeListData(GoodsLikeListBean data) {
        listener.onGoodsLikeListData(data);
    }

    @Override
    public void onGoodsLeaveMessageData(GoodsLeaveMessageBean data) {
        listener.onGoodsLeaveMessageData(data);
    }

    @Override
    public void onGoodsMoreLeaveMessageData(GoodsLeaveMessageBean data) {
        listener.onGoodsMoreLeaveMessageData(data);
    }

    /**
     * Liking and posting both answer with DynamicDiggReplyBean, the same bean DiggReplyPresenter
     * uses for likes and replies on dynamic posts.
     */
    @Override
    public void onDiggGoods(DynamicDiggReplyBean data) {
        listener.onDiggGoods(data);
    }

    @Override
    public void onPostGoodsLeaveMessageContent(DynamicDiggReplyBean data) {
        listener.onPostGoodsLeaveMessageContent(data);
    }
    /**
     * 购买商品获取用户地址；
     */
    @Override
    public void onUserAddres(MyAddressBean data) {
        listener.onUserAddres(data);
    }

    @Override
    public void onFailure(ApiException e) {
        listener.onFailure(e);
    }
}
