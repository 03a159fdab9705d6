/*
 * Shows the signed-in user's own dynamic posts as a paged list, with pull-to-refresh, load-more on
 * scroll, and a detail screen for a tapped post. Requests go through DynamicPresenter with the
 * user id and token from MyApplication, and results come back through the DynamicListener
 * callbacks. The first page replaces mData and later pages are appended to it. pageIndex and
 * isLoad together track the next page and whether another load may start. When the detail screen
 * returns result code 100, the tapped row is removed locally without a refetch.
 */
package com.calmerel.ui.activity;

import android.annotation.TargetApi;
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
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.DynamicPresenter;
import com.calmerel.adapter.DynamicListAdapter;
import com.calmerel.beans.DynamicListBean;
import com.calmerel.grwd.R;
import com.calmerel.listener.DynamicListener;
import com.calmerel.listener.EndlessRecyclerOnScrollListener;
import com.calmerel.utils.Constant;
import com.calmerel.utils.NetWorkUtils;
import com.calmerel.utils.UiUtils;

import java.util.List;

/**
 * 我的动态 Activity
 */

public class MyDynamicActivity extends SwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, EndlessRecyclerOnScrollListener.OnLoadMoreListener, DynamicListAdapter.OnItemClickListener, View.OnClickListener, DynamicListener {
    private LinearLayoutManager layoutManager;
    private RecyclerView mRecyclerview;
    private SwipeRefreshLayout mRefreshLayout;
    private DynamicListAdapter mAdapter;
    /**
     * One-based number of the page last requested; every refresh resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Gate for load-more. It is cleared when a request starts or a short page arrives, and only a
     * page of 20 or more sets it again.
     */
    private boolean isLoad = true;
    private ImageView ivBack;
    private List<DynamicListBean.ResultBean.DataBean> mData;
    /**
     * Row opened most recently, kept so onActivityResult knows which entry to drop.
     */
    private int clickPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamic);
        steepStatusBar();
        initView();
        initData();
    }

    /**
     * 设置全透明状态栏样式
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上开启透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View vStatueBar = findViewById(R.id.status_bar);
            vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this)));
        }
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        // 设置进度的大动画颜色
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainGreen));
        // 设置SwipeRefreshLayout下拉刷新的监听
        mRefreshLayout.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(this);

        //设置RecyclerView布局管理器 设置适配器
        mAdapter = new DynamicListAdapter(this, MyApplication.getInstance().getUserid(), MyApplication.getInstance().getTonk());
        mAdapter.setOnItemClickListener(this);
        // Every row here is the user's own dynamic, whatever the page length.
        mAdapter.setMyDynamic(true);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setAdapter(mAdapter);

        //RecyclerView滚动监听器, 加载更多
        mRecyclerview.addOnScrollListener(new EndlessRecyclerOnScrollListener(this));

    }

    protected void initData() {
        // A refresh always starts again from the first page, and isLoad keeps its value until the
        // response decides it.
        pageIndex = 1;
        if (NetWorkUtils.isNetworkConnected(this)) {
            //获取数据
            DynamicPresenter.getInstance().LoadDynamicList(pageIndex, MyApplication.getInstance().getUserid(),
                    "", "3", MyApplication.getInstance().getUserid(), MyApplication.getInstance().getTonk(), this);
        } else {
            // Without a network no request is sent, so the spinner is stopped here instead of in a
            // callback.
            endRefreshing();
            Toast.makeText(this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
        }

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
        // Saved before launching so the removal in onActivityResult targets this row.
        clickPosition = position;
        Intent intent = new Intent(this, DynamicDetailsActivity.class);
        intent.putExtra(Constant.ID, mData.get(position).getId());
        intent.putExtra(Constant.CLASS_ID, mData.get(position).getClassid());
        startActivityForResult(intent, 0);
    }

    @Override
    public void onRefresh() {
        //刷新
        initData();
    }

    @Override
    public void onLoadMore(View view) {
        //加载
        if (isLoad) {
            // For example, after a full first page pageIndex goes from 1 to 2 and page 2 is
            // requested.
            pageIndex++;
            DynamicPresenter.getInstance().LoadMoreDynamicList(pageIndex, MyApplication.getInstance().getUserid(),
                    "", "3", MyApplication.getInstance().getUserid(), MyApplication.getInstance().getTonk(), this);
            // Cleared right after sending, so further scroll events cannot request the same page
            // again before the response arrives.
            isLoad = false;
        }
    }

    @Override
    public void onDynamicListData(List<DynamicListBean.ResultBean.DataBean> data) {
        // A page with fewer than 20 items is taken as the last one, so 7 items stop further
        // loading; exactly 20 keep loading open even if nothing more exists.
        if (data.size() < 20) {
            isLoad = false;
            mAdapter.setLoad(false).setMyDynamic(true);
        } else {
            isLoad = true;
            mAdapter.setLoad(true);
        }
        // mData becomes the same list object handed to the adapter, and later pages are appended
        // into it.
        mData = data;
        mAdapter.setData(data);
        endRefreshing();
    }

    @Override
    public void onMoreDynamicListData(List<DynamicListBean.ResultBean.DataBean> data) {
        if (data.size() < 20) {
            isLoad = false;
            mAdapter.setLoad(false).setMyDynamic(true);
        } else {
            isLoad = true;
        }
        // Appends into the list set in onDynamicListData and redraws every row, so a first page
        // must have arrived for mData to be non-null.
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(ApiException e) {
        // After a failed load-more isLoad stays false, so scrolling starts no new page until a
        // refresh delivers a full one.
        Log.e("DynamicFragment", "e" + e.toString());
        endRefreshing();

    }

    /**
     * 结束刷新
     */
    public void endRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 100 from the detail screen removes the row at clickPosition; any other code leaves
        // the list unchanged.
        if (resultCode == 100) {
            mData.remove(clickPosition);
            mAdapter.notifyDataSetChanged();
        }
    }

}
