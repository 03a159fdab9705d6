/*
 * Sits between a caller and ShopOrderModel for two requests: loading shop order info and
 * submitting a shop order. Each public call stores the caller's listener in a field, then passes
 * this presenter to the model as its callback. The model's reply comes back to onShopOrerdInfo,
 * onSubmitShopOrerd or onFailure, which check code and status and forward to the stored listener.
 * The listener is a single field, so a second request on the same instance before the first
 * answers sends both replies to the newer listener.
 */
package com.calmerel.Presenter;

import android.util.Log;

import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.beans.OrderInfoBean;
import com.calmerel.beans.ShopOrderInfoBean;
import com.calmerel.beans.SubmitOrderBean;
import com.calmerel.listener.ShopOrderListener;
import com.calmerel.model.ShopOrderModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopOrderPresenter implements ShopOrderListener{
    private ShopOrderListener listener;
    /**
     * Returns a new presenter on every call, so separate callers do not share the stored listener
     * field.
     */
    public static ShopOrderPresenter getInstance(){
        return new ShopOrderPresenter();
    }
    public void loadShopOrderInfo(ShopOrderListener listener){
        this.listener = listener;
        ShopOrderModel.getInstance().loadShopOrderInfo(this);
    }

    public void submitOrder(String addressid,List<OrderInfoBean>beans ,ShopOrderListener listener){
        this.listener = listener;
        Map<String,String> map = new HashMap<>();
        map.put("api","trade/makeShopOrder");
        map.put("systemType","android");
        map.put("address",addressid);
        map.put("loginuid", MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        // Each bean adds two entries keyed by its own values: its trand id maps to its express
        // value, and its remarks value maps to its sat text. A later bean with an equal key
        // overwrites the earlier entry.
        for(int s = 0;s<beans.size();s++){
            map.put(beans.get(s).getTrandId(),beans.get(s).getExpress());
            map.put(beans.get(s).getRemarks(),beans.get(s).getSatText());
        }
        ShopOrderModel.getInstance().submitOrder(map,this);
    }

    @Override
    public void onShopOrerdInfo(ShopOrderInfoBean data) {
        // A reply counts as an error only when the code is not 200 and the status is not
        // "success"; either one alone lets it through. For example, code 500 with status "success"
        // still reaches onShopOrerdInfo.
        if (data.getCode()!=200&&!"success".equals(data.getStatus())){
            Log.e("ShopOrderPresenter", "错误"+data.getInfo() );
            listener.onFailure(ApiException.refused(data.getCode(), data.getInfo()));
        }else{
            listener.onShopOrerdInfo(data);
        }
    }

    @Override
    public void onSubmitShopOrerd(SubmitOrderBean data) {
        // Same test as onShopOrerdInfo: a failing reply goes to onFailure as an ApiException built
        // from its code and info.
        if (data.getCode()!=200&&!"success".equals(data.getStatus())){
            Log.e("ShopOrderPresenter", "错误"+data.getInfo() );
            listener.onFailure(ApiException.refused(data.getCode(), data.getInfo()));
        }else{
            listener.onSubmitShopOrerd(data);
        }
    }

    @Override
    public void onFailure(ApiException e) {
        listener.onFailure(e);
    }
}
