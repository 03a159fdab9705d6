/*
 * One callback interface serves every request of the goods detail screen, each result with its own
 * method. Collect and add-to-cart reuse the generic DynamicDiggReplyBean and UpdataUserInfoBean
 * reply types, and every request shares onFailure.
 */
package com.calmerel.listener;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.GoodsDetailBean;
import com.calmerel.beans.GoodsLeaveMessageBean;
import com.calmerel.beans.ShopGoodsBasicInfoBean;
import com.calmerel.beans.UpdataUserInfoBean;

/**
 * Callback for the shop goods detail screen: detail, basic info, collect, add to cart, leave
 * messages, failure.
 */
public interface ShopDetailListener {
    void onShopDetailData(GoodsDetailBean bean);
    void onShopGoodsBasicInfo(ShopGoodsBasicInfoBean bean);
    void onCollectGoods(DynamicDiggReplyBean bean);
    void onAddShopingCart(UpdataUserInfoBean bean);
    void onShopLeaveMessageData(GoodsLeaveMessageBean bean);
    void onFailure(ApiException e);
}
