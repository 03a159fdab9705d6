/*
 * Builds paged info/list requests for NewTradeModel and relays successful pages to the caller's
 * listener. setFilter stores a sort key and a school id, and putFilter adds them to both the
 * first-page and the load-more requests, so setFilter must run before the loads to take effect; it
 * returns this for chaining. The two load methods build identical maps. They differ only in which
 * model method they call, and that choice decides whether the reply arrives through onNewTrade or
 * onMoreNewTrade.
 */
package com.calmerel.Presenter;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.NewTradeBean;
import com.calmerel.listener.NewTradeListener;
import com.calmerel.model.NewTradeModel;

import java.util.HashMap;
import java.util.Map;

public class NewTradePresenter implements NewTradeListener {

    private NewTradeListener listener;
    /**
     * Both start empty, so without setFilter an empty orderby is sent and no school filter is
     * added.
     */
    private String orderby = "", schoolid = "";

    public static NewTradePresenter getInstance() {
        return new NewTradePresenter();
    }

    public NewTradePresenter() {

    }

    /** The sort (orderby) and school (schoolid, "" for all schools) sent with the loads. */
    public NewTradePresenter setFilter(String orderby, String schoolid) {
        this.orderby = orderby;
        this.schoolid = schoolid;
        return this;
    }

    private void putFilter(Map<String, String> map) {
        map.put("orderby", orderby);
        // Example: schoolid "12" adds sameschool=1 and schoolid=12, while an empty schoolid adds
        // neither key. A null passed to setFilter would throw here on isEmpty.
        if (!schoolid.isEmpty()) {
            map.put("sameschool", "1");
            map.put("schoolid", schoolid);
        }
    }

    public void LoadNewTrade(String loginuid, String logintoken, int classid, int pageIndex, NewTradeListener listener) {
        this.listener = listener;
        Map<String, String> map = new HashMap<>();
        map.put("api", "info/list");
        map.put("systemType", "android");
        map.put("extra", "price,intro,psalenum");
        map.put("classid", classid + "");
        map.put("loginuid", loginuid);
        map.put("logintoken", logintoken);
        map.put("pageIndex", pageIndex + "");
        putFilter(map);
        NewTradeModel.getInstance().LoadNewTrade(map, this);
    }

    public void LoadMoreNewTrade(String loginuid, String logintoken, int classid, int pageIndex, NewTradeListener listener) {
        this.listener = listener;
        Map<String, String> map = new HashMap<>();
        map.put("api", "info/list");
        map.put("systemType", "android");
        map.put("extra", "price,intro,psalenum");
        map.put("classid", classid + "");
        map.put("loginuid", loginuid);
        map.put("logintoken", logintoken);
        map.put("pageIndex", pageIndex + "");
        putFilter(map);
        NewTradeModel.getInstance().LoadMoreNewTrade(map, this);
    }

    @Override
    public void onNewTrade(NewTradeBean data) {
        // A page passes when its code is 200 or its status is "success". Any other reply is
        // dropped with no callback, so the listener is not told.
        if (data.getCode() == 200 || "success".equals(data.getStatus())) {
            listener.onNewTrade(data);
        }
    }

    @Override
    public void onMoreNewTrade(NewTradeBean data) {
        if (data.getCode() == 200 || "success".equals(data.getStatus())) {
            listener.onMoreNewTrade(data);
        }
    }

    @Override
    public void onFailure(ApiException e) {
        listener.onFailure(e);
    }
}
