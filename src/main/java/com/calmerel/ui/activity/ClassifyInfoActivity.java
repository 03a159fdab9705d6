/*
 * Shows a paged list of listings for one category, narrowed by a school filter and a sort order.
 * Each filter is chosen from one of three drop-down popups. Every filter change or pull-to-refresh
 * resets to page one and sends a request through ClassifyPresenter. The reply arrives in
 * onClassifyData, which replaces the list, or in onMoreClassifyData, which appends a later page.
 * Scrolling near the end calls onLoadMore, which advances pageIndex only while isLoad allows it;
 * the reply callbacks and onFailure set isLoad again. The screen registers with EventBus for its
 * whole lifetime and closes itself when a particular string event is posted.
 */
package com.calmerel.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.ClassifyPresenter;
import com.calmerel.adapter.RecommendContentAdapter;
import com.calmerel.beans.HomeRecommendBean;
import com.calmerel.grwd.R;
import com.calmerel.listener.ClassifyListener;
import com.calmerel.listener.EndlessRecyclerOnScrollListener;
import com.calmerel.utils.Constant;
import com.calmerel.utils.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分类信息界面
 */

public class ClassifyInfoActivity extends SwipeBackActivity implements View.OnClickListener ,
        RecommendContentAdapter.OnItemClickListener,ClassifyListener , SwipeRefreshLayout.OnRefreshListener,EndlessRecyclerOnScrollListener.OnLoadMoreListener{
    private ImageView ivBack;
    /**
     * List adapter for the recycler view. It receives the category id, the paging flag and the
     * data from the reply callbacks.
     */
    public RecommendContentAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearManager;//线性管理器
    private TextView tvSynthesize,tvFullSchoolTab,tvFillClassify;
    private LinearLayout llSynthesize,llFillSchool,llFillClassify,activityClassifyInfo;
    private PopupWindow popupWindowSynthesize,popupWindowSchool,popupWindowClassify;
    private TextView tvComposite,tvTime,tvPrice,tvPopularity,tvMySchool,tvFullSchool,tvPartTimeJob,tvSkilledServices,
            tvCampusLife,tvRenting,tvMobileDigital,tvComputer,tvClothing,tvBeautyMakeup,tvFullClass;
    /**
     * vStatueBar is only looked up on KitKat and later, so it stays null on older devices.
     */
    private View viewSyn,viewSchool,view,vStatueBar;
    private SwipeRefreshLayout mRefreshLayout;
    private MyApplication application;
    private SharedPreferences preferences;
    /**
     * Page number sent with each request. initData resets it to 1, onLoadMore raises it, and
     * onFailure lowers it back after a failed next page.
     */
    public int pageIndex =1 ;//页码
    /**
     * Category id sent as classid. It also picks the extra field list in formData, the detail
     * screen in onItemClick and the adapter's item type. Selecting the whole-category option sets
     * it to 1.
     */
    private int classId ;
    /**
     * Null until the first onClassifyData. After that it is the list handed to the adapter, and it
     * grows with each appended page.
     */
    private List<HomeRecommendBean.ResultBean.DataBean> mData;
    private boolean isLoad = true;//判断是否进行分页请求
    /**
     * Sent as the orderby parameter. The composite option sets it back to the empty string; the
     * other sort options set newstime, price or plnum.
     */
    private String orderby= "";
    /**
     * Empty means no school filter, and formData then leaves out both school parameters. "0" is
     * the starting value and also the default read from preferences when no school is stored. A
     * class id outside 5 to 12 leaves the starting "0" in place, and because it is not empty it is
     * sent as the school id.
     */
    private String schoolid = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the steps below matters. initView must find mRecyclerView before
        // initRecyClerView uses it. The three popup builders must run before initIntetData,
        // because that method recolours popup text views and reads their text.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_info);
        // Matched by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        application = (MyApplication) getApplication();
        steepStatusBar();
        initView();
        initRecyClerView();
        newSynPopuWindow();
        newSchoolPopuWindow();
        newRankPopuWindow();
        initIntetData();
        initData();
    }

    /**
     * 设置状态栏参数
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void steepStatusBar () {
        // A translucent status bar lets the layout draw under it. The placeholder view is
        // therefore resized to the status bar height, which pushes the content below the bar. On
        // older versions the placeholder keeps its layout size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            vStatueBar = findViewById(R.id.status_bar);
            //动态设置顶部状态栏高度
            vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,
                    UiUtils.getStatusHeight(this)));
        }
    }

    /**
     * Every click listener set here is this activity, so all taps are routed through the switch in
     * onClick by view id.
     */
    private void initView() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        // 设置刷新指示的颜色
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainGreen));
        mRefreshLayout.setOnRefreshListener(this);

        ivBack=(ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvSynthesize=(TextView) findViewById(R.id.tv_synthesize);
        llSynthesize=(LinearLayout) findViewById(R.id.ll_synthesize);
        llSynthesize.setOnClickListener(this);

        tvFullSchoolTab = (TextView) findViewById(R.id.tv_fill_school);
        llFillSchool = (LinearLayout) findViewById(R.id.ll_fill_school);
        llFillSchool.setOnClickListener(this);

        tvFillClassify = (TextView) findViewById(R.id.tv_fill_classify);
        llFillClassify = (LinearLayout) findViewById(R.id.ll_fill_classify);
        llFillClassify.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    }
    /**
     * 实例化RecyclerView
     */
    private void initRecyClerView(){
        linearManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearManager);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new RecommendContentAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // The scroll listener calls back into onLoadMore on this activity.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(this));
    }
    /**
     * 接收前页面传值
     */
    private void initIntetData(){
        // Without the extra, the category defaults to 5.
        classId = getIntent().getIntExtra(Constant.CLASS_ID, 5);//分类类型id

        // Greys every category item and gives it its unselected icon first, so only the case below
        // ends up highlighted. A class id with no case here leaves every item grey and the tab
        // with its layout text.
        reRankTextView();
        switch (classId){
            case 5:
                // Categories 5 to 8 open without a school filter. Categories 9 to 12 go through
                // setMySchool and start filtered to the user's own school.
                schoolid = "";
                tvFillClassify.setText(tvMobileDigital.getText());
                tvMobileDigital.setTextColor(getResources().getColor(R.color.mainGreen));//修改之前TextView字体颜色
                tvMobileDigital.setCompoundDrawables(null, tvDrawable(R.mipmap.mobile_digital), null, null);
                break;
            case 6:
                schoolid = "";
                tvFillClassify.setText(tvComputer.getText());
                tvComputer.setTextColor(getResources().getColor(R.color.mainGreen));
                tvComputer.setCompoundDrawables(null,tvDrawable(R.mipmap.computer),null,null);
                break;
            case 7:
                schoolid = "";
                tvFillClassify.setText(tvClothing.getText());
                tvClothing.setTextColor(getResources().getColor(R.color.mainGreen));
                tvClothing.setCompoundDrawables(null,tvDrawable(R.mipmap.clothing),null,null);
                break;
            case 8:
                schoolid = "";
                tvFillClassify.setText(tvBeautyMakeup.getText());
                tvBeautyMakeup.setTextColor(getResources().getColor(R.color.mainGreen));
                tvBeautyMakeup.setCompoundDrawables(null,tvDrawable(R.mipmap.beauty_makeup),null,null);
                break;
            case 9:
                setMySchool();
                tvFillClassify.setText(tvRenting.getText());
                tvRenting.setTextColor(getResources().getColor(R.color.mainGreen));
                tvRenting.setCompoundDrawables(null,tvDrawable(R.mipmap.renting),null,null);

                break;
            case 10:
                setMySchool();
                tvFillClassify.setText(tvPartTimeJob.getText());
                tvPartTimeJob.setTextColor(getResources().getColor(R.color.mainGreen));
                tvPartTimeJob.setCompoundDrawables(null,tvDrawable(R.mipmap.part_time_job),null,null);
                break;
            case 11:
                setMySchool();
                tvFillClassify.setText(tvSkilledServices.getText());
                tvSkilledServices.setTextColor(getResources().getColor(R.color.mainGreen));
                tvSkilledServices.setCompoundDrawables(null,tvDrawable(R.mipmap.skilled_services),null,null);
                break;
            case 12:
                setMySchool();
                tvFillClassify.setText(tvCampusLife.getText());
                tvCampusLife.setTextColor(getResources().getColor(R.color.mainGreen));
                tvCampusLife.setCompoundDrawables(null,tvDrawable(R.mipmap.campus_life),null,null);
                break;
        }
    }

    /**
     * 默认加载个人学校数据
     */
    private void setMySchool(){
        // Reads the stored school id and falls back to "0" when none is stored. On that fallback
        // no request is made here, although the tab still shows the my-school label. On screen
        // creation the popup is not showing yet, so the dismiss call does nothing.
        schoolid = getSharedPreferences(Constant.USER_INFO, MODE_PRIVATE)
                .getString(Constant.MY_SCHOOL_ID,"0");
        tvFullSchoolTab.setText(tvMySchool.getText());
        tvMySchool.setTextColor(getResources().getColor(R.color.mainGreen));
        dismissRankPopuWindow(popupWindowSchool);
        if (!schoolid.equals("0")) {
            initData();
        }
    }

    /**
     * 组装请求参数并加载数据
     */
    public void formData(boolean init) {
        // Builds a fresh parameter map on every call, so values from an earlier filter cannot
        // carry over.
        Map<String, String> map = new HashMap<>();
        // The extra parameter lists the category-specific fields to return. For example, 9 asks
        // for rental fields, 10 for job fields, 11 and 12 for label, and every other id, including
        // 1, for the price and area fields.
        if (classId == 9){
            map.put("extra","money,housetype,area,quarters,Renovation,configure,judge");
        }else if (classId == 10){
            map.put("extra","RecruitType,people,money,Settlement,address,Education,experience,Contacts");
        }else if (classId == 11 || classId == 12){
            map.put("extra","label");
        }else {
            map.put("extra","tprice,price,myarea,pmaxnum");
        }
        // Example: schoolid "37" adds sameschool=1 and schoolid=37. An empty schoolid sends
        // neither, so results come from all schools.
        if (!TextUtils.isEmpty(schoolid)) {
            map.put("sameschool","1");
            map.put("schoolid",schoolid);
        }

        map.put("api", "info/list");
        map.put("systemType", "android");
        map.put("classid", "" + classId);
        map.put("orderby", orderby);
        map.put("request", "info_item");
        map.put("pageIndex", "" + pageIndex);
        // Login id and token come from the application object on each call, so the current values
        // are always sent.
        map.put("loginuid", application.getUserid());
        map.put("logintoken", application.getTonk());
        // The flag only chooses the presenter method. The first-page call is answered in
        // onClassifyData, which replaces the list. The next-page call is answered in
        // onMoreClassifyData, which appends.
        if (init) {
            ClassifyPresenter.getInstance().LoadClassifyData(map, this);
        } else {
            ClassifyPresenter.getInstance().LoadMoreClassifyData(map, this);
        }
    }

    public void initData() {
        // Going back to page 1 tells onMoreClassifyData to drop any later page still arriving for
        // the old list. isLoad is not touched here; the reply sets it.
        pageIndex = 1;
        formData(true);
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore(View v) {
        // isLoad stops the scroll listener from requesting again while a page is in flight. Only
        // onClassifyData or onMoreClassifyData set it back to true, after a full page, or onFailure,
        // which gives a failed page back. An error reply leaves paging off until a refresh or a new
        // filter succeeds.
        if (isLoad) {
            // formData reads pageIndex, so it has to be raised before the request is built.
            pageIndex++;
            formData(false);
            isLoad = false;//防止多次调用加载更多
        }
    }
    @Override
    public void onItemClick(View view ,int position) {
        // Picks the detail screen by the screen's current category and passes along the tapped
        // listing's own class id and id. mData is indexed by the adapter position, so it must be
        // the same list order the adapter shows.
        Intent intent = new Intent();
        if (classId == 9){
            // For rentals, judge "0" (whitespace trimmed) opens the landlord-style detail, and any
            // other value opens the seeker-style detail.
            if (mData.get(position).getJudge().trim().equals("0")){
                intent.setClass(this, HouseForRentDetailActivity.class);//详情传参为 该房子的主体是房东还是租客
            }else {
                intent.setClass(this, WantRentHouseDetailsActivity.class);//详情传参为 该房子的主体是房东还是租客
            }
        }else if (classId == 10){
            intent.setClass(this, WorkDetailsActivity.class);//工作列表-兼职详情
        }else if (classId == 11 || classId == 12){
            intent.setClass(this, SkillDetailsActivity.class);//手艺服务-校园生活详情
        }else {
            intent.setClass(this, GoodsDetailsActivity.class);//通用的商品学校详情
        }
        intent.putExtra(Constant.CLASS_ID, mData.get(position).getClassid());//类别id,value
        intent.putExtra(Constant.ID,mData.get(position).getId());
        startActivityForResult(intent,0);
    }

    @Override
    public void onClick(View v) {
        // Tab taps open the matching popup below the tab. Option taps follow one pattern: reset
        // the group's colours, set the filter field, reload page one, then update the tab label,
        // highlight the choice and close the popup. The field must be set before initData, because
        // formData reads it.
        switch (v.getId()){
            //返回键
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_synthesize:
                popupWindowSynthesize.showAsDropDown(v);
                break;
            case R.id.ll_fill_school:
                popupWindowSchool.showAsDropDown(v);
                break;
            case R.id.ll_fill_classify:
                popupWindowClassify.showAsDropDown(v);
                break;
            case R.id.tv_time:
                reSynTextView();
                orderby = "newstime";
                initData();
                tvSynthesize.setText(tvTime.getText());
                tvTime.setTextColor(getResources().getColor(R.color.mainGreen));
                tvTime.setCompoundDrawables(null, tvDrawable(R.mipmap.time), null, null);
                dismissRankPopuWindow(popupWindowSynthesize);
                break;
            case R.id.tv_price:
                reSynTextView();
                orderby = "price";
                initData();
                tvSynthesize.setText(tvPrice.getText());
                tvPrice.setTextColor(getResources().getColor(R.color.mainGreen));
                tvPrice.setCompoundDrawables(null,tvDrawable(R.mipmap.price),null,null);
                dismissRankPopuWindow(popupWindowSynthesize);
                break;
            case R.id.tv_part_time_job:
                reRankTextView();
                classId = 10;
                initData();
                tvFillClassify.setText(tvPartTimeJob.getText());
                tvPartTimeJob.setTextColor(getResources().getColor(R.color.mainGreen));
                tvPartTimeJob.setCompoundDrawables(null,tvDrawable(R.mipmap.part_time_job),null,null);
                dismissRankPopuWindow(popupWindowClassify);
                break;
            // R.id.view, view_school and view_syn are areas inside the popup layouts that only
            // close their popup.
            case R.id.view:
                dismissRankPopuWindow(popupWindowClassify);
                break;
            case R.id.tv_mobile_digital:
                reRankTextView();
                classId = 5;
                initData();
                tvFillClassify.setText(tvMobileDigital.getText());
                tvMobileDigital.setTextColor(getResources().getColor(R.color.mainGreen));//修改之前TextView字体颜色
                tvMobileDigital.setCompoundDrawables(null, tvDrawable(R.mipmap.mobile_digital), null, null);
                dismissRankPopuWindow(popupWindowClassify);
                break;
            case R.id.tv_computer:
                reRankTextView();
                classId = 6;
                initData();
                tvFillClassify.setText(tvComputer.getText());
                tvComputer.setTextColor(getResources().getColor(R.color.mainGreen));
                tvComputer.setCompoundDrawables(null,tvDrawable(R.mipmap.computer),null,null);
                dismissRankPopuWindow(popupWindowClassify);
                break;
            case R.id.tv_clothing:
                reRankTextView();
                classId = 7;
                initData();
                tvFillClassify.setText(tvClothing.getText());
                tvClothing.setTextColor(getResources().getColor(R.color.mainGreen));
                tvClothing.setCompoundDrawables(null,tvDrawable(R.mipmap.clothing),null,null);
                dismissRankPopuWindow(popupWindowClassify);
                break;
            case R.id.tv_beauty_makeup:
                reRankTextView();
                classId = 8;
                initData();
                tvFillClassify.setText(tvBeautyMakeup.getText());
                tvBeautyMakeup.setTextColor(getResources().getColor(R.color.mainGreen));
                tvBeautyMakeup.setCompoundDrawables(null,tvDrawable(R.mipmap.beauty_makeup),null,null);
                dismissRankPopuWindow(popupWindowClassify);
                break;
            case R.id.tv_renting:
                reRankTextView();
                classId = 9;
                initData();
                tvFillClassify.setText(tvRenting.getText());
                tvRenting.setTextColor(getResources().getColor(R.color.mainGreen));
                tvRenting.setCompoundDrawables(null,tvDrawable(R.mipmap.renting),null,null);
                dismissRankPopuWindow(popupWindowClassify);
                break;
            case R.id.tv_skilled_services:
                reRankTextView();
                classId = 11;
                initData();
                tvFillClassify.setText(tvSkilledServices.getText());
                tvSkilledServices.setTextColor(getResources().getColor(R.color.mainGreen));
                tvSkilledServices.setCompoundDrawables(null,tvDrawable(R.mipmap.skilled_services),null,null);
                dismissRankPopuWindow(popupWindowClassify);
                break;
            case R.id.tv_campus_life:
                reRankTextView();
                classId = 12;
                initData();
                tvFillClassify.setText(tvCampusLife.getText());
                tvCampusLife.setTextColor(getResources().getColor(R.color.mainGreen));
                tvCampusLife.setCompoundDrawables(null,tvDrawable(R.mipmap.campus_life),null,null);
                dismissRankPopuWindow(popupWindowClassify);
                break;
            case R.id.tv_full_class:
                // Category 1 highlights no item: reRankTextView greys the eight category items,
                // and tvFullClass is never recoloured. The tab label is set from a fixed string
                // rather than from a view.
                reRankTextView();
                classId = 1;
                initData();
                tvFillClassify.setText("全部分类");
                dismissRankPopuWindow(popupWindowClassify);
                break;
            case R.id.tv_my_school:
                // The same steps as setMySchool, plus clearing the school colours first. With no
                // stored school ("0") the tab label changes, but no request is sent, so the list
                // keeps its previous results.
                reSchoolTextView();
                schoolid = getSharedPreferences(Constant.USER_INFO, MODE_PRIVATE)
                        .getString(Constant.MY_SCHOOL_ID,"0");
                tvFullSchoolTab.setText(tvMySchool.getText());
                tvMySchool.setTextColor(getResources().getColor(R.color.mainGreen));
                dismissRankPopuWindow(popupWindowSchool);
                if (!schoolid.equals("0")) {
                    initData();
                }
                break;
            case R.id.tv_full_school:
                reSchoolTextView();
                // An empty school id makes formData leave out the school parameters.
                schoolid = "";
                initData();
                tvFullSchoolTab.setText(tvFullSchool.getText());
                tvFullSchool.setTextColor(getResources().getColor(R.color.mainGreen));
                dismissRankPopuWindow(popupWindowSchool);
                break;
            case R.id.view_school:
                dismissRankPopuWindow(popupWindowSchool);
                break;
            case R.id.tv_composite:
                reSynTextView();
                orderby = "";
                initData();
                tvSynthesize.setText(tvComposite.getText());
                tvComposite.setTextColor(getResources().getColor(R.color.mainGreen));
                tvComposite.setCompoundDrawables(null,tvDrawable(R.mipmap.composite),null,null);
                dismissRankPopuWindow(popupWindowSynthesize);
                break;
            case R.id.tv_popularity:
                reSynTextView();
                orderby = "plnum";
                initData();
                tvSynthesize.setText(tvPopularity.getText());
                tvPopularity.setTextColor(getResources().getColor(R.color.mainGreen));
                tvPopularity.setCompoundDrawables(null,tvDrawable(R.mipmap.popularity),null,null);
                dismissRankPopuWindow(popupWindowSynthesize);
                break;
            case R.id.view_syn:
                dismissRankPopuWindow(popupWindowSynthesize);
                break;
        }
    }
    //关闭popwindow
    public void dismissRankPopuWindow(PopupWindow popupWindow){
        // Does nothing for a null popup or one that is already closed, so it can be called without
        // checking state first.
        if (popupWindow!=null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }
    /**
     * 分类popu
     */

    public void newRankPopuWindow(){
        // Builds the category popup and wires each option to onClick. This must run before
        // initIntetData and reRankTextView, which dereference these views.
        View contentView= LayoutInflater.from(this).inflate(R.layout.popuwindow_rank, null);
        // The last argument makes the window focusable, so it takes touch and back-key focus.
        popupWindowClassify =new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        tvMobileDigital=(TextView) contentView.findViewById(R.id.tv_mobile_digital);
        tvMobileDigital.setOnClickListener(this);
        tvComputer=(TextView) contentView.findViewById(R.id.tv_computer);
        tvComputer.setOnClickListener(this);
        tvClothing=(TextView) contentView.findViewById(R.id.tv_clothing);
        tvClothing.setOnClickListener(this);
        tvBeautyMakeup=(TextView) contentView.findViewById(R.id.tv_beauty_makeup);
        tvBeautyMakeup.setOnClickListener(this);
        tvRenting=(TextView) contentView.findViewById(R.id.tv_renting);
        tvRenting.setOnClickListener(this);
        tvPartTimeJob=(TextView) contentView.findViewById(R.id.tv_part_time_job);
        tvPartTimeJob.setOnClickListener(this);
        tvSkilledServices=(TextView) contentView.findViewById(R.id.tv_skilled_services);
        tvSkilledServices.setOnClickListener(this);
        tvCampusLife=(TextView) contentView.findViewById(R.id.tv_campus_life);
        tvCampusLife.setOnClickListener(this);
        tvFullClass=(TextView) contentView.findViewById(R.id.tv_full_class);
        tvFullClass.setOnClickListener(this);
        view=contentView.findViewById(R.id.view);
        view.setOnClickListener(this);
        popupWindowClassify.setContentView(contentView);
        popupWindowClassify.setTouchable(true);
        popupWindowClassify.setOutsideTouchable(true);
        // A background drawable together with outside touch lets a tap outside the popup close it
        // on older Android versions. The same setup is used in the two other popup builders.
        popupWindowClassify.setBackgroundDrawable(new BitmapDrawable());
    }
    /**
     * 综合popu
     */

    public void newSynPopuWindow(){
        // Builds the sort popup. Its four options set orderby in onClick.
        View contentView= LayoutInflater.from(this).inflate(R.layout.popuwindow_synthesize, null);

        tvComposite=(TextView) contentView.findViewById(R.id.tv_composite);
        tvComposite.setOnClickListener(this);
        tvTime=(TextView) contentView.findViewById(R.id.tv_time);
        tvTime.setOnClickListener(this);
        tvPrice=(TextView) contentView.findViewById(R.id.tv_price);
        tvPrice.setOnClickListener(this);
        tvPopularity=(TextView) contentView.findViewById(R.id.tv_popularity);
        tvPopularity.setOnClickListener(this);
        viewSyn=contentView.findViewById(R.id.view_syn);
        viewSyn.setOnClickListener(this);
        popupWindowSynthesize =new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);

        popupWindowSynthesize.setContentView(contentView);
        popupWindowSynthesize.setTouchable(true);
        popupWindowSynthesize.setOutsideTouchable(true);
        popupWindowSynthesize.setBackgroundDrawable(new BitmapDrawable());
    }
    /**
     * 学校popu
     */

    public void newSchoolPopuWindow(){
        // Builds the school popup, with options for the user's school and for all schools.
        View contentView= LayoutInflater.from(this).inflate(R.layout.popuwindow_school, null);
        tvMySchool=(TextView) contentView.findViewById(R.id.tv_my_school);
        tvMySchool.setOnClickListener(this);

        tvFullSchool=(TextView) contentView.findViewById(R.id.tv_full_school);
        tvFullSchool.setOnClickListener(this);
        viewSchool=(View) contentView.findViewById(R.id.view_school);
        viewSchool.setOnClickListener(this);
        popupWindowSchool =new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);

        popupWindowSchool.setContentView(contentView);
        popupWindowSchool.setTouchable(true);
        popupWindowSchool.setOutsideTouchable(true);
        popupWindowSchool.setBackgroundDrawable(new BitmapDrawable());
    }
    /**
     * 分类还原tv状态
     */
    public void reRankTextView(){
        // Resets all eight category items to grey with their "_s" icons. A selection then swaps
        // one item to its plain icon and the main green colour.
        tvMobileDigital.setTextColor(getResources().getColor(R.color.grays6));
        tvComputer.setTextColor(getResources().getColor(R.color.grays6));
        tvClothing.setTextColor(getResources().getColor(R.color.grays6));
        tvBeautyMakeup.setTextColor(getResources().getColor(R.color.grays6));
        tvRenting.setTextColor(getResources().getColor(R.color.grays6));
        tvPartTimeJob.setTextColor(getResources().getColor(R.color.grays6));
        tvSkilledServices.setTextColor(getResources().getColor(R.color.grays6));
        tvCampusLife.setTextColor(getResources().getColor(R.color.grays6));

        tvMobileDigital.setCompoundDrawables(null,tvDrawable(R.mipmap.mobile_digital_s),null,null);
        tvComputer.setCompoundDrawables(null,tvDrawable(R.mipmap.computer_s),null,null);
        tvClothing.setCompoundDrawables(null,tvDrawable(R.mipmap.clothing_s),null,null);
        tvBeautyMakeup.setCompoundDrawables(null,tvDrawable(R.mipmap.beauty_makeup_s),null,null);
        tvRenting.setCompoundDrawables(null,tvDrawable(R.mipmap.renting_s),null,null);
        tvPartTimeJob.setCompoundDrawables(null,tvDrawable(R.mipmap.part_time_job_s),null,null);
        tvSkilledServices.setCompoundDrawables(null,tvDrawable(R.mipmap.skilled_services_s),null,null);
        tvCampusLife.setCompoundDrawables(null,tvDrawable(R.mipmap.campus_life_s),null,null);
    }
    /**
     * 综合textview状态还原
     */
    public void reSynTextView(){
        // The same reset for the four sort options.
        tvComposite.setTextColor(getResources().getColor(R.color.grays6));
        tvTime.setTextColor(getResources().getColor(R.color.grays6));
        tvPrice.setTextColor(getResources().getColor(R.color.grays6));
        tvPopularity.setTextColor(getResources().getColor(R.color.grays6));

        tvComposite.setCompoundDrawables(null,tvDrawable(R.mipmap.composite_s),null,null);
        tvTime.setCompoundDrawables(null,tvDrawable(R.mipmap.time_s),null,null);
        tvPrice.setCompoundDrawables(null,tvDrawable(R.mipmap.price_s),null,null);
        tvPopularity.setCompoundDrawables(null,tvDrawable(R.mipmap.popularity_s),null,null);
    }
    /**
     * 学校textview状态还原
     */
    public void reSchoolTextView(){

        // Only the text colours are reset here, because the school options carry no icons.
        tvMySchool.setTextColor(getResources().getColor(R.color.grays6));
        tvFullSchool.setTextColor(getResources().getColor(R.color.grays6));
    }

    /**
     * textview在android中头部添加一个图标
     */
    private Drawable tvDrawable(int resourcesId){
        // setCompoundDrawables draws a drawable at its own bounds. Without setBounds the icon
        // would have empty bounds and not show, so it is sized to its minimum width and height.
        Drawable drawable = getResources().getDrawable(resourcesId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }
    @Override
    public void onBackPressed() {
        // Each back press closes at most one open popup, checked in sort, school, category order.
        // Only when none is open does the default back handling run.
        if (popupWindowSynthesize!=null && popupWindowSynthesize.isShowing()){
            popupWindowSynthesize.dismiss();
        }else if (popupWindowSchool!=null && popupWindowSchool.isShowing()){
            popupWindowSchool.dismiss();
        }else if (popupWindowClassify!=null && popupWindowClassify.isShowing()){
            popupWindowClassify.dismiss();
        }else {
            super.onBackPressed();
        }
    }
    @Override
    public void onClassifyData(HomeRecommendBean data) {
        // A page holds 20 items. Fewer means this is the last page, so paging is switched off. For
        // example, 20 items keep onLoadMore active, while 7 items stop it.
        if (data.getResult().getData().size() < 20) {
            isLoad = false;
            mAdapter.setLoad(false);
        } else {
            isLoad = true;
            mAdapter.setLoad(true);
        }
        // The category type is given to the adapter before the data, so the new items are shown
        // with the current category's layout.
        mAdapter.setClassifyType(classId);
        // Keeps the reply's list as mData, so later pages are appended to this same list.
        mData = data.getResult().getData();
        mAdapter.setData(mData);
        endRefreshing();
    }

    @Override
    public void onMoreClassifyData(HomeRecommendBean data) {
        // Back at page 1, a refresh or a filter has replaced the list this page belonged to.
        if (pageIndex == 1) return;
        // The same 20-item rule as the first page. Here a short page switches paging off in both
        // the field and the adapter.
        if (data.getResult().getData().size() < 20) {
            isLoad = false;
            mAdapter.setLoad(false);
        } else {
            isLoad = true;
        }
        mAdapter.setClassifyType(classId);
        // Appends to mData, the list last passed to setData, then redraws the whole list.
        mData.addAll(data.getResult().getData());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorData(HomeRecommendBean data) {
        // Leaves pageIndex and isLoad as they are and only stops the refresh spinner.
        Toast.makeText(this, "请求数据出错", Toast.LENGTH_SHORT).show();
        endRefreshing();
    }

    @Override
    public void onFailure(Throwable e) {
        Log.e("RecommendContentFragmen", "e:" + e);
        // A failed next page is given back and paging opens again, so the next scroll retries it.
        if (!isLoad && pageIndex > 1) {
            pageIndex--;
            isLoad = true;
        }
        endRefreshing();
    }

    /**
     * Stops the pull-to-refresh spinner after any reply, including errors and failures. The null
     * check covers a callback that arrives before initView has run.
     */
    private void endRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayEventBus(String code) {
        if(code.equals(Constant.TYPE_UNUSED_HOME)){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to the destroyed activity and from
        // holding a reference to it.
        EventBus.getDefault().unregister(this);//解除注册
    }
}
