/*
 * Runs a paged search through SearchPresenter and lists the results in a RecyclerView with
 * pull-to-refresh and endless scrolling. The typed text and the TB_NAME intent extra choose what
 * is searched; TB_NAME also picks the row layout and the detail screen. pageIndex, isLoad and
 * mData are shared by searchData, onLoadMore and the two result callbacks: page 1 replaces mData,
 * later pages append to it. Any page with fewer than 20 items turns paging off. The activity
 * registers on the default EventBus in onCreate and unregisters in onDestroy, and a TYPE_SEARCH
 * string event closes it.
 */
package com.calmerel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.calmerel.Http.ApiException;
import com.calmerel.Presenter.SearchPresenter;
import com.calmerel.adapter.SearchAdapter;
import com.calmerel.beans.SearchBean;
import com.calmerel.grwd.R;
import com.calmerel.listener.EndlessRecyclerOnScrollListener;
import com.calmerel.listener.SearchListener;
import com.calmerel.utils.Constant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends SwipeBackActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SearchListener, SearchAdapter.OnItemClickListener, EndlessRecyclerOnScrollListener.OnLoadMoreListener {
    private ImageView mIvBack;
    private ImageView mIvSearchImg;
    private EditText mEtSearch;
    private ImageView mIvSearch;
    private RecyclerView mRecyclerview;
    private LinearLayout mLlSearch;
    private SearchAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * The last requested page, counted from 1.
     */
    private int pageIndex;
    private SearchBean mData;
    /**
     * True while more pages may exist; kept in step with the adapter through setLoad.
     */
    private boolean isLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        EventBus.getDefault().register(this);
        initView();

    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mIvSearchImg = findViewById(R.id.iv_search_img);
        mLlSearch = findViewById(R.id.ll_search);
        mIvSearch = findViewById(R.id.iv_search);
        mIvSearch.setOnClickListener(this);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.mainGreen));
        mRefreshLayout.setOnRefreshListener(this);
        mEtSearch = findViewById(R.id.et_search);
        mRecyclerview = findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SearchAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerview.setAdapter(mAdapter);
        // The scroll listener calls back into onLoadMore when the list nears its end.
        mRecyclerview.addOnScrollListener(new EndlessRecyclerOnScrollListener(this));

    }

    /**
     * 搜索数据
     *
     * @param data 搜索内容
     */
    private void searchData(String data) {
        // A new search always starts again from page 1, with paging on until a short page.
        pageIndex = 1;
        isLoad = true;
        mAdapter.setLoad(true);
        // The TB_NAME extra is sent as the search target and also read by getViewType.
        SearchPresenter.getInstance().searchDataList(this, data, getIntent().getStringExtra(Constant.TB_NAME), pageIndex);
    }

    /**
     * Returns 1 for "info" and 2 for anything else. equals is called on the extra, so TB_NAME must
     * be set.
     */
    public int getViewType() {
        int viewType = 1;
        if (getIntent().getStringExtra(Constant.TB_NAME).equals("info")) {
            viewType = 1;
        } else {
            viewType = 2;
        }
        return viewType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                // The spinner shows first; an empty query clears it at once, otherwise a result or
                // failure callback clears it through endRefreshing.
                mRefreshLayout.setRefreshing(true);
                if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
                    Toast.makeText(SearchActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                    endRefreshing();
                } else {
                    searchData(mEtSearch.getText().toString());
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // View type 1 opens GoodsDetailsActivity and type 2 opens ShopDetailsActivity, each given
        // the classid and id of the row at this position in mData, with request code 0.
        if (getViewType() == 1) {
            startActivityForResult(new Intent(this, GoodsDetailsActivity.class)
                    .putExtra(Constant.CLASS_ID, mData.getResult().getData().get(position).getClassid())
                    .putExtra(Constant.ID, mData.getResult().getData().get(position).getId()),0);
        } else {
            startActivityForResult(new Intent(this, ShopDetailsActivity.class)
                    .putExtra(Constant.CLASS_ID, mData.getResult().getData().get(position).getClassid())
                    .putExtra(Constant.ID, mData.getResult().getData().get(position).getId()), 0);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the current text from page 1, without the empty check that the
        // search button makes.
        searchData(mEtSearch.getText().toString());
    }

    @Override
    public void onLoadMore(View view) {
        if (isLoad) {
            if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
                Toast.makeText(SearchActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // The page is incremented before the request, so onFailure can step it back.
                pageIndex++;
                SearchPresenter.getInstance().searchMoreDataList(this, mEtSearch.getText().toString(), getIntent().getStringExtra(Constant.TB_NAME), pageIndex);
            }
        }
    }

    @Override
    public void onSearchListData(SearchBean data) {
        mData = data;
        // For example, 20 results leave paging on, while 7 turn it off for both this activity and
        // the adapter.
        if (data.getResult().getData().size() < 20) {
            mAdapter.setLoad(false);
            isLoad = false;
        }
        mAdapter.setViewType(getViewType());
        mAdapter.setData(mData.getResult().getData());
        endRefreshing();
    }

    @Override
    public void onSearchMoreListData(SearchBean data) {
        // Back at page 1, a new search has replaced the list this page belonged to.
        if (pageIndex == 1) return;
        // Later pages append to mData's list, so item clicks index into the combined list.
        mData.getResult().getData().addAll(data.getResult().getData());
        if (data.getResult().getData().size() < 20) {
            mAdapter.setLoad(false);
            isLoad = false;
        }
        mAdapter.setViewType(getViewType());
        mAdapter.setData(mData.getResult().getData());
        endRefreshing();
    }

    @Override
    public void onFailure(ApiException e) {
        Log.e("SearchActivity", "e:" + e);
        // A failed next page is given back, so the next scroll asks for it again.
        if (pageIndex > 1) pageIndex--;
        endRefreshing();
    }

    /**
     * Stops the spinner; called after every result, failure or rejected empty search.
     */
    public void endRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Receives on the main thread every String posted to the default bus; only TYPE_SEARCH closes
     * the screen, and other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayEventBus(String code){
        if(code.equals(Constant.TYPE_SEARCH)){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
