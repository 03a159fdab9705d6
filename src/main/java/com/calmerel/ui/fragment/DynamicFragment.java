/*
 * Shows a paged list of posts, filtered by a school id or covering all schools when the id is
 * empty, with pull-to-refresh and scroll-triggered loading of later pages. setData stores the id
 * in the fragment arguments, initView reads it back, and initData asks DynamicPresenter for page
 * 1, whose reply replaces the list in onDynamicListData. onLoadMore requests later pages, which
 * onMoreDynamicListData appends. pageIndex and isLoad are shared by these callbacks so that one
 * request runs at a time and paging stops after a short page. Opening a post records its position,
 * so a deletion reported back removes that row, while other results or a shielded post reload from
 * page 1.
 */
package com.calmerel.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.DynamicPresenter;
import com.calmerel.adapter.DynamicListAdapter;
import com.calmerel.beans.DynamicListBean;
import com.calmerel.grwd.R;
import com.calmerel.listener.DynamicListener;
import com.calmerel.listener.EndlessRecyclerOnScrollListener;
import com.calmerel.ui.activity.DynamicDetailsActivity;
import com.calmerel.utils.Constant;
import com.calmerel.utils.NetWorkUtils;

import java.util.List;

public class DynamicFragment extends BaseFragment implements DynamicListener,
        DynamicListAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        EndlessRecyclerOnScrollListener.OnLoadMoreListener,DynamicListAdapter.OnShieldDynamicListener {

    //分页请求页码
    private int pageIndex = 1;
    private RecyclerView recyclerview;
    private LinearLayoutManager layoutManager;
    private DynamicListAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private List<DynamicListBean.ResultBean.DataBean> mData;
    //是否加载(剩余项为0或者小于一页不执行加载动作)；
    private boolean isLoad = true;
    /**
     * Position of the last opened post, used by onActivityResult to remove it after a deletion.
     */
    private int clickPosition;
    /**
     * Supplies the getUserid and getTonk values passed with every list request and to the adapter.
     */
    private MyApplication application;
    /**
     * 同校和不同校
     */
    private String schoolId;

    public static DynamicFragment newInstance() {
        DynamicFragment fragment = new DynamicFragment();
        // setData keeps the school id here as well, so a fragment the system recreates has it.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * 传递学校id给当前Fragment
     * @param schoolId
     */
    public DynamicFragment setData(String schoolId){
        this.schoolId = schoolId;
        // getArguments is non-null only for instances made by newInstance, so setData must follow
        // newInstance.
        getArguments().putString(Constant.MY_SCHOOL_ID, schoolId);
        // Returns this so calls can be chained, as in setData(id).initData().
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dynameic_fragment;
    }

    @Override
    protected void initView(View view) {
        // application is set here and used by initData and onLoadMore, so neither may run before
        // initView.
        application = (MyApplication) getActivity().getApplication();
        // Without setData the list shows all schools.
        schoolId = getArguments().getString(Constant.MY_SCHOOL_ID, "");
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.mainGreen));//设置进度圈的颜色
        mRefreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        mAdapter = new DynamicListAdapter(getActivity(),application.getUserid(),application.getTonk());
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnShieldDynamicListener(this);
        recyclerview = view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(mAdapter);
        recyclerview.addOnScrollListener(new EndlessRecyclerOnScrollListener(this));
    }

    @Override
    protected void initData() {
        // Reset first, so a refresh always restarts from page 1 and onFailure never steps below
        // it.
        pageIndex = 1;
        if (NetWorkUtils.isNetworkConnected(getActivity ( ))) {
            // A non-empty id, "0" too, is re-read from preferences so that a school picked after
            // the tab was created is used. An empty id stays empty and keeps the list showing all
            // schools.
            if(!TextUtils.isEmpty(schoolId)){
                //同校列表重新读取本地保存的学校id
                schoolId = getActivity().getSharedPreferences(Constant.USER_INFO,Context.MODE_PRIVATE).getString(Constant.MY_SCHOOL_ID,"0");
            }
            // Example: the same-school list with no school saved reads "0", sends nothing and only
            // stops the spinner. The all-schools list keeps "" and is requested with an empty
            // school id.
            if (!schoolId.equals("0")){
                // Only the school id differs between the two lists; the other arguments sent are
                // the same for both.
                DynamicPresenter.getInstance().LoadDynamicList(pageIndex, "", schoolId, "3",application.getUserid(),application.getTonk(), this);
            } else {
                endRefreshing();
            }
        } else {
            endRefreshing();
            Toast.makeText(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    public void pubRefreshData() {
        initData();
    }

    @Override
    public void onLoadMore(View view) {
        // isLoad starts true and is true again after any full page of 20; it is false after a
        // short page or while a request is pending.
        if (isLoad) {
            pageIndex += 1;
            DynamicPresenter.getInstance().LoadMoreDynamicList(pageIndex, "", schoolId,"3",application.getUserid(),application.getTonk(), this);
            //防止滑动过程再次加载
            isLoad = false;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        clickPosition = position;
        Intent intent = new Intent(getActivity(), DynamicDetailsActivity.class);
        // position indexes mData directly, so adapter rows must line up with the data list.
        intent.putExtra(Constant.ID, mData.get(position).getId());
        intent.putExtra(Constant.CLASS_ID, mData.get(position).getClassid());
        // Request code 0 is not checked on return; onActivityResult acts on the result code alone.
        startActivityForResult(intent,0);
    }

    @Override
    public void onDynamicListData(List<DynamicListBean.ResultBean.DataBean> data) {
        //数量不够不执行加载
        if (data.size() < 20) {
            isLoad = false;
            mAdapter.setLoad(false).setMyDynamic(false);
        } else {
            isLoad = true;
            mAdapter.setLoad(true);
        }
        // The reply replaces the list, so a refresh drops earlier pages.
        mData = data;
        mAdapter.setData(mData);
        endRefreshing();

    }

    @Override
    public void onMoreDynamicListData(List<DynamicListBean.ResultBean.DataBean> data) {
        //数量不够不执行加载
        if (data.size() < 20) {
            isLoad = false;
            mAdapter.setLoad(false).setMyDynamic(false);
        } else {
            isLoad = true;
        }
        // Appends to mData, the list last passed to setData; onDynamicListData must have run
        // first.
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShieldDynamic() {
        Log.d("DynamicFragment","屏蔽成功");
        // A shielded post is dropped by reloading from page 1, not by removing a single row.
        initData();
    }

    @Override
    public void onFailure(ApiException e) {
        // A failed load-more gives its page back, so the next scroll asks for it again.
        if (!isLoad && pageIndex > 1) {
            // Example: page 2 fails, so pageIndex goes back to 1 and isLoad is restored, and the
            // next scroll asks for page 2 again.
            pageIndex--;
            isLoad = true;
        }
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

    /**
     * 用来刷新动态删除的数据
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==100){
            //删除成功
            mData.remove(clickPosition);
            mAdapter.notifyDataSetChanged();
        }else if (resultCode == 200){
            // Result 200 reloads the list from page 1.
            initData();
        }

    }
}
