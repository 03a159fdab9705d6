/*
 * Each method takes the whole parsed reply, and first and later pages share the SearchBean type.
 */
package com.calmerel.listener;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.SearchBean;

/**
 * Callback for search: first page, more pages, failure.
 */
public interface SearchListener {
    void onSearchListData(SearchBean bean);
    void onSearchMoreListData(SearchBean bean);
    void onFailure(ApiException e);
}
