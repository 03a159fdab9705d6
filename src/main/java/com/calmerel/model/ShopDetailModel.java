/*
 * Issues the product-detail requests through the HttpData singleton: full detail, basic info,
 * collect, add to cart and a paged leave-message list. Each method wraps the given
 * ShopDetailListener in an anonymous MyObserver whose onNext calls one listener method picked per
 * request and whose onError calls onFailure. One listener can receive all five kinds of result,
 * and it tells them apart only by which method fires.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.GoodsDetailBean;
import com.calmerel.beans.GoodsLeaveMessageBean;
import com.calmerel.beans.ShopGoodsBasicInfoBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.listener.ShopDetailListener;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class ShopDetailModel {

    /**
     * Returns a fresh instance on each call; with no fields, every instance behaves the same.
     */
    public static ShopDetailModel getInstance() {
        return new ShopDetailModel();
    }

    /**
     * loginuid and logintoken come from the caller and are passed through unchanged; nothing here
     * reads them from the application.
     */
    public void LoadShopDetails(final ShopDetailListener listener, String classid, String id, String loginuid, String logintoken) {
        HttpData.getInstance().HttpGoodsDetail(classid, id, loginuid, logintoken, new MyObserver<GoodsDetailBean>() {
            @Override
            public void onNext(GoodsDetailBean goodsDetailBean) {
                listener.onShopDetailData(goodsDetailBean);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    public void LoadShopBasicInfo(Map<String, String> map, final ShopDetailListener listener) {
        HttpData.getInstance().HttpGoodsBasicInfo(map, new MyObserver<ShopGoodsBasicInfoBean>() {
            @Override
            public void onNext(ShopGoodsBasicInfoBean data) {
                listener.onShopGoodsBasicInfo(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Every request field comes from map; the reply arrives as a DynamicDiggReplyBean through
     * onCollectGoods.
     */
    public void collectGoods(Map<String, String> map, final ShopDetailListener listener) {
        HttpData.getInstance().HttpCollectGoods(map, new MyObserver<DynamicDiggReplyBean>() {
            @Override
            public void onNext(DynamicDiggReplyBean dynamicDiggReplyBean) {
                listener.onCollectGoods(dynamicDiggReplyBean);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * The request is built only from the caller's map, and the reply reaches onAddShopingCart as
     * an UpdataUserInfoBean.
     */
    public void AddShopingCart(Map<String, String> map, final ShopDetailListener listener) {
        HttpData.getInstance().HttpPostAddShopingCart(map, new MyObserver<UpdataUserInfoBean>() {
            @Override
            public void onNext(UpdataUserInfoBean data) {
                listener.onAddShopingCart(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * pageIndex is forwarded unchanged, so the caller keeps track of which page comes next.
     */
    public void LoadShopLeaveMessageList(final ShopDetailListener listener, int pageIndex, String classid, String id, String loginuid, String logintoken) {
        HttpData.getInstance().HttpGoodsLeaveMessageList(pageIndex, classid, id, loginuid, logintoken, new MyObserver<GoodsLeaveMessageBean>() {
            // Overridden with an empty body and no super call, so whatever MyObserver does on
            // subscribe is skipped here and the Disposable is dropped.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GoodsLeaveMessageBean data) {
                listener.onShopLeaveMessageData(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }

            // Also empty with no super call, so MyObserver's own completion handling does not run
            // for this request.
            @Override
            public void onComplete() {

            }
        });
    }
}
