/*
 * Shows one category of trade items as a paged list that the user can filter by sort order, by
 * school scope and by category, each picked from its own drop-down popup. Each pick stores a
 * filter field (orderby, mySchool or classId), restyles that popup's options and calls initData.
 * initData resets paging to page 1 and asks the shared NewTradePresenter for data. Results come
 * back through the NewTradeListener callbacks: onNewTrade replaces the list, onMoreNewTrade
 * appends to it and onFailure rolls back paging. Scrolling to the bottom calls onLoadMore, which
 * requests the next page and keeps further requests closed until a response arrives. onCreate must
 * build the popups before initGetIntent, because it styles option views that only the popup
 * builders create.
 */
package com.calmerel.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.NewTradePresenter;
import com.calmerel.adapter.NewTradeAdapter;
import com.calmerel.beans.NewTradeBean;
import com.calmerel.grwd.R;
import com.calmerel.listener.EndlessRecyclerOnScrollListener;
import com.calmerel.listener.NewTradeListener;
import com.calmerel.utils.Constant;
import com.calmerel.utils.NetWorkUtils;
import com.calmerel.utils.UiUtils;

import java.util.List;

public class TradeClassifyActivity extends SwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, NewTradeListener, EndlessRecyclerOnScrollListener.OnLoadMoreListener, NewTradeAdapter.OnItemClickListener{
    private ImageView mIvBack;
    private TextView mTvTopTitle;
    private TextView mTvSynthesize;
    private TextView mTvFillSchool;
    private TextView mTvFillClassify;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerview;
    private NewTradeAdapter mAdapter;
    /**
     * Gate for load-more. True lets the next scroll to the bottom request another page. It is set
     * false when a page request is sent and when a page comes back with fewer than 20 items. A
     * full page, or onFailure after a failed next-page request, opens it again.
     */
    private boolean isLoad = true;
    /**
     * Page most recently requested. initData resets it to 1 and onLoadMore raises it.
     * onMoreNewTrade checks whether it is back at 1 to drop pages that arrive after the list was
     * replaced.
     */
    private int pageIndex = 1;//分页
    /**
     * Comes from the intent (2 when the extra is missing) or from the category popup, where the
     * five options set 19 to 23. It is sent with every list request.
     */
    private int classId;//分类id数字
    /**
     * "" for composite, "newstime", "price" or "plnum", as set by the sort popup; it is passed to
     * the presenter through setFilter.
     */
    private String orderby="";//按时间，按价格
    /**
     * "1" limits the list to the user's own school and "0" means all schools; schoolid turns this
     * into the value sent.
     */
    private String mySchool = "0"; //本校，全校
    private TextView mTvMan;
    private TextView mTvWuman;
    private TextView mTvNurse;
    private TextView mTv3c;
    private TextView mTvDormitory;
    /**
     * Backdrop area inside the category popup; a click on it only dismisses that popup, like
     * viewSyn and viewSchool in the other two.
     */
    private View view;
    private TextView tvTime;
    private TextView tvComposite;
    private TextView tvPrice;
    private TextView tvPopularity;
    private View viewSyn;
    private PopupWindow popupWindowSchool;
    private TextView tvMySchool;
    private TextView tvFullSchool;
    private View viewSchool;
    private PopupWindow popupWindowSynthesize;
    private PopupWindow popupWindowClassify;
    private LinearLayout mLlSynthesize;
    private LinearLayout mLlFillSchool;
    private LinearLayout mLlFillClassify;
    /**
     * Set to the list from the latest onNewTrade and then grown in place by onMoreNewTrade. It
     * stays null until the first successful load, and onItemClick reads items from it by position.
     */
    private List<NewTradeBean.ResultBean.DataBean> mData;//列表数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: steepStatusBar and initView look up views in the content view, so it
        // must be set first. The three popup builders create the option TextViews that
        // initGetIntent restyles, so they must run before it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_classify);
        steepStatusBar();
        initView();
        newSynPopuWindow();
        newSchoolPopuWindow();
        newClassifyPopuWindow();
        initGetIntent();
        initData();
    }
    //沉侵式
    private void steepStatusBar() {
        // From KitKat on, the status bar is made translucent so the layout reaches under it. The
        // status_bar view is then sized to the status bar height so the page's own views start
        // just below it.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View vStatueBar =  findViewById(R.id.status_bar);
            vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this)));
        }
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mTvSynthesize = (TextView) findViewById(R.id.tv_synthesize);
        mLlSynthesize = (LinearLayout) findViewById(R.id.ll_synthesize);
        mLlSynthesize.setOnClickListener(this);
        mTvFillSchool = (TextView) findViewById(R.id.tv_fill_school);
        mLlFillSchool = (LinearLayout) findViewById(R.id.ll_fill_school);
        mLlFillSchool.setOnClickListener(this);
        mTvFillClassify = (TextView) findViewById(R.id.tv_fill_classify);
        mLlFillClassify = (LinearLayout) findViewById(R.id.ll_fill_classify);
        mLlFillClassify.setOnClickListener(this);

        // A pull-down gesture calls onRefresh, which reloads page 1 through initData.
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        //设置加载动画背景颜色
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainGreen));
        //设置刷新的监听
        mRefreshLayout.setOnRefreshListener(this);

        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        //设置布局管理器
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));

        //设置适配器
        mAdapter = new NewTradeAdapter(this);
        // Item taps reach onItemClick, which reads the tapped item from mData by its adapter
        // position.
        mAdapter.setOnItemClickListener(this);
        mRecyclerview.setAdapter(mAdapter);

        //滑动的监听
        mRecyclerview.addOnScrollListener(new EndlessRecyclerOnScrollListener(this));
    }

    private void initData() {
        // When offline, no request is sent and pageIndex is left alone. Only the refresh spinner
        // is stopped, so a pull-to-refresh does not spin forever.
        if (NetWorkUtils.isNetworkConnected(this)) {
            // Going back to page 1 is what makes onMoreNewTrade ignore a next page that is still
            // in flight from the previous list.
            pageIndex = 1;
            // Sends the current sort order and school filter together with the user id, token and
            // category; the answer arrives in onNewTrade or onFailure.
            NewTradePresenter.getInstance().setFilter(orderby, schoolid()).LoadNewTrade(MyApplication.getInstance().getUserid(), MyApplication.getInstance().getTonk(), classId, pageIndex, this);
        } else {
            endRefreshing();//结束刷新
            Toast.makeText(this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /** The school sent with the list: the user's own for 本校 ("1"), "" (all) otherwise. */
    private String schoolid() {
        // For example, with mySchool "1" it returns the school id stored under MY_SCHOOL_ID, or
        // "0" if none is stored. With mySchool "0" it returns "".
        return mySchool.equals("1") ? getSharedPreferences(Constant.USER_INFO, MODE_PRIVATE)
                .getString(Constant.MY_SCHOOL_ID, "0") : "";
    }

    /**
     * 接收请求参数，classId，请求接口；classifyTitle，标题
     */
    private void initGetIntent() {
        // With the default of 2 none of the switch cases below match, so every category option is
        // left in the unselected look.
        classId = getIntent().getIntExtra(Constant.CLASS_ID, 2);
        mTvTopTitle.setText(getIntent().getStringExtra(Constant.TRADE_CLASSIFY_TITLE));
        //筛选分类学子筛模块
        reRankTextView();
        // Marks the category option that matches the incoming classId in the same way its click
        // case does, and copies its label into the category filter bar.
        switch (classId) {
            case 19:
                mTvFillClassify.setText(mTvMan.getText());
                mTvMan.setTextColor(getResources().getColor(R.color.mainGreen));
                mTvMan.setCompoundDrawables(null, tvDrawable(R.mipmap.man_god_s), null, null);
                break;
            case 20:
                mTvFillClassify.setText(mTvWuman.getText());
                mTvWuman.setTextColor(getResources().getColor(R.color.mainGreen));
                mTvWuman.setCompoundDrawables(null, tvDrawable(R.mipmap.wuman_god_s), null, null);
                break;
            case 21:
                mTvFillClassify.setText(mTvNurse.getText());
                mTvNurse.setTextColor(getResources().getColor(R.color.mainGreen));
                mTvNurse.setCompoundDrawables(null, tvDrawable(R.mipmap.beauty_s), null, null);
                break;
            case 22:
                mTvFillClassify.setText(mTv3c.getText());
                mTv3c.setTextColor(getResources().getColor(R.color.mainGreen));
                mTv3c.setCompoundDrawables(null, tvDrawable(R.mipmap.numerical_s), null, null);
                break;
            case 23:
                mTvFillClassify.setText(mTvDormitory.getText());
                mTvDormitory.setTextColor(getResources().getColor(R.color.mainGreen));
                mTvDormitory.setCompoundDrawables(null, tvDrawable(R.mipmap.dormitory_s), null, null);
                break;
        }
    }
    @Override
    public void onClick(View v) {
        // Every clickable view in the activity and its three popups is routed here. An option
        // click first resets its group's styling, then stores the filter and reloads page 1,
        // highlights the chosen option, copies its label to the filter bar and closes the popup.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
//**************************综合半分模块**********************************
            case R.id.ll_synthesize:
                showPopuWindow(popupWindowSynthesize, v);
                break;
            case R.id.tv_time://时间
                // Clearing all sort options first leaves exactly one of them highlighted after
                // this case.
                reSynTextView();
                orderby="newstime";
                // The request is asynchronous, so the restyling below runs before any data comes
                // back.
                initData();
                mTvSynthesize.setText(tvTime.getText());
                tvTime.setTextColor(getResources().getColor(R.color.mainGreen));
                tvTime.setCompoundDrawables(null, tvDrawable(R.mipmap.time), null, null);
                dismissPopuWindow(popupWindowSynthesize);
                break;
            case R.id.tv_price://价格
                reSynTextView();
                orderby="price";
                initData();
                mTvSynthesize.setText(tvPrice.getText());
                tvPrice.setTextColor(getResources().getColor(R.color.mainGreen));
                tvPrice.setCompoundDrawables(null, tvDrawable(R.mipmap.price), null, null);
                dismissPopuWindow(popupWindowSynthesize);
                break;
//**********************分类筛选模块***********************************
            case R.id.ll_fill_classify:
                showPopuWindow(popupWindowClassify, v);
                break;
            case R.id.tv_man:
                reRankTextView();
                classId = 19;
                initData();
                mTvFillClassify.setText(mTvMan.getText());
                mTvMan.setTextColor(getResources().getColor(R.color.mainGreen));
                mTvMan.setCompoundDrawables(null, tvDrawable(R.mipmap.man_god_s), null, null);
                dismissPopuWindow(popupWindowClassify);
                break;
            case R.id.tv_wuman:
                reRankTextView();
                classId = 20;
                initData();
                mTvFillClassify.setText(mTvWuman.getText());
                mTvWuman.setTextColor(getResources().getColor(R.color.mainGreen));
                mTvWuman.setCompoundDrawables(null, tvDrawable(R.mipmap.wuman_god_s), null, null);
                dismissPopuWindow(popupWindowClassify);
                break;
            case R.id.tv_nurse:
                reRankTextView();
                classId = 21;
                initData();
                mTvFillClassify.setText(mTvNurse.getText());
                mTvNurse.setTextColor(getResources().getColor(R.color.mainGreen));
                mTvNurse.setCompoundDrawables(null, tvDrawable(R.mipmap.beauty_s), null, null);
                dismissPopuWindow(popupWindowClassify);
                break;
            case R.id.tv_3c:
                reRankTextView();
                classId = 22;
                initData();
                mTvFillClassify.setText(mTv3c.getText());
                mTv3c.setTextColor(getResources().getColor(R.color.mainGreen));
                mTv3c.setCompoundDrawables(null, tvDrawable(R.mipmap.numerical_s), null, null);
                dismissPopuWindow(popupWindowClassify);
                break;
            case R.id.tv_dormitory:
                reRankTextView();
                classId = 23;
                initData();
                mTvFillClassify.setText(mTvDormitory.getText());
                mTvDormitory.setTextColor(getResources().getColor(R.color.mainGreen));
                mTvDormitory.setCompoundDrawables(null, tvDrawable(R.mipmap.dormitory_s), null, null);
                dismissPopuWindow(popupWindowClassify);
                break;
            // A tap on the backdrop closes the category popup without changing the filter.
            case R.id.view:
                dismissPopuWindow(popupWindowClassify);
                break;
// ***********************学校筛选模块******************************
            case R.id.ll_fill_school:
                showPopuWindow(popupWindowSchool, v);
                break;
            case R.id.tv_my_school:
                reSchoolTextView();
                // Only the stored flag changes here; schoolid reads it when initData builds the
                // request.
                mySchool="1";
                initData();
                mTvFillSchool.setText(tvMySchool.getText());
                tvMySchool.setTextColor(getResources().getColor(R.color.mainGreen));
                dismissPopuWindow(popupWindowSchool);

                break;
            case R.id.tv_full_school:
                reSchoolTextView();
                mySchool="0";
                initData();
                mTvFillSchool.setText(tvFullSchool.getText());
                tvFullSchool.setTextColor(getResources().getColor(R.color.mainGreen));
                dismissPopuWindow(popupWindowSchool);
                break;
            // Same as the other backdrops: closes the school popup and leaves the filter
            // unchanged.
            case R.id.view_school:
                dismissPopuWindow(popupWindowSchool);
                break;


            // In the sort popup the "_s" drawables are used for the unselected look and the plain
            // ones for the selected look, the other way round from the category popup.
            case R.id.tv_composite://综合
                reSynTextView();
                orderby="";
                initData();
                mTvSynthesize.setText(tvComposite.getText());
                tvComposite.setTextColor(getResources().getColor(R.color.mainGreen));
                tvComposite.setCompoundDrawables(null, tvDrawable(R.mipmap.composite), null, null);
                dismissPopuWindow(popupWindowSynthesize);
                break;
            case R.id.tv_popularity://人气
                reSynTextView();
                // Sorting by popularity sends "plnum" as the order value.
                orderby="plnum";
                initData();
                mTvSynthesize.setText(tvPopularity.getText());
                tvPopularity.setTextColor(getResources().getColor(R.color.mainGreen));
                tvPopularity.setCompoundDrawables(null, tvDrawable(R.mipmap.popularity), null, null);
                dismissPopuWindow(popupWindowSynthesize);
                break;
            case R.id.view_syn:
                dismissPopuWindow(popupWindowSynthesize);
                break;
        }
    }
    //item点击事件
    @Override
    public void onItemClick(View view, int position) {
        //只传分类id和商品id
        startActivityForResult(new Intent(this, ShopDetailsActivity.class)
                .putExtra(Constant.CLASS_ID, mData.get(position).getClassid())
                .putExtra(Constant.ID, mData.get(position).getId()), 0);

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Refreshing keeps the current category, sort and school filters, because initData reads
        // them from the fields.
        initData();
    }

    //滑动到底部时加载更多
    @Override
    public void onLoadMore(View view) {
        // Only one next-page request can be in flight. The gate stays closed until onMoreNewTrade
        // or onFailure reopens it, or a refresh does so in onNewTrade.
        if (isLoad) {
            // The page number is raised before sending. onFailure lowers it again, so a failed
            // page is requested once more on the next scroll.
            pageIndex++;//页面加1
            NewTradePresenter.getInstance().setFilter(orderby, schoolid()).LoadMoreNewTrade(MyApplication.getInstance().getUserid(), MyApplication.getInstance().getTonk(), classId, pageIndex, this);
            isLoad = false;

        }
    }
    //结束刷新
    public void endRefreshing() {
        // The view may not exist yet when this is called, so the null check prevents a crash.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 在anchor下方显示筛选窗口
     */
    public void showPopuWindow(PopupWindow popupWindow,View v) {
        // A second tap on a filter bar while its popup is open does not show it again.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(v);
        }
    }

    public void dismissPopuWindow(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 分类筛选模块
     */
    public void newClassifyPopuWindow() {
        // Inflated without a parent because the PopupWindow becomes this view's container.
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_popup_trade_classify, null);
        //宽度铺满，高度自适应，focusable为true时点击其他区域弹窗消失
        popupWindowClassify = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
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
        view = contentView.findViewById(R.id.view);
        view.setOnClickListener(this);

        popupWindowClassify.setContentView(contentView);
        // 设置popupWindow里的按钮的事件
        popupWindowClassify.setTouchable(true);
        // 设置popupWindow外部区域是否可触摸
        popupWindowClassify.setOutsideTouchable(true);
        // Gives the popup a background, which older platform versions need before outside touches
        // and the back key can dismiss it.
        popupWindowClassify.setBackgroundDrawable(new BitmapDrawable());
    }
    /**
     * 综合筛选模块
     */
    public void newSynPopuWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_synthesize, null);
        tvComposite = (TextView) contentView.findViewById(R.id.tv_composite);
        tvComposite.setOnClickListener(this);
        tvTime = (TextView) contentView.findViewById(R.id.tv_time);
        tvTime.setOnClickListener(this);
        tvPrice = (TextView) contentView.findViewById(R.id.tv_price);
        tvPrice.setOnClickListener(this);
        tvPopularity = (TextView) contentView.findViewById(R.id.tv_popularity);
        tvPopularity.setOnClickListener(this);
        viewSyn = contentView.findViewById(R.id.view_syn);
        viewSyn.setOnClickListener(this);

        // Full width, height wrapped to the content, and focusable so that touches outside the
        // popup close it.
        popupWindowSynthesize = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowSynthesize.setContentView(contentView);
        // 设置popupWindow里的按钮的事件
        popupWindowSynthesize.setTouchable(true);
        // 设置popupWindow外部区域是否可触摸
        popupWindowSynthesize.setOutsideTouchable(true);
        popupWindowSynthesize.setBackgroundDrawable(new BitmapDrawable());

    }
    /**
     * 学校筛选模块
     */
    public void newSchoolPopuWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_school, null);
        tvMySchool = (TextView) contentView.findViewById(R.id.tv_my_school);
        tvMySchool.setOnClickListener(this);
        tvFullSchool = (TextView) contentView.findViewById(R.id.tv_full_school);
        tvFullSchool.setOnClickListener(this);
        viewSchool = contentView.findViewById(R.id.view_school);
        viewSchool.setOnClickListener(this);

        popupWindowSchool = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowSchool.setContentView(contentView);
        // 设置popupWindow里的按钮的事件
        popupWindowSchool.setTouchable(true);
        // 设置popupWindow外部区域是否可触摸
        popupWindowSchool.setOutsideTouchable(true);
        popupWindowSchool.setBackgroundDrawable(new BitmapDrawable());
    }
    /**
     * 分类选项恢复未选中状态
     */
    public void reRankTextView() {
        // Returns all five category options to gray text and their unselected icons; the caller
        // then highlights one.
        mTvMan.setTextColor(getResources().getColor(R.color.grays6));
        mTvWuman.setTextColor(getResources().getColor(R.color.grays6));
        mTvNurse.setTextColor(getResources().getColor(R.color.grays6));
        mTv3c.setTextColor(getResources().getColor(R.color.grays6));
        mTvDormitory.setTextColor(getResources().getColor(R.color.grays6));

        mTvMan.setCompoundDrawables(null, tvDrawable(R.mipmap.man_god), null, null);
        mTvWuman.setCompoundDrawables(null, tvDrawable(R.mipmap.wuman_god), null, null);
        mTvNurse.setCompoundDrawables(null, tvDrawable(R.mipmap.beauty), null, null);
        mTv3c.setCompoundDrawables(null, tvDrawable(R.mipmap.numerical), null, null);
        mTvDormitory.setCompoundDrawables(null, tvDrawable(R.mipmap.dormitory), null, null);

    }
    /**
     * 综合选项恢复未选中状态
     */
    public void reSynTextView() {
        // Resets all four sort options to gray and to their "_s" icons, which are the unselected
        // look here.
        tvComposite.setTextColor(getResources().getColor(R.color.grays6));
        tvTime.setTextColor(getResources().getColor(R.color.grays6));
        tvPrice.setTextColor(getResources().getColor(R.color.grays6));
        tvPopularity.setTextColor(getResources().getColor(R.color.grays6));

        tvComposite.setCompoundDrawables(null, tvDrawable(R.mipmap.composite_s), null, null);
        tvTime.setCompoundDrawables(null, tvDrawable(R.mipmap.time_s), null, null);
        tvPrice.setCompoundDrawables(null, tvDrawable(R.mipmap.price_s), null, null);
        tvPopularity.setCompoundDrawables(null, tvDrawable(R.mipmap.popularity_s), null, null);
    }
    /**
     * 学校选项恢复未选中状态
     */
    public void reSchoolTextView() {
        // The school options have no icons, so only their text color is reset.
        tvMySchool.setTextColor(getResources().getColor(R.color.grays6));
        tvFullSchool.setTextColor(getResources().getColor(R.color.grays6));
    }
    /**
     * 取得设置好边界的drawable，供setCompoundDrawables使用
     * @return
     */
    private Drawable tvDrawable(int resourcesId) {
        // setCompoundDrawables draws a drawable using only its bounds, so it is given its minimum
        // width and height here. Without bounds it would be drawn at zero size.
        Drawable drawable = getResources().getDrawable(resourcesId);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    @Override
    public void onBackPressed() {
        // The back key first closes whichever filter popup is showing, checked in the order sort,
        // school, category. It leaves the screen only when no popup is open.
        if (popupWindowSynthesize != null && popupWindowSynthesize.isShowing()) {
            popupWindowSynthesize.dismiss();
        } else if (popupWindowSchool != null && popupWindowSchool.isShowing()) {
            popupWindowSchool.dismiss();
        } else if (popupWindowClassify != null && popupWindowClassify.isShowing()) {
            popupWindowClassify.dismiss();
        } else {
            super.onBackPressed();
        }

    }
    /************************************presenter接口回调部分*********************************************/
    @Override
    public void onNewTrade(NewTradeBean data) {
        //不足20条说明没有更多数据
        if (data.getResult().getData().size() < 20) {
            // A page of fewer than 20 items is taken as the last one. For example, 13 items closes
            // both the activity's gate and the adapter's flag, so scrolling stops requesting more.
            isLoad = false;
            mAdapter.setLoad(false);
        } else {
            isLoad = true;
            mAdapter.setLoad(true);
        }
        // Replaces the whole list, which is correct for page 1, whether it came from the first
        // load, a refresh or a filter change.
        mData = data.getResult().getData();
        mAdapter.setData(mData);
        endRefreshing();//结束刷新
    }

    @Override
    public void onMoreNewTrade(NewTradeBean data) {
        // Back at page 1, a refresh or a filter has replaced the list this page belonged to.
        if (pageIndex == 1) return;
        // For example, if page 2 was requested and a filter change then reset pageIndex to 1, the
        // late page 2 is dropped above. Otherwise, a page of 8 items here closes paging for good.
        if (data.getResult().getData().size() < 20) {
            isLoad = false;
            mAdapter.setLoad(false);
        } else {
            // Only the activity's gate is reopened. The adapter's flag was already true, since
            // onNewTrade set it that way when it opened paging.
            isLoad = true;
        }
        // Appends to mData, the list handed to the adapter in onNewTrade, and then tells the
        // adapter to redraw.
        mData.addAll(data.getResult().getData());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(ApiException e) {
        // Every failure is logged, including failures from first loads and from next pages.
        Log.e("NewTradeFragment", "e:" + e.toString());
        // A failed next page is given back and paging opens again, so the next scroll retries it.
        if (!isLoad && pageIndex > 1) {
            pageIndex--;
            isLoad = true;
        }
        // The spinner is stopped on every failure so that a pull-to-refresh does not stay stuck
        // showing it.
        endRefreshing();//结束刷新
    }
}
