/*
 * Loads a shop's header info and paged lists of its goods from ShopHomeModel and relays the
 * replies. The list and load-more methods build the same shop/storeList map, including the user id
 * and token read from MyApplication. They differ only in the model method, which selects
 * onShopList or onMoreShopList for the reply. Any reply whose code is not 200 and whose status is
 * not "success" is logged and sent to onFailure as ApiException.refused, so the listener learns of
 * refused replies as well as transport errors.
 */
package com.calmerel.Presenter;

import android.util.Log;

import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.beans.NewTradeBean;
import com.calmerel.beans.ShopHomeInfoBean;
import com.calmerel.listener.ShopHomeListener;
import com.calmerel.model.ShopHomeModel;

import java.util.HashMap;
import java.util.Map;

public class ShopHomePresenter implements ShopHomeListener {

    private ShopHomeListener listener;

    public static ShopHomePresenter getInstance() {
        return new ShopHomePresenter();
    }

    public ShopHomePresenter() {

    }
    public void loadShopHomeInfo(String storeid, ShopHomeListener listener) {
        this.listener = listener;
        // Only the store id is passed; the model builds this request itself.
        ShopHomeModel.getInstance().loadShopHomeInfo(storeid,this);
    }

    public void loadShopHomeList(String storeid,String orderby,int pageIndex, ShopHomeListener listener) {
        this.listener = listener;
        Map<String, String> map = new HashMap<>();
        map.put("api","shop/storeList");
        map.put("systemType","android");
        // Requests only the price extra, whereas the trade list in NewTradePresenter also asks for
        // intro and psalenum.
        map.put("extra","price");
        map.put("storeid",storeid);
        map.put("orderby",orderby);
        // Example: pageIndex 3 is sent as the string "3".
        map.put("pageIndex",pageIndex+"");
        map.put("loginuid", MyApplication.getInstance().getUserid());
        map.put("logintoken", MyApplication.getInstance().getTonk());
        ShopHomeModel.getInstance().loadShopHomeList(map,this);
    }

    public void loadMoreShopHomeList(String storeid,String orderby,int pageIndex, ShopHomeListener listener) {
        this.listener = listener;
        Map<String, String> map = new HashMap<>();
        map.put("api","shop/storeList");
        map.put("systemType","android");
        map.put("extra","price");
        map.put("storeid",storeid);
        map.put("orderby",orderby);
        map.put("pageIndex",pageIndex+"");
        map.put("loginuid", MyApplication.getInstance().getUserid());
        map.put("logintoken", MyApplication.getInstance().getTonk());
        ShopHomeModel.getInstance().loadMoreShopHomeList(map,this);
    }

    @Override
    public void onShopInfo(ShopHomeInfoBean data) {
        // Passes on a 200 code or a "success" status. Anything else is logged and reaches the
        // listener's onFailure.
        if (data.getCode() == 200 || "success".equals(data.getStatus())) {
            listener.onShopInfo(data);
        } else {
            Log.e("ShopHomePresenter","错误："+data.getInfo());
            listener.onFailure(ApiException.refused(data.getCode(), data.getInfo()));
        }
    }

    @Override
    public void onShopList(NewTradeBean data) {
        if (data.getCode() == 200 || "success".equals(data.getStatus())) {
            listener.onShopList(data);
        } else {
            // A refused list page follows the same rule as onShopInfo and reaches onFailure with
            // the server's code and info text.
            Log.e("ShopHomePresenter","错误："+data.getInfo());
            listener.onFailure(ApiException.refused(data.getCode(), data.getInfo()));
        }
    }

    @Override
    public void onMoreShopList(NewTradeBean data) {
        if (data.getCode() == 200 || "success".equals(data.getStatus())) {
            listener.onMoreShopList(data);
        } else {
            Log.e("ShopHomePresenter","错误："+data.getInfo());
            listener.onFailure(ApiException.refused(data.getCode(), data.getInfo()));
        }
    }

    @Override
    public void onFailure(ApiException e) {
        listener.onFailure(e);
    }
}
