/*
 * Forwards keyword searches and their load-more pages to SearchModel, then passes successful
 * results to the listener of the last call. A result passes when its code is 200 or its status is
 * "success"; anything else is logged with the server's info text, and the listener gets no
 * callback. Transport errors arrive through onFailure and are passed straight on.
 */
package com.calmerel.Presenter;

import android.util.Log;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.SearchBean;
import com.calmerel.listener.SearchListener;
import com.calmerel.model.SearchModel;

public class SearchPresenter implements SearchListener {

    private SearchListener listener;

    public static SearchPresenter getInstance() {
        return new SearchPresenter();
    }

    public SearchPresenter() {

    }

    public void searchDataList(SearchListener listener,String keyboard,String tbname, int pageIndex) {
        this.listener = listener;
        // The keyword, table name and page go to the model as given; this presenter builds no
        // request map.
        SearchModel.getInstance().searchDataList(this,keyboard,tbname, pageIndex);
    }

    public void searchMoreDataList(SearchListener listener,String keyboard,String tbname, int pageIndex) {
        this.listener = listener;
        SearchModel.getInstance().searchMoreDataList(this,keyboard,tbname, pageIndex);
    }

    @Override
    public void onSearchListData(SearchBean data) {
        if (data.getCode() == 200 || "success".equals(data.getStatus())) {
            listener.onSearchListData(data);
        } else {
            Log.e("SearchPresenter","错误:"+data.getInfo());
        }
    }

    @Override
    public void onSearchMoreListData(SearchBean data) {
        if (data.getCode() == 200 || "success".equals(data.getStatus())) {
            listener.onSearchMoreListData(data);
        } else {
            Log.e("SearchPresenter","错误:"+data.getInfo());
        }
    }


    @Override
    public void onFailure(ApiException e) {
        listener.onFailure(e);
    }
}
