/*
 * Callbacks for the goods detail screen: the detail, its like list, paged leave-messages, posting
 * a message, liking the goods, and the user's address.
 */
package com.calmerel.listener;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.GoodsDetailBean;
import com.calmerel.beans.GoodsLeaveMessageBean;
import com.calmerel.beans.GoodsLikeListBean;
import com.calmerel.beans.MyAddressBean;

public interface GoodsDetailsListener {
    /**
     * 获取商品详情数据
     */
    void onGoodsDetailData(GoodsDetailBean goodsDetailBean);

    void onGoodsLikeListData(GoodsLikeListBean goodsLikeListBean);

    void onGoodsLeaveMessageData(GoodsLeaveMessageBean goodsLeaveMessageBean);

    /**
     * Posting a message and liking goods both answer with the generic DynamicDiggReplyBean.
     */
    void onPostGoodsLeaveMessageContent(DynamicDiggReplyBean dynamicDiggReplyBean);

    void onDiggGoods(DynamicDiggReplyBean dynamicDiggReplyBean);

    void onUserAddres(MyAddressBean myAddressBean);

    /**
     * The more-page counterpart of onGoodsLeaveMessageData, with the same bean type.
     */
    void onGoodsMoreLeaveMessageData(GoodsLeaveMessageBean goodsLeaveMessageBean);

    void onFailure(ApiException e);
}
