/*
 * Callbacks for every action on a post and its replies: reply, like, collect, delete, shield,
 * reply-list paging and like refresh. Success and error are mostly separate methods.
 */
package com.calmerel.listener;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.DynamicRefreshBean;
import com.calmerel.beans.GoodsLeaveMessageBean;

public interface DynamicDiggReplyListener {
    //回复动态成功
    void onDynamicReply(DynamicDiggReplyBean dynamicDiggReplyBean);
    //回复动态失败
    void onDynamicReplyError(DynamicDiggReplyBean dynamicDiggReplyBean);
    //删除动态回复
    void onDelectDynamicReply(DynamicDiggReplyBean dynamicDiggReplyBean);
    //动态点赞
    void onDynamicDigg(DynamicDiggReplyBean dynamicDiggReplyBean);
    //动态点赞失败
    void onDynamicDiggError(ApiException e);
    //收藏动态
    void onCollectDynamic(DynamicDiggReplyBean dynamicDiggReplyBean);
    //删除动态
    void onDelectDynamic(DynamicDiggReplyBean dynamicDiggReplyBean);

    /**
     * The shield result uses the same bean type as the other post actions.
     */
    void onShieldDynamic(DynamicDiggReplyBean dynamicDiggReplyBean);

    //获取帖子评论回复列表
    void onReplyListDynamic(GoodsLeaveMessageBean goodsLeaveMessageBean);

    //获取帖子更多评论回复列表
    void onReplyMoreListDynamic(GoodsLeaveMessageBean goodsLeaveMessageBean);

    /**
     * Both success and error of the like refresh carry a DynamicRefreshBean, so details of the
     * error come from that bean.
     */
    void onDynamicDiggRefresh(DynamicRefreshBean dynamicRefreshBean);

    void onDynamicDiggRefreshError(DynamicRefreshBean dynamicRefreshBean);

    /**
     * The general failure path takes any Throwable, while a like failure goes to
     * onDynamicDiggError with an ApiException.
     */
    void onFailure(Throwable t);


}
