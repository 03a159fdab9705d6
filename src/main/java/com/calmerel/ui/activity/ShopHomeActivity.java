/*
 * Shows one store's page: a header with the store's picture, name and notice, above a paged list
 * of its goods. A swipe refreshes the page and scrolling to the end adds the next page. The store
 * id comes from the launching intent, and initData resets paging before asking ShopHomePresenter
 * for the header and page 1; the answers return through the ShopHomeListener callbacks. pageIndex,
 * isLoad and loadingMore are shared by onLoadMore, onShopList, onMoreShopList and onFailure, so a
 * new load-more starts only after the previous one answered or a refresh reset it. A String event
 * equal to the shop-home type finishes the page.
 */
package com.calmerel.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aitangba.swipeback.SwipeBackActivity;
import com.bumptech.glide.Glide;
import com.calmerel.Http.ApiException;
import com.calmerel.Presenter.ShopHomePresenter;
import com.calmerel.adapter.NewTradeAdapter;
import com.calmerel.beans.NewTradeBean;
import com.calmerel.beans.ShopHomeInfoBean;
import com.calmerel.grwd.R;
import com.calmerel.listener.EndlessRecyclerOnScrollListener;
import com.calmerel.listener.ShopHomeListener;
import com.calmerel.utils.Constant;
import com.calmerel.utils.UiUtils;
import com.zh.refreshlibrary.refresh.ScrollableLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopHomeActivity extends SwipeBackActivity implements ShopHomeListener, View.OnClickListener ,
        SwipeRefreshLayout.OnRefreshListener, EndlessRecyclerOnScrollListener.OnLoadMoreListener, NewTradeAdapter.OnItemClickListener{


    private ImageView ivBack;
    private ImageView ivShare;
    private ImageView ivUserImg;
    private TextView tvShopName;
    private TextView tvShopInfo;
    private RecyclerView recyclerView;
    private NewTradeAdapter mAdapter;
    private ScrollableLayout scrollableLayout;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Sent unchanged with every list request; nothing in this class reassigns it.
     */
    private String orderby = "";
    /**
     * Page last requested: initData sets it to 1, onLoadMore raises it, and onFailure lowers it
     * again when a load-more fails.
     */
    private int pageIndex;
    private String storeid;
    /**
     * Whether more pages may exist; initData sets it true, and a page shorter than 20 items sets
     * it false. It is mirrored to the adapter through setLoad.
     */
    private boolean isLoad;
    /**
     * True from a load-more request until its page or a failure comes back; a refresh drops it.
     */
    private boolean loadingMore;
    private LinearLayout llBg;
    /**
     * Rows shown by the adapter: onShopList replaces this list with the response list, and
     * onMoreShopList appends to it before calling notifyDataSetChanged, so onItemClick can index
     * it by adapter position.
     */
    private List<NewTradeBean.ResultBean.DataBean> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_home);
        // Subscribes PayEventBus to String events; onDestroy unregisters, so a destroyed page
        // stops receiving them.
        EventBus.getDefault().register(this);

        steepStatusBar();

        // Read before initData, which sends it with every request.
        storeid = getIntent().getStringExtra(Constant.STOREID);
        initView();
        initData();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ivShare = findViewById(R.id.iv_share);
        ivShare.setOnClickListener(this);
        ivUserImg = findViewById(R.id.iv_user_img);
        llBg = findViewById(R.id.ll_bg);
        tvShopName = findViewById(R.id.tv_shop_name);
        tvShopInfo = findViewById(R.id.tv_shop_info);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NewTradeAdapter(this);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        // Registers this activity as the load-more listener; onLoadMore ignores calls while isLoad
        // is false or loadingMore is true.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(this));

        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollView);
        scrollableLayout.getHelper().setCurrentScrollableContainer(recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainGreen));
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Resets paging to page 1 with loading enabled and clears any pending load-more, then requests
     * both the header and the first page; onCreate and onRefresh both call it, so a
     * pull-to-refresh reloads the header too.
     */
    private void initData() {
        pageIndex = 1;
        isLoad = true;
        loadingMore = false;
        mAdapter.setLoad(true);
        ShopHomePresenter.getInstance().loadShopHomeInfo(storeid,this);
        ShopHomePresenter.getInstance().loadShopHomeList(storeid,orderby,pageIndex,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        // Opens the details page for the tapped row, passing the shop-home type marker along with
        // the row's class id and id taken from mData at the same position.
        startActivityForResult(new Intent(this, ShopDetailsActivity.class).putExtra(Constant.TYPE_SHOP_TRAND_HOME,Constant.TYPE_SHOP_TRAND_HOME)
                .putExtra(Constant.CLASS_ID, mData.get(position).getClassid())
        .putExtra(Constant.ID, mData.get(position).getId()),0);
    }


    @Override
    public void onRefresh() {
        initData();
    }



    @Override
    public void onLoadMore(View view) {
        // Example: with pageIndex 2 and nothing pending, this sets loadingMore, raises the page to
        // 3 and asks for page 3; another scroll before page 3 returns is ignored.
        if (isLoad && !loadingMore) {
            loadingMore = true;
            pageIndex++;
            ShopHomePresenter.getInstance().loadMoreShopHomeList(storeid,orderby,pageIndex,this);
        }
    }



    @Override
    public void onShopInfo(ShopHomeInfoBean data) {
        Glide.with(this).load(data.getResult().getUserpic()).into(ivUserImg);
        tvShopName.setText(data.getResult().getStorename());
        tvShopInfo.setText(data.getResult().getNotice());
    }

    @Override
    public void onShopList(NewTradeBean data) {
        // A page shorter than 20 items means there is nothing more to load
        if (data.getResult().getData().size() < 20) {
            isLoad = false;
            mAdapter.setLoad(false);
        }
        // Replaces the list outright, so a refresh drops any pages loaded earlier, and a load-more
        // sent before this page came back.
        pageIndex = 1;
        loadingMore = false;
        mData = data.getResult().getData();
        mAdapter.setData(mData);
        endRefreshing();
    }

    @Override
    public void onMoreShopList(NewTradeBean data) {
        // A page asked for before a refresh belongs to the old list.
        if (!loadingMore) return;
        loadingMore = false;
        if (data.getResult().getData().size() < 20) {
            isLoad = false;
            mAdapter.setLoad(false);
        }
        // Example: two full pages of 20 followed by one of 7 leave mData with 47 rows and isLoad
        // false, so no further scroll asks for more.
        mData.addAll(data.getResult().getData());
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onFailure(ApiException e) {
        Log.e("NewTradeFragment", "e:" + e.toString());
        // A failed load-more gives its page number back, so the next scroll asks for it again.
        if (loadingMore) {
            loadingMore = false;
            pageIndex--;
        }
        endRefreshing();
    }

    /**
     * Stops the pull-to-refresh spinner; called after a first page arrives and after any failure.
     */
    private void endRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * On KitKat and later makes the status bar translucent so the layout draws beneath it, then
     * sets the status_bar placeholder's height to the status bar height from UiUtils so content
     * starts below it.
     */
    private void steepStatusBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View vStatueBar = findViewById(R.id.status_bar);
            vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this)));
        }
    }


    /**
     * Finishes this page when a String event equal to TYPE_SHOP_TRAND_HOME arrives, the same
     * marker onItemClick passes to the details page; other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayEventBus(String code) {
        if (code.equals(Constant.TYPE_SHOP_TRAND_HOME)) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
