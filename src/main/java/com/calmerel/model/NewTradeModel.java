/*
 * Requests trade listings through HttpData with a map built by the caller and sends the result to
 * a NewTradeListener, split into first-load and further-page callbacks.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.NewTradeBean;
import com.calmerel.listener.NewTradeListener;

import java.util.Map;

public class NewTradeModel {
    public static NewTradeModel getInstance() {
        return new NewTradeModel();
    }

    /**
     * First load: the map, including any paging entry it holds, goes to HttpNewTrade, and the bean
     * goes to onNewTrade.
     */
    public void LoadNewTrade(Map<String, String> map, final NewTradeListener listener) {
        HttpData.getInstance().HttpNewTrade(map, new MyObserver<NewTradeBean>() {
            @Override
            public void onNext(NewTradeBean data) {
                listener.onNewTrade(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Identical request; only the callback differs (onMoreNewTrade), so the listener can treat the
     * response as a further page.
     */
    public void LoadMoreNewTrade(Map<String, String> map, final NewTradeListener listener) {
        HttpData.getInstance().HttpNewTrade(map, new MyObserver<NewTradeBean>() {
            @Override
            public void onNext(NewTradeBean data) {
                listener.onMoreNewTrade(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }
}
