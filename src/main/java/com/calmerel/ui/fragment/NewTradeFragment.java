/*
 * Shows a shop home page: a banner of "shop/slide" images, five category shortcuts, a search box,
 * a cart button, and an item list with pull-to-refresh and load-more. initData resets paging to
 * page 1 and asks NewTradePresenter for the first page and HomePresenter for the slides.
 * onNewTrade then replaces the list, and onMoreNewTrade appends to it. pageIndex and isLoad work
 * together to control paging: a load-more raises the page and clears isLoad until a response of 20
 * or more items sets it again, and a failed load-more rolls the page back. initData reads the
 * application field that initView sets, so initView must run first.
 */
package com.calmerel.ui.fragment;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.HomePresenter;
import com.calmerel.Presenter.NewTradePresenter;
import com.calmerel.adapter.GlideImageLoader;
import com.calmerel.adapter.NewTradeAdapter;
import com.calmerel.beans.NewTradeBean;
import com.calmerel.beans.RollImgBeans;
import com.calmerel.grwd.MainActivity;
import com.calmerel.grwd.R;
import com.calmerel.listener.EndlessRecyclerOnScrollListener;
import com.calmerel.listener.HomeRollImgListener;
import com.calmerel.listener.NewTradeListener;
import com.calmerel.ui.activity.SearchActivity;
import com.calmerel.ui.activity.ShopDetailsActivity;
import com.calmerel.ui.activity.ShopingCartActivity;
import com.calmerel.ui.activity.TradeClassifyActivity;
import com.calmerel.utils.Constant;
import com.calmerel.utils.NetWorkUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zh.refreshlibrary.refresh.ScrollableLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 新交易首个页面
 * fragment_new_trade
 */

public class NewTradeFragment extends BaseFragment implements View.OnClickListener, NewTradeListener, OnBannerListener, HomeRollImgListener, NewTradeAdapter.OnItemClickListener, EndlessRecyclerOnScrollListener.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private MyApplication application;
    private ScrollableLayout scrollableLayout;
    /**
     * The text of each shortcut view is sent as the category title when it is tapped.
     */
    public TextView mTvMan, mTvWuman, mTvNurse, mTv3c, mTvDormitory;
    private LinearLayout llSearch, llMore;
    private FloatingActionButton fabtnShopigCart;
    /**
     * Holds the rows from the last first-page load plus any appended pages; onItemClick reads ids
     * from it by position.
     */
    private List<NewTradeBean.ResultBean.DataBean> mData;
    private RecyclerView recyclerview;
    private LinearLayoutManager layoutManager;
    private NewTradeAdapter mAdapter;
    /**
     * Page number of the last list request, starting at 1.
     */
    private int pageIndex = 1;
    /**
     * True when another page may exist and no load-more request is waiting for its response.
     */
    private boolean isLoad = true;

    private Banner mBanner;
    private SwipeRefreshLayout mRefreshLayout;

    public static NewTradeFragment newInstance() {
        return new NewTradeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_trade;
    }


    @Override
    protected void initData() {
        if(NetWorkUtils.isNetworkConnected(getActivity())){
            // Resetting to page 1 makes a refresh start the list over, not continue from the last
            // loaded page.
            pageIndex = 1;
            NewTradePresenter.getInstance().LoadNewTrade(application.getUserid(), application.getTonk(), 2, pageIndex, this);
            // Banner slides come from "shop/slide" and arrive through onRollImgData or
            // onFailure(Throwable).
            new HomePresenter().LoadRollImgData("shop/slide", this);
        }else{
            // When offline, no request is sent, so the spinner is stopped here and a toast
            // explains why.
            endRefreshing();
            Toast.makeText(getActivity(),"网络连接失败，请检查网络",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initView(View contentView) {
        application = (MyApplication) getActivity().getApplication();
        fabtnShopigCart= (FloatingActionButton) contentView.findViewById(R.id.floatingActionButton);
        fabtnShopigCart.setOnClickListener(this);
        mRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipeRefreshLayout);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainGreen));
        mRefreshLayout.setOnRefreshListener(this);
        llSearch = (LinearLayout) contentView.findViewById(R.id.ll_search);
        llSearch.setOnClickListener(this);
        llMore = (LinearLayout) contentView.findViewById(R.id.ll_more);
        llMore.setOnClickListener(this);
        mTvMan = (TextView) contentView.findViewById(R.id.tv_man);
        mTvMan.setOnClickListener(this);
        mTvWuman = (TextView) contentView.findViewById(R.id.tv_wuman);
        mTvWuman.setOnClickListener(this);
        mTvNurse = (TextView) contentView.findViewById(R.id.tv_nurse);
        mTvNurse.setOnClickListener(this);
        mTv3c = (TextView) contentView.findViewById(R.id.tv_3c);
        mTv3c.setOnClickListener(this);
        mTvDormitory = (TextView) contentView.findViewById(R.id.tv_dormitory);
        mTvDormitory.setOnClickListener(this);
        recyclerview = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        layoutManager = new LinearLayoutManager(getActivity());//竖向布局
        recyclerview.setLayoutManager(layoutManager);
        mAdapter = new NewTradeAdapter(getActivity());
        mAdapter.setOnItemClickListener(this);
        recyclerview.setAdapter(mAdapter);
        // When the list is scrolled near its end, this listener calls onLoadMore.
        recyclerview.addOnScrollListener(new EndlessRecyclerOnScrollListener(this));
        scrollableLayout = (ScrollableLayout) contentView.findViewById(R.id.scrollView);
        // The item list is set as the container ScrollableLayout passes vertical scrolling to.
        scrollableLayout.getHelper().setCurrentScrollableContainer(recyclerview);
        //滚轮图片
        mBanner = (Banner) contentView.findViewById(R.id.Banner);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //BANNER_GRAVITY_LEFT		0		轮播控件的指示器显示在左边
        //BANNER_GRAVITY_CENTER		1		轮播控件的指示器显示在中间
        //BANNER_GRAVITY_RIGHT		2		轮播控件的指示器显示在右边
        mBanner.setBannerStyle(1);
        //设置监听
        mBanner.setOnBannerListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search://搜索界面  注意此时的SearchActivity
                //shop  为商品的内容
                startActivityForResult(new Intent(getActivity(), SearchActivity.class).putExtra(Constant.TB_NAME, "shop"), 0);
                break;
            case R.id.tv_man://分类跳转
                // Each shortcut opens its own class id, from 19 to 23, together with the title
                // from the tapped view's text.
                startActivityForResult(new Intent(getActivity(), TradeClassifyActivity.class).putExtra(Constant.CLASS_ID, 19).putExtra(Constant.TRADE_CLASSIFY_TITLE, mTvMan.getText().toString()), 0);
                break;
            case R.id.tv_wuman:
                startActivityForResult(new Intent(getActivity(), TradeClassifyActivity.class).putExtra(Constant.CLASS_ID, 20).putExtra(Constant.TRADE_CLASSIFY_TITLE, mTvWuman.getText().toString()), 0);
                break;
            case R.id.tv_nurse:
                startActivityForResult(new Intent(getActivity(), TradeClassifyActivity.class).putExtra(Constant.CLASS_ID, 21).putExtra(Constant.TRADE_CLASSIFY_TITLE, mTvNurse.getText().toString()), 0);
                break;
            case R.id.tv_3c:
                startActivityForResult(new Intent(getActivity(), TradeClassifyActivity.class).putExtra(Constant.CLASS_ID, 22).putExtra(Constant.TRADE_CLASSIFY_TITLE, mTv3c.getText().toString()), 0);
                break;
            case R.id.tv_dormitory:
                startActivityForResult(new Intent(getActivity(), TradeClassifyActivity.class).putExtra(Constant.CLASS_ID, 23).putExtra(Constant.TRADE_CLASSIFY_TITLE, mTvDormitory.getText().toString()), 0);
                break;
            case R.id.ll_more://全部分类查看
                ((MainActivity) getActivity()).tradeFragment.mViewPager.setCurrentItem(1);
                break;
            case R.id.floatingActionButton://进入购物车
                // TYPE_SHOP_HOME is passed as both the extra key and its value.
                startActivityForResult(new Intent(getActivity(), ShopingCartActivity.class).putExtra(Constant.TYPE_SHOP_HOME, Constant.TYPE_SHOP_HOME), 0);
                break;
        }

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Refresh just reruns initData, which resets paging and reloads both the list and the
        // banner.
        initData();
    }

    /**
     * 上拉加载更多
     *
     * @param view
     */
    @Override
    public void onLoadMore(View view) {
        if (isLoad) {
            // The page number is raised before the request, so onFailure can roll it back if the
            // request fails.
            pageIndex++;
            NewTradePresenter.getInstance().LoadMoreNewTrade(application.getUserid(), application.getTonk(), 2, pageIndex, this);
            // isLoad is cleared right after sending, so more scroll events cannot send duplicate
            // requests before this one answers.
            isLoad = false;
        }
    }

    @Override
    public void OnBannerClick(int position) {
    }

    /**
     * RecyclerView的Item点击事件
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        // Opens the details screen with the classid and id of the row at the tapped position.
        startActivityForResult(new Intent(getActivity(), ShopDetailsActivity.class).putExtra(Constant.TYPE_SHOP_HOME, Constant.TYPE_SHOP_HOME).putExtra(Constant.CLASS_ID, mData.get(position).getClassid()).putExtra(Constant.ID, mData.get(position).getId()), 0);
    }

    /**
     * 首次刷新界面
     *
     * @param data
     */
    @Override
    public void onNewTrade(NewTradeBean data) {
        // A page of fewer than 20 items is taken as the last one; for example, 12 items set isLoad
        // false and tell the adapter to stop loading, while 20 items allow another page.
        if (data.getResult().getData().size() < 20) {
            isLoad = false;
            mAdapter.setLoad(isLoad);
        } else {
            isLoad = true;
            mAdapter.setLoad(isLoad);
        }
        // A first-page response replaces the whole list instead of appending to it.
        mData = data.getResult().getData();
        mAdapter.setData(mData);
        endRefreshing();
    }

    /**
     * 上拉加载获取数据
     *
     * @param data
     */
    @Override
    public void onMoreNewTrade(NewTradeBean data) {
        // Uses the same 20-item threshold; the adapter is told only when paging stops.
        if (data.getResult().getData().size() < 20) {
            isLoad = false;
            mAdapter.setLoad(isLoad);
        } else {
            isLoad = true;
        }
        // New rows are added at the end of mData, and the adapter is then told the data changed.
        mData.addAll(data.getResult().getData());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(ApiException e) {
        Log.e("NewTradeFragment", "e:" + e.toString());
        // A failed load-more gives its page back, so the next scroll asks for it again.
        if (!isLoad && pageIndex > 1) {
            pageIndex--;
            isLoad = true;
        }
        endRefreshing();
    }

    @Override
    public void onRollImgData(List<RollImgBeans.ResultBean> data) {
        // Each slide becomes its titlepic image address for the banner, as on the home screen.
        List<String> images = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            images.add(data.get(i).getTitlepic());
        }
        mBanner.setImages(images);
        mBanner.start();
        endRefreshing();
    }

    @Override
    public void onFailure(Throwable e) {
        Log.e("NewTradeFragment", "e:" + e.toString());
        // A banner failure only stops the spinner and leaves the paging state alone.
        endRefreshing();
    }

    public void endRefreshing() {
        // The null check makes calls made before initView has found the layout do nothing.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }
}
