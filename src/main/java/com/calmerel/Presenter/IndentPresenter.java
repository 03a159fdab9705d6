/*
 * Handles the order page: it fetches the goods summary for the item being bought and submits an
 * order, both via IndentModel with this presenter as callback. Goods info is forwarded unchanged.
 * An order reply must carry code 200 or status "success" to reach onGenerateOrders. Otherwise it
 * is logged and delivered to onFailure as a refused ApiException with the server's code and info.
 */
package com.calmerel.Presenter;

import android.util.Log;

import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.beans.GoodsInfoBean;
import com.calmerel.beans.SubmitOrderBean;
import com.calmerel.listener.IndentListener;
import com.calmerel.model.IndentModel;

import java.util.HashMap;
import java.util.Map;

public class IndentPresenter implements IndentListener {
    private IndentListener listener;

    public static IndentPresenter getInstance() {
        return new IndentPresenter();
    }

    /**
     * 加载订单商品数据
     *
     * @param id
     * @param classid
     * @param listener
     */
    public void loadGoodsInfo(String id, String classid, IndentListener listener) {
        this.listener = listener;
        IndentModel.getInstance().loadGoodsInfo(id, classid, this);
    }

    @Override
    public void onGoodsInfo(GoodsInfoBean data) {
        listener.onGoodsInfo(data);
    }

    /**
     * 提交订单
     *
     * @param id
     * @param classid
     * @param addressid
     * @param listener
     */
    public void SubmitOrder(String id, String classid, String addressid, IndentListener listener) {
        this.listener = listener;
        // The item's id, classid and chosen address id come from the caller. The login id and
        // token are read from the MyApplication session at the moment of the call.
        Map<String, String> map=new HashMap<>();
        map.put("api", "trade/makeInfoOrder");
        map.put("systemType", "android");
        map.put("id", id);
        map.put("classid", classid);
        map.put("addressid", addressid);
        map.put("loginuid", MyApplication.getInstance().getUserid());
        map.put("logintoken", MyApplication.getInstance().getTonk());
        IndentModel.getInstance().postGenerateOrders(map,this);
    }

    @Override
    public void onGenerateOrders(SubmitOrderBean data) {
        if (data.getCode()==200||"success".equals(data.getStatus())){
            listener.onGenerateOrders(data);
        }else{
            Log.e("IndentPresenter","错误"+data.getInfo());
            listener.onFailure(ApiException.refused(data.getCode(), data.getInfo()));
        }
    }

    @Override
    public void onFailure(ApiException e) {
        listener.onFailure(e);
    }
}
