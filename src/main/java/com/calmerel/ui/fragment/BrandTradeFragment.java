/*
 * Shows a paged two-column grid of brand stores loaded through BranTradePresenter, with
 * pull-to-refresh and scroll-triggered loading of further pages. initData or a refresh asks for
 * page 1, and onBrandTrade replaces the list; onLoadMore asks for the next page, and
 * onMoreBrandTrade appends it. pageIndex and isLoad are shared by these callbacks: a page of fewer
 * than 20 entries ends paging, and onFailure gives back a failed page so it is requested again.
 * Tapping a store opens ShopHomeActivity for its store id.
 */
package com.calmerel.ui.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.calmerel.Http.ApiException;
import com.calmerel.Presenter.BranTradePresenter;
import com.calmerel.adapter.BrandTradeAdapter;
import com.calmerel.beans.BrandTradeBean;
import com.calmerel.grwd.R;
import com.calmerel.listener.BrandTradeListener;
import com.calmerel.listener.EndlessRecyclerOnScrollListener;
import com.calmerel.ui.activity.ShopHomeActivity;
import com.calmerel.utils.Constant;
import com.calmerel.utils.NetWorkUtils;

import java.util.List;

public class BrandTradeFragment extends BaseFragment implements BrandTradeListener,
        BrandTradeAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, EndlessRecyclerOnScrollListener.OnLoadMoreListener {

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerview;
    private GridLayoutManager layoutManager;
    private BrandTradeAdapter mAdapter;
    /**
     * Page last requested, starting from 1.
     */
    private int pageIndex;
    private List<BrandTradeBean.ResultBean.DataBean> mData;
    /**
     * True only while another page may be requested; it is cleared as a request is sent, so
     * repeated scroll events send a single request.
     */
    private boolean isLoad;

    public BrandTradeFragment() {
        // Required empty public constructor
    }

    public static BrandTradeFragment newInstance() {
        return new BrandTradeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_brand_trade;
    }

    @Override
    protected void initData() {
        if (NetWorkUtils.isNetworkConnected(getActivity())) {
            pageIndex = 1;
            // Page 1 restarts paging; later pages go through loadMoreBrandTrade in onLoadMore.
            BranTradePresenter.getInstance().loadBrandTrade(pageIndex, this);
        } else {
            // Without a network the spinner is stopped here, or a pull-to-refresh would keep
            // spinning.
            endRefreshing();
            Toast.makeText(getActivity ( ), "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show ( );
        }
    }

    @Override
    protected void initView(View view) {
        mRecyclerview = view.findViewById(R.id.recyclerview);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.mainGreen));//设置进度圈的颜色
        mRefreshLayout.setOnRefreshListener(this);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup ( ) {
            @Override
            public int getSpanSize(int position) {
                // View type 1 takes one of the two columns, so two such items share a row; any
                // other view type fills the whole row.
                return (mAdapter.getItemViewType(position) != 1) ? 2 : 1;
            }
        });
        mRecyclerview.setLayoutManager(layoutManager);
        mAdapter = new BrandTradeAdapter(getActivity ( ));
        mAdapter.setOnItemClickListener(this);
        mRecyclerview.setAdapter(mAdapter);
        mRecyclerview.addOnScrollListener(new EndlessRecyclerOnScrollListener(this));
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes mData directly, so adapter positions must line up with the data list.
        startActivityForResult(new Intent(getActivity(), ShopHomeActivity.class)
                .putExtra(Constant.STOREID, mData.get(position).getStoreid()), 0);
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore(View view) {
        // Example: page 1 returns 20 entries, so isLoad is true. The first scroll to the end sends
        // page 2 and clears isLoad until its reply or failure arrives.
        if (isLoad) {
            pageIndex += 1;
            BranTradePresenter.getInstance().loadMoreBrandTrade(pageIndex, this);
            isLoad = false;
        }
    }

    @Override
    public void onBrandTrade(BrandTradeBean data) {
        // 20 counts as a full page: 20 entries leave paging on, while 19 or fewer turn it off in
        // both the fragment and the adapter.
        if (data.getResult().getData().size() < 20) {
            //数量不够不执行加载
            isLoad = false;
            mAdapter.setLoad(false);
        } else {
            isLoad = true;
            mAdapter.setLoad(true);
        }
        // The reply replaces the whole list, so a refresh drops earlier pages.
        mData = data.getResult().getData();
        mAdapter.setData(mData);
        endRefreshing();
    }

    @Override
    public void onMoreBrandTrade(BrandTradeBean data) {
        if (data.getResult().getData().size() < 20) {
            //数量不够不执行加载
            isLoad = false;
            mAdapter.setLoad(false);
        } else {
            isLoad = true;
        }
        Log.d("DynamicFragment", "data.size():" + data.getResult().getData().size());
        // Appends to mData, the list last passed to setData, then asks the adapter to redraw;
        // onBrandTrade must have run first.
        mData.addAll(data.getResult().getData());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(ApiException e) {
        Log.e("BrandTradeFragment", "e:" + e);
        // A failed load-more gives its page back, so the next scroll asks for it again.
        if (!isLoad && pageIndex > 1) {
            pageIndex--;
            isLoad = true;
        }
        // Stops the spinner after both refresh and load-more failures.
        endRefreshing();
    }


    /**
     * 结束刷新状态
     */
    public void endRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }
}
