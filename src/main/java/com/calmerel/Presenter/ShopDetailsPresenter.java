/*
 * Serves a goods detail screen: it loads the detail record, the shop's basic info and pages of
 * leave messages, and it sends collect and add-to-cart requests. Every method stores the caller's
 * listener in one field and names this presenter as the model's callback, so all five reply types
 * and errors return to whoever made the latest request. Basic info, collect and add-to-cart build
 * their request maps here, while the detail and leave-message loads hand raw arguments to
 * ShopDetailModel. Replies are relayed with no check of their code or status.
 */
package com.calmerel.Presenter;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.GoodsDetailBean;
import com.calmerel.beans.GoodsLeaveMessageBean;
import com.calmerel.beans.ShopGoodsBasicInfoBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.listener.ShopDetailListener;
import com.calmerel.model.ShopDetailModel;

import java.util.HashMap;
import java.util.Map;

public class ShopDetailsPresenter implements ShopDetailListener {

    private ShopDetailListener listener;

    public static ShopDetailsPresenter getInstance() {
        return new ShopDetailsPresenter();
    }

    public ShopDetailsPresenter() {

    }

    public void LoadShopDetails(ShopDetailListener listener, String classid, String id, String loginuid, String logintoken) {
        this.listener = listener;
        // The detail load passes its arguments to the model as separate values, and the model
        // builds the request.
        ShopDetailModel.getInstance().LoadShopDetails(this, classid, id, loginuid, logintoken);
    }

    public void LoadShopBasicInfo(ShopDetailListener listener,String classid, String id, String loginuid, String logintoken) {
        this.listener = listener;
        Map<String, String> map = new HashMap<>();
        // The login id and token come from the caller's arguments here, not from MyApplication.
        map.put("api","shop/base");
        map.put("systemType","android");
        map.put("classid", classid);
        map.put("id", id);
        map.put("loginuid", loginuid);
        map.put("logintoken", logintoken);
        ShopDetailModel.getInstance().LoadShopBasicInfo(map, this);
    }

    public void collectGoods(ShopDetailListener listener, String classid, String id, String loginuid, String logintoken) {
        this.listener = listener;
        Map<String, String> map = new HashMap<>();
        map.put("api", "fava/addFava");
        map.put("systemType", "android");
        map.put("classid", classid);
        map.put("id", id);
        map.put("loginuid", loginuid);
        map.put("logintoken", logintoken);
        ShopDetailModel.getInstance().collectGoods(map, this);

    }

    public void AddShopingCart(ShopDetailListener listener,String classid, String id,int buynum, String loginuid, String logintoken) {
        this.listener = listener;
        Map<String, String> map = new HashMap<>();
        map.put("api", "trade/addBuycar");
        map.put("systemType", "android");
        map.put("classid", classid);
        map.put("id", id);
        // buynum is sent as its decimal text, so 2 becomes "2". No range check is made, so zero or
        // negative counts are sent as given.
        map.put("buynum", buynum+"");
        map.put("loginuid", loginuid);
        map.put("logintoken", logintoken);
        ShopDetailModel.getInstance().AddShopingCart(map,this);
    }
    public void LoadShopLeaveMessage(ShopDetailListener listener,int pageIndex,String classid, String id, String loginuid, String logintoken) {
        this.listener = listener;
        // The page index goes to the model as an int, and the model builds the leave-message
        // request.
        ShopDetailModel.getInstance().LoadShopLeaveMessageList(this,pageIndex,classid, id, loginuid,logintoken);
    }
    @Override
    public void onShopDetailData(GoodsDetailBean data) {
        // Passed on as received, whatever its code; the listener decides whether the load
        // succeeded.
        listener.onShopDetailData(data);
    }

    @Override
    public void onShopGoodsBasicInfo(ShopGoodsBasicInfoBean data) {
        listener.onShopGoodsBasicInfo(data);
    }

    @Override
    public void onCollectGoods(DynamicDiggReplyBean data) {
        listener.onCollectGoods(data);
    }

    @Override
    public void onAddShopingCart(UpdataUserInfoBean data) {
        listener.onAddShopingCart(data);
    }

    @Override
    public void onShopLeaveMessageData(GoodsLeaveMessageBean data) {
        listener.onShopLeaveMessageData(data);
    }

    @Override
    public void onFailure(ApiException e) {
        listener.onFailure(e);
    }


}
