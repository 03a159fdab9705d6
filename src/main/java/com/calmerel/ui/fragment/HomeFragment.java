/*
 * Builds a home screen from a banner carousel, a four-column grid of eight category icons and a
 * two-tab pager with recommended and same-school content, all inside a ScrollableLayout with
 * pull-to-refresh. initData builds the tabs, grid and banner request on views that initView finds,
 * so initView has to run first. As the page scrolls, onScrollChanged fades in the top bar, swaps
 * the search box for a pinned copy of the tab indicator, and turns pull-to-refresh on only near
 * the top. While a finger drags across the pager or banner, onTouch also turns refresh off. When
 * onActivityResult gets result code 100, it reloads the same-school tab and passes the new school
 * id to MainActivity's bbsFragment.
 */
package com.calmerel.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.HomePresenter;
import com.calmerel.adapter.GlideImageLoader;
import com.calmerel.adapter.HomeClassifyAdapter;
import com.calmerel.adapter.HomeTopTabAdapter;
import com.calmerel.adapter.HomeViewPagerAdapter;
import com.calmerel.adapter.viewHolder.CommonViewHolder;
import com.calmerel.beans.RollImgBeans;
import com.calmerel.grwd.MainActivity;
import com.calmerel.grwd.R;
import com.calmerel.listener.HomeRollImgListener;
import com.calmerel.ui.activity.ClassifyInfoActivity;
import com.calmerel.ui.activity.LocSchoolActivity;
import com.calmerel.ui.activity.SearchActivity;
import com.calmerel.utils.Constant;
import com.calmerel.utils.NetWorkUtils;
import com.calmerel.utils.UiUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zh.refreshlibrary.refresh.ScrollableLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 首页页面
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener, OnBannerListener,
        CommonViewHolder.onItemCommonClickListener, HomeRollImgListener, SwipeRefreshLayout.OnRefreshListener, ViewPager.OnPageChangeListener, View.OnTouchListener, ScrollableLayout.ScrollChanged {
    private MyApplication application;
    public LinearLayout ll_top;
    /**
     * Read from shared preferences with "0" as the default when no school is stored;
     * onPageSelected compares against that "0".
     */
    public String schoolId;
    public RecyclerView mRecyclerView;
    public HomeViewPagerAdapter mPageAdapter;
    /**
     * mMagicIndicator sits in the scrolling header and mTopMagicIndicator in the fixed top bar;
     * both are bound to the same viewPager so they show the same selected tab.
     */
    private MagicIndicator mTopMagicIndicator, mMagicIndicator;
    private ViewPager viewPager;
    private GridLayoutManager layoutManager;
    private ScrollableLayout scrollView;
    /**
     * Indexed like the pager pages: onPageSelected uses the page position to pick the scroll
     * container from this list.
     */
    private List<HomeViewPageFragment> tabFragments;
    private RecommendContentFragment recommendFragment;
    public RecommendContentFragment schoolFragment;
    private Banner mBanner;
    public SwipeRefreshLayout mRefreshLayout;
    private ImageView iv_loc, ivSearchImg, ivClassify;
    public LinearLayout llSearch;
    private View vStatueBar;


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * 顶部栏初始透明，并为状态栏留出高度
     *
     * @param view
     */
    private void steepStatusBar(View view) {
        ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        // The bar starts fully transparent and onScrollChanged raises its alpha as the content
        // scrolls up.
        ll_top.setAlpha(0);
        vStatueBar = view.findViewById(R.id.status_bar);
        vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(getActivity())));
        // The bar height is the status bar height plus 50dp; for example, a 72px status bar and
        // 50dp at density 3 (150px) give 222px.
        ll_top.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(getActivity()) + UiUtils.dip2px(getActivity(), 50f)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment;
    }


    /**
     * Eight icons in a four-column grid make two rows; the adapter reports taps to
     * onItemClickListener with positions 0 to 7.
     */
    private void init8ClassData() {
        List<Integer> imgs = new ArrayList<>();
        imgs.add(R.mipmap.c1);
        imgs.add(R.mipmap.c2);
        imgs.add(R.mipmap.c3);
        imgs.add(R.mipmap.c4);
        imgs.add(R.mipmap.c5);
        imgs.add(R.mipmap.c6);
        imgs.add(R.mipmap.c7);
        imgs.add(R.mipmap.c8);
        layoutManager = new GridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(new HomeClassifyAdapter(getActivity(), imgs, this));
    }

    private void initRollImgData() {
        // Requests the "home/slide" slides; the result comes back through onRollImgData or
        // onFailure, and both stop the refresh spinner.
        new HomePresenter().LoadRollImgData("home/slide", this);
    }

    @Override
    protected void initView(View contentView) {
        steepStatusBar(contentView);
        application = (MyApplication) getActivity().getApplication();
        mRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipeRefreshLayout);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainGreen));
        // The refresh spinner comes down from 0 to 150px below the top of the layout.
        mRefreshLayout.setProgressViewOffset(false, 0, 150);
        mRefreshLayout.setOnRefreshListener(this);
        scrollView = (ScrollableLayout) contentView.findViewById(R.id.scrollView);
        // Every scroll of the layout calls onScrollChanged, which drives the top bar fade, the
        // indicator swap and the refresh gate.
        scrollView.setScrollChangedListener(this);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
        // Pager swipes go through onTouch so a sideways drag turns refresh off and is not taken as
        // a pull-down.
        viewPager.setOnTouchListener(this);
        mMagicIndicator = (MagicIndicator) contentView.findViewById(R.id.magicIndicator);
        mTopMagicIndicator = (MagicIndicator) contentView.findViewById(R.id.top_magicIndicator);
        llSearch = (LinearLayout) contentView.findViewById(R.id.ll_search);
        llSearch.setOnClickListener(this);
        iv_loc = (ImageView) contentView.findViewById(R.id.iv_loc);
        ivSearchImg = (ImageView) contentView.findViewById(R.id.iv_search_img);
        ivClassify = (ImageView) contentView.findViewById(R.id.iv_classify);
        iv_loc.setOnClickListener(this);
        ivClassify.setOnClickListener(this);

        mBanner = (Banner) contentView.findViewById(R.id.Banner);
        mBanner.setOnTouchListener(this);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //BANNER_GRAVITY_LEFT		0		轮播控件的指示器显示在左边
        //BANNER_GRAVITY_CENTER		1		轮播控件的指示器显示在中间
        //BANNER_GRAVITY_RIGHT		2		轮播控件的指示器显示在右边
        mBanner.setBannerStyle(1);
        //设置监听
        mBanner.setOnBannerListener(this);

        // init8ClassData uses this field, which is why initData must come after initView.
        this.mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void initData() {
        initTab();
        init8ClassData();
        initRollImgData();
    }

    /**
     * 设置标题栏
     */
    private void initTab() {
        //设置推荐和同校
        List<String> item = new ArrayList<>();
        // Title order must match the order fragments are added to tabFragments below, because the
        // pager pairs them by index.
        item.add("推荐");
        item.add("同校");

        //初始化碎片List
        tabFragments = new ArrayList<>();
        recommendFragment = RecommendContentFragment.newInstance();
        // The recommend tab gets an empty string, while the same-school tab gets the stored school
        // id, which may be the default "0".
        recommendFragment.setData("");
        schoolId = getActivity().getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE).getString(Constant.MY_SCHOOL_ID, "0");
        schoolFragment = RecommendContentFragment.newInstance();
        schoolFragment.setData(schoolId);
        tabFragments.add(recommendFragment);
        tabFragments.add(schoolFragment);

        mPageAdapter = new HomeViewPagerAdapter(getChildFragmentManager(), tabFragments, item);
        viewPager.setAdapter(mPageAdapter);
        viewPager.addOnPageChangeListener(this);
        // The first page is the one shown at start, so its fragment is the scroll container until
        // onPageSelected swaps it.
        scrollView.getHelper().setCurrentScrollableContainer(tabFragments.get(0));

        //下面是top的indicator
        CommonNavigator topCommonNavigator  = new CommonNavigator(getActivity());
        // Both indicators use the same titles and pager; they differ only in the second adapter
        // argument (1 here, 2 for the header one).
        topCommonNavigator.setAdapter(new HomeTopTabAdapter(viewPager, 1, item));
        mTopMagicIndicator.setNavigator(topCommonNavigator);
        // bind forwards the pager's scroll and selection events to the indicator so it tracks the
        // current page.
        ViewPagerHelper.bind(mTopMagicIndicator, viewPager);

        //下面是首页的indicator
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the tab titles across the indicator's full width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new HomeTopTabAdapter(viewPager, 2, item));
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, viewPager);
    }

    @Override
    public void OnBannerClick(int position) {

    }

    @Override
    public void onItemClickListener(int position) {
        //全部分类点击进入分类文章界面
        startActivityForResult(new Intent(getActivity(), ClassifyInfoActivity.class).putExtra(Constant.CLASS_ID, position + 5), 0);
    }

    @Override
    public void onItemLongClickListener(int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search://搜索界面
                // Passes "info" as the table name; NewTradeFragment opens the same SearchActivity
                // with "shop".
                startActivityForResult(new Intent(getActivity(), SearchActivity.class).putExtra(Constant.TB_NAME, "info"), 0);
                break;
            case R.id.iv_loc://地点列表
                // onActivityResult acts on a return from here only when the result code is 100.
                startActivityForResult(new Intent(getActivity(), LocSchoolActivity.class), 0);
                break;
            default:
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // When offline, the spinner is stopped at once and a toast is shown; when online, it stays
        // until the banner callback ends it.
        if (NetWorkUtils.isNetworkConnected(getActivity())) {
            //轮播图刷新
            initRollImgData();
            //跟随滑动的content
            switch (viewPager.getCurrentItem()) {
                case 0:
                    recommendFragment.onRefresh();
                    break;
                case 1:
                    schoolFragment.onRefresh();
                    break;
            }
        } else {
            endRefreshing();
            Toast.makeText(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onRollImgData(List<RollImgBeans.ResultBean> data) {
        // Each slide is turned into its titlepic image address; an empty response gives the banner
        // an empty image list.
        List<String> images = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            images.add(data.get(i).getTitlepic());
        }
        mBanner.setImages(images);
        // start is called after setImages so the carousel runs with the new list.
        mBanner.start();
        // The spinner stops as soon as banner data arrives.
        endRefreshing();
    }

    @Override
    public void onFailure(Throwable e) {
        Log.e("HomeFragment", "e:" + e);
        endRefreshing();
    }

    public void endRefreshing() {
        // The null check makes calls made before initView has found the layout do nothing.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //切换时切换滑动容器
        scrollView.getHelper().setCurrentScrollableContainer(tabFragments.get(position));
        if (position == 1) {
            // "0" is the preference default, so this shows only when no school has been stored;
            // the Snackbar action opens the same location list as tapping iv_loc.
            if (schoolId.equals("0")) {
                Snackbar.make(iv_loc, "还没有选择学校，点击前往选择", Snackbar.LENGTH_SHORT).setAction("选择", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(getActivity(), LocSchoolActivity.class), 0);
                    }
                })
                        .setActionTextColor(ContextCompat.getColor(getActivity(), R.color.mainGreen)).show();
            }
        }


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A drag disables refresh, and lifting or cancelling enables it again, so sideways swipes
        // on the banner or pager cannot start a pull-to-refresh.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //在主界面监听Touch事件
                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnabled(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnabled(false);
                }
                break;
        }
        //这里要return false要不然会导致子界面点击事件无效
        return false;
    }

    @Override
    public void onScrollChanged(int y) {
        // Alpha is the scroll offset over the banner height minus the top bar height; with a 600px
        // banner and a 222px bar, y = 189 gives 189 / 378 = 0.5.
        ll_top.setAlpha((float) y / ((float) mBanner.getHeight() - (float) ll_top.getHeight()));
        // Refresh is allowed only within 3px of the top, so a pull-down in the middle of the page
        // scrolls content instead.
        if (y > 3) {
            if (mRefreshLayout != null) {
                mRefreshLayout.setEnabled(false);
            }
        } else {
            if (mRefreshLayout != null) {
                mRefreshLayout.setEnabled(true);
            }
        }
        // The header height is the banner plus the indicator plus the category grid, minus the top
        // bar; for example, 600 + 120 + 400 - 222 = 898px. Past that offset, the header indicator
        // is under the top bar, so the pinned copy takes the search box's place.
        int head = mBanner.getHeight() + mMagicIndicator.getHeight() + mRecyclerView.getHeight() - ll_top.getHeight();
        if (y > head) {
            llSearch.setVisibility(View.GONE);
            mTopMagicIndicator.setVisibility(View.VISIBLE);
        } else {
            llSearch.setVisibility(View.VISIBLE);
            mTopMagicIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new school id is read again from shared preferences, not from the returned Intent.
        if (resultCode == 100) {
            schoolId = getActivity().getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE).getString(Constant.MY_SCHOOL_ID, "0");
            // setData returns the fragment, so initData can be chained to reload the same-school
            // tab with the new id.
            schoolFragment.setData(schoolId).initData();
            // The cast requires a MainActivity host; bbsFragment and its mySchoolDynamic are each
            // checked for null because they may not exist yet.
            if (((MainActivity) getActivity()).bbsFragment != null) {
                ((MainActivity) getActivity()).bbsFragment.schoolId = schoolId;
                if (((MainActivity) getActivity()).bbsFragment.mySchoolDynamic != null)
                    ((MainActivity) getActivity()).bbsFragment.mySchoolDynamic.setData(schoolId).initData();
            }
        }
    }

}
