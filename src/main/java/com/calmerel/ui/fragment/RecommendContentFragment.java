/*
 * Shows a paged list of recommended goods for one school as a page inside MainActivity's home
 * fragment. The owner gives the school query through setData. onCreateView then builds the list
 * and calls initData, which resolves the school id and asks HomePresenter for page 1. Scrolling to
 * the end asks for the next page. onRecommendData replaces the rows and onMoreRecommendData
 * appends to them, with 20 rows as a full page. The pull-to-refresh spinner belongs to
 * activity.homeFragment: this fragment stops it when a result or failure arrives, and turns it off
 * while the list is being dragged.
 */
package com.calmerel.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.HomePresenter;
import com.calmerel.adapter.RecommendContentAdapter;
import com.calmerel.beans.HomeRecommendBean;
import com.calmerel.grwd.MainActivity;
import com.calmerel.grwd.R;
import com.calmerel.listener.EndlessRecyclerOnScrollListener;
import com.calmerel.listener.HomeRecommendListener;
import com.calmerel.ui.activity.GoodsDetailsActivity;
import com.calmerel.utils.Constant;

import java.util.List;

public class RecommendContentFragment extends HomeViewPageFragment implements HomeRecommendListener,RecommendContentAdapter.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener,EndlessRecyclerOnScrollListener.OnLoadMoreListener,View.OnTouchListener{
    public RecommendContentAdapter mAdapter;
    private List<HomeRecommendBean.ResultBean.DataBean> mData;
    /**
     * Page number starting at 1: initData resets it, onLoadMore raises it and a failed load-more
     * lowers it.
     */
    public int pageIndex = 1;
    /**
     * Gate for onLoadMore. It is false while a load-more request is out and after a page shorter
     * than 20 rows.
     */
    public boolean isLoad = true;
    private HomePresenter presenter;
    private String query;
    private MyApplication application;
    public RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Set in initView by casting the host, so the host must be a MainActivity whose homeFragment
     * is set before results or touches arrive.
     */
    MainActivity activity;

    public static RecommendContentFragment newInstance() {
        RecommendContentFragment fragment = new RecommendContentFragment();
        // setData keeps the query here as well, so a fragment the system recreates has it.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recommend_content_fragment,container,false);
        // initView must run before initData, because it creates the presenter and reads query from
        // the arguments.
        initView(view);
        initData();
        return view;
    }

    private void initView(View contentView) {
        application = (MyApplication) getActivity().getApplication();
        // The arguments win over the field. If setData was never called, query is "" and initData
        // sends it without the preference lookup.
        query = getArguments().getString(Constant.MY_SCHOOL_ID, "");
        // A new presenter is made each time the view is created.
        presenter = new HomePresenter();
        activity = (MainActivity) getActivity();
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        mRecyclerView.setOnTouchListener(this);
        initRecyclerView();
    }

    /**
     * Must be called before the view is created, because initData reads query right away. The
     * value "0" turns off loading while no school is stored.
     */
    public RecommendContentFragment setData(String content) {
        this.query = content;
        // Relies on the Bundle set by newInstance; getArguments would be null for a fragment built
        // another way.
        getArguments().putString(Constant.MY_SCHOOL_ID, content);
        return this;
    }

    private void initRecyclerView() {
        // Removes the overscroll glow at the ends of the list.
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new RecommendContentAdapter(getActivity());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Registers this fragment as the load-more listener, whose onLoadMore asks for the next
        // page.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(this));
    }

    public void initData() {
        pageIndex = 1;
        // A non-empty query, "0" too, is replaced by the school id stored in preferences, or "0"
        // if none is stored; a query of "0" then loads nothing. An empty query is sent as is.
        if (!TextUtils.isEmpty(query)) {
            // Overwrites query, so onLoadMore later sends the same resolved id.
            query = getActivity().getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE).getString(Constant.MY_SCHOOL_ID, "0");
        }
        if (!query.equals("0")) {
            presenter.LoadRecommendData(query, MyApplication.getInstance().getUserid(), MyApplication.getInstance().getTonk(), pageIndex, RecommendContentFragment.this);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // TYPE_UNUSED_HOME is used as both the extra's key and its value, and classid and id are
        // passed as the row holds them.
        startActivityForResult(new Intent(getActivity(), GoodsDetailsActivity.class)
                .putExtra(Constant.TYPE_UNUSED_HOME,Constant.TYPE_UNUSED_HOME)
                .putExtra(Constant.CLASS_ID,mData.get(position).getClassid())
                .putExtra(Constant.ID,mData.get(position).getId()),0);
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore(View view) {
        if (isLoad) {
            pageIndex++;
            // Sends the next page with the query resolved by the last initData.
            presenter.LoadMoreRecommendData(query, application.getUserid(), application.getTonk(), pageIndex, RecommendContentFragment.this);
            isLoad = false;
        }
    }

    @Override
    public void onRecommendData(List<HomeRecommendBean.ResultBean.DataBean> data) {
        // Pages hold 20 rows. Example: 20 rows keeps load-more on, and 19 marks the last page and
        // turns it off in the adapter too.
        if (data.size() < 20) {
            isLoad = false;
            mAdapter.setLoad(false);
        } else {
            isLoad = true;
            mAdapter.setLoad(true);
        }
        // Replaces the rows and stops the home fragment's refresh spinner.
        mData = data;
        mAdapter.setData(mData);
        mAdapter.notifyDataSetChanged();
        activity.homeFragment.endRefreshing();
    }

    @Override
    public void onMoreRecommendData(List<HomeRecommendBean.ResultBean.DataBean> data) {
        if (data.size() < 20) {
            isLoad = false;
            mAdapter.setLoad(false);
        } else {
            // The adapter's load flag is left unchanged here.
            isLoad = true;
        }
        // Appends to the list from onRecommendData, so a first page must have arrived before any
        // load-more reply.
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onFailure(Throwable e) {
        Log.e("RecommendContentFragmen", "e:" + e);
        // A failed load-more gives its page back, so the next scroll asks for it again.
        if (!isLoad && pageIndex > 1) {
            // Example: scrolling sends page 2 with isLoad false, and a failure resets pageIndex to
            // 1 and isLoad to true. After a refresh pageIndex is 1, so a failed refresh changes
            // neither.
            pageIndex--;
            isLoad = true;
        }
        activity.homeFragment.endRefreshing();
    }

    @Override
    public View getScrollableView() {
        // Gives the list as this page's scrollable view, as HomeViewPageFragment asks.
        return mRecyclerView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // keep the parent's pull-to-refresh disabled while the list is being dragged
        switch (event.getAction()){
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (activity.homeFragment.mRefreshLayout!=null)activity.homeFragment.mRefreshLayout.setEnabled(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (activity.homeFragment.mRefreshLayout!=null)activity.homeFragment.mRefreshLayout.setEnabled(false);
                break;
        }
        return false;
    }
}
