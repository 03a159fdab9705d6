/*
 * Runs keyword searches through HttpData and sends each page of results to a SearchListener, with
 * one callback for the first page and another for later pages. Errors go to onFailure. Each
 * observer overrides subscribe and complete with empty methods.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.SearchBean;
import com.calmerel.listener.SearchListener;

import io.reactivex.disposables.Disposable;

public class SearchModel {

    public static SearchModel getInstance() {
        return new SearchModel();
    }

    /**
     * keyboard, tbname and pageIndex go to HttpSearchSchoolList as given, and the first-load
     * result goes to onSearchListData.
     */
    public void searchDataList(final SearchListener listener, String keyboard,String tbname,int pageIndex) {
        HttpData.getInstance().HttpSearchSchoolList(keyboard,tbname,pageIndex, new MyObserver<SearchBean>() {
            // Empty overrides skip any onSubscribe and onComplete handling in MyObserver, because
            // super is not called.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SearchBean data) {
                listener.onSearchListData(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }

            @Override
            public void onComplete() {

            }

        });
    }

    /**
     * Same request, with pageIndex chosen by the caller for the next page; only the callback,
     * onSearchMoreListData, differs.
     */
    public void searchMoreDataList(final SearchListener listener, String keyboard,String tbname,int pageIndex) {
        HttpData.getInstance().HttpSearchSchoolList(keyboard,tbname,pageIndex, new MyObserver<SearchBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SearchBean data) {
                listener.onSearchMoreListData(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
