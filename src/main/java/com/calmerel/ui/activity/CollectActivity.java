/*
 * Shows the user's collected items as a paged list, with pull-to-refresh, loading more on scroll,
 * and an edit mode for choosing items and deleting them. Requests go through the CollectPresenter
 * singleton, which answers through this activity's CollectListener methods: the first page, a
 * later page, a delete result, or a failure. mData holds the loaded rows and is read by the click,
 * select and paging handlers, while pageIndex and isLoad decide which page is asked for next.
 * favaidList gathers the ids of chosen rows from the adapter's select callbacks, and the delete
 * button sends one request per id.
 */
package com.calmerel.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aitangba.swipeback.SwipeBackActivity;
import com.calmerel.Http.ApiException;
import com.calmerel.Presenter.CollectPresenter;
import com.calmerel.adapter.CollectAdapter;
import com.calmerel.beans.CollectBean;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.grwd.R;
import com.calmerel.listener.CollectListener;
import com.calmerel.listener.EndlessRecyclerOnScrollListener;
import com.calmerel.utils.Constant;
import com.calmerel.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述 我的收藏界面
 */

public class CollectActivity extends SwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, CollectListener,
        EndlessRecyclerOnScrollListener.OnLoadMoreListener, CollectAdapter.OnItemClickListener, View.OnClickListener, CollectAdapter.OnItemSelectListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private CollectAdapter mAdapter;

    private TextView mTvEdit;
    private ImageView mIvFullSelect;
    private ImageView mIvBack;
    private Button mBtnDelete;
    private LinearLayout mLlDelete;

    /**
     * Replaced by each first-page response, and later pages are appended to its list. It stays
     * null until the first response arrives.
     */
    private CollectBean mData;
    /**
     * Number of the last page received. initData resets it to 1, and it rises by one for each
     * later page that arrives.
     */
    private int pageIndex;
    /**
     * False while a later page is loading and once a short page arrives; a full page or a failure
     * sets it again.
     */
    private boolean isLoad=true;
    /**
     * Mirrors the adapter's edit flag and whether the delete bar is shown.
     */
    private boolean isEdit=false;
    private boolean isFullSelect=false;
    /**
     * Ids of the chosen rows. It grows only through onItemSelect and is cleared on full-select
     * taps and after a delete.
     */
    private List<String> favaidList;

    /**
     * initView runs before initData so that mAdapter exists before a presenter callback calls
     * setData on it. steepStatusBar needs the layout set first, because it looks up the status_bar
     * view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);

        initView();
        initData();
        steepStatusBar();
    }

    /**
     * Starts over from page 1. This runs on create, on pull-to-refresh and after a delete, and the
     * reply replaces mData in onCollectListData.
     */
    private void initData() {
        pageIndex=1;
        CollectPresenter.getInstance().loadCollectList(this,pageIndex);
    }

    /** 状态栏沉浸处理 */
    private void steepStatusBar() {
        // From KitKat on, the status bar is made translucent so content draws under it. The
        // placeholder view is then given the status bar's height to push the layout below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View vStatueBar = findViewById(R.id.status_bar);
            //设置高度为状态栏的高度
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    UiUtils.getStatusHeight(this));
            vStatueBar.setLayoutParams(params);
        }
    }

    private void initView() {

        mIvBack=findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);

        mTvEdit=findViewById(R.id.tv_edit);
        mTvEdit.setOnClickListener(this);

        mIvFullSelect=findViewById(R.id.iv_full_select);
        mIvFullSelect.setOnClickListener(this);

        mBtnDelete=findViewById(R.id.btn_delete);
        mBtnDelete.setOnClickListener(this);
        mLlDelete=findViewById(R.id.ll_delete);

        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.mainGreen));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new CollectAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemSelectkListener(this);

        mRecyclerView.setAdapter(mAdapter);
        // The scroll listener calls onLoadMore on this activity.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(this));

        favaidList=new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            // Flips edit mode and changes the label, the delete bar and the adapter flag together.
            case R.id.tv_edit:
                if(isEdit){
                    mTvEdit.setText("编辑");
                    isEdit=false;
                    mLlDelete.setVisibility(View.GONE);
                    mAdapter.setEdit(false);
                }else{
                    mTvEdit.setText("完成");
                    isEdit=true;
                    mLlDelete.setVisibility(View.VISIBLE);
                    mAdapter.setEdit(true);
                }

                // Rebinds every row so each one picks up the new edit flag.
                mAdapter.notifyDataSetChanged();
                break;
            // Both branches empty favaidList first. The adapter is told 1 for all selected or 0
            // for none.
            case R.id.iv_full_select:
                if(isFullSelect){
                    favaidList.clear();
                    mAdapter.setFullSelect(0);
                    mIvFullSelect.setImageResource(R.mipmap.round_not_select);
                    isFullSelect=false;
                }else{
                    favaidList.clear();
                    mAdapter.setFullSelect(1);
                    mIvFullSelect.setImageResource(R.mipmap.agree);
                    isFullSelect=true;
                }

                mAdapter.notifyDataSetChanged();
                break;
            // Sends one request per chosen id, so three ids make three requests. Each response
            // that reaches onDeleteCollect reloads page 1.
            case R.id.btn_delete:
                for(String favaid:favaidList){
                    CollectPresenter.getInstance().deleteCollect(this,favaid);
                }
                break;
            default:
                break;
        }
    }

    /**
     * position indexes the combined list in mData. A classid of "3" opens the dynamic details
     * screen and any other value opens shop details; both screens receive the class id and the
     * item id.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        if (mData.getResult().getData().get(position).getClassid().equals("3")) {
            intent.setClass(this, DynamicDetailsActivity.class);
        } else {
            intent.setClass(this, ShopDetailsActivity.class);
        }
        intent.putExtra(Constant.CLASS_ID, mData.getResult().getData().get(position).getClassid());
        intent.putExtra(Constant.ID, mData.getResult().getData().get(position).getId());
        startActivityForResult(intent,0);
    }

    /**
     * Adds the id without checking for duplicates. The full-select icon turns on when the chosen
     * count equals the loaded rows, for example 20 of 20. The nonzero check stops an empty list
     * from matching, and isFullSelect is left unchanged here.
     */
    @Override
    public void onItemSelect(int position,String favaid) {
        favaidList.add(favaid);
        if(favaidList.size()==mData.getResult().getData().size()&&favaidList.size()!=0){
            mIvFullSelect.setImageResource(R.mipmap.agree);
        }
    }

    @Override
    public void onItemCancelSelect(int position, String favaid) {
        for(int i=0;i<favaidList.size();i++){
            if(favaid.equals(favaidList.get(i))){
                favaidList.remove(i);
            }
        }
        // Any gap between checked and loaded counts turns the full-select icon off, so the next
        // tap on it selects all again.
        if(favaidList.size()!=mData.getResult().getData().size()){
            mIvFullSelect.setImageResource(R.mipmap.round_not_select);
            isFullSelect=false;
        }
    }

    /**
     * Pull-to-refresh reloads page 1, which drops any appended pages.
     */
    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore(View view) {
        if(isLoad){
            // Asks for the page after pageIndex, once: pageIndex is raised only when that page
            // arrives, so a page that failed is asked for again by the next load-more.
            isLoad=false;
            CollectPresenter.getInstance().loadMoreCollectList(this,pageIndex+1);
        }

    }

    /**
     * Clears the selection and tells the adapter nothing is chosen before reloading. Edit mode and
     * the full-select icon keep their current state.
     */
    @Override
    public void onDeleteCollect(DynamicDiggReplyBean data) {
        favaidList.clear();
        mAdapter.setFullSelect(0);
        initData();
    }

    @Override
    public void onCollectListData(CollectBean data) {
        mData=data;
        // The page size is taken as 20: a page with fewer rows is treated as the last, so
        // load-more stops; any other page (a null list shows no rows) lets it start again.
        if(data.getResult().getData()!=null&&data.getResult().getData().size()<20){
            // For example, a first page of 7 rows turns paging off, while 20 rows keeps it on.
            mAdapter.setLoad(false);
            isLoad=false;
        }else{
            mAdapter.setLoad(true);
            isLoad=true;
        }
        // The adapter receives the same list object that later pages are appended to.
        mAdapter.setData(mData.getResult().getData());
        endRefreshing();
    }

    @Override
    public void onMoreCollectListData(CollectBean data) {
        // Later pages are appended to the first page's list, so adapter positions used in
        // onItemClick index the combined list. A null list adds nothing and ends paging.
        pageIndex++;
        if(data.getResult().getData()!=null){
            mData.getResult().getData().addAll(data.getResult().getData());
        }
        // For example, with pageIndex at 1, a page of 20 rows makes pageIndex 2 and shows 40 rows,
        // and paging stays on. A page of 5 rows would show 25 rows and stop paging. The else
        // branch sets only isLoad, leaving the adapter's load flag as it was.
        if(data.getResult().getData()==null||data.getResult().getData().size()<20){
            mAdapter.setLoad(false);
            isLoad=false;
        }else{
            isLoad=true;
        }
        mAdapter.setData(mData.getResult().getData());
        endRefreshing();
    }

    @Override
    public void onFailure(ApiException e) {
        // The error is only logged and nothing is shown to the user.
        Log.e("CollectActivity","e:"+e);
        // A failed page may be asked for again.
        isLoad=true;
        endRefreshing();
    }

    /**
     * Stops the refresh spinner after any response. The null check covers a call made before
     * initView has set the field.
     */
    public void endRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
