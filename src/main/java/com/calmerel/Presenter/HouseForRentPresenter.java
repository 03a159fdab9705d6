/*
 * Loads a rental listing's detail and adds it to favorites through HouseForRentModel, acting as
 * the model's callback and relaying to the caller's stored listener. The detail reply is screened:
 * a 200 code or "success" status is forwarded. Anything else is logged and reported through
 * onFailure as an ApiException built from the server's code and info. The favorites reply is
 * forwarded unscreened.
 */
package com.calmerel.Presenter;

import android.util.Log;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.GoodsDetailBean;
import com.calmerel.listener.HouseForRentListener;
import com.calmerel.model.HouseForRentModel;

import java.util.HashMap;
import java.util.Map;

public class HouseForRentPresenter implements HouseForRentListener {
    private HouseForRentListener listener;

    public static HouseForRentPresenter getInstance() {
        return new HouseForRentPresenter();
    }

    public void LoadHouseForRentDetail(HouseForRentListener listener, String classId, String Id, String loginuid, String logintoken) {
        this.listener = listener;
        HouseForRentModel.getInstance().LoadHouseForRentDetail(this, classId, Id, loginuid, logintoken);
    }

    @Override
    public void onHouseForRent(GoodsDetailBean data) {
        if (data.getCode()==200||"success".equals(data.getStatus())){
            listener.onHouseForRent(data);
        }else {
            Log.e("HouseForRentPresenter","错误："+data.getInfo());
            listener.onFailure(ApiException.refused(data.getCode(), data.getInfo()));
        }
    }

    public void collectHouseForRentDetail(HouseForRentListener listener, String classId,String id, String loginuid, String logintoken) {
        this.listener=listener;
        // Uses the same parameter set as the favorites request for dynamic posts, with classid and
        // id naming the rental listing here.
        Map<String, String> map = new HashMap<>();
        map.put("api", "fava/addFava");
        map.put("systemType", "android");
        map.put("classid", classId);
        map.put("id", id);
        map.put("loginuid", loginuid);
        map.put("logintoken", logintoken);
        // The argument order is listener first, then map, the reverse of
        // DiggReplyModel.collectDynamic.
        HouseForRentModel.getInstance().collectHouseForRentDetail(this ,map);
    }

    @Override
    public void onCollectHouseForRent(DynamicDiggReplyBean data) {
        listener.onCollectHouseForRent(data);
    }

    @Override
    public void onFailure(ApiException e) {
        listener.onFailure(e);
    }


}
