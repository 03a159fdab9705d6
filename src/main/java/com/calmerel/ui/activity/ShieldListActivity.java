/*
 * Loads the shield list through ShieldModel and lets the user delete entries from it. onShieldList
 * stores the response in mData and gives its result list to the adapter. A delete tap queues the
 * row in delRows and sends the request by the row's userid. onDeleteShield takes the oldest queued
 * row and, on success, removes it from mData and refreshes the list.
 */
package com.calmerel.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aitangba.swipeback.SwipeBackActivity;
import com.calmerel.Http.ApiException;
import com.calmerel.adapter.ShieldAdapter;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.ShieldBeans;
import com.calmerel.grwd.R;
import com.calmerel.model.ShieldModel;
import com.calmerel.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ShieldListActivity extends SwipeBackActivity implements View.OnClickListener, ShieldModel.ShieldListener, ShieldAdapter.OnDeleteClickListener {

    private ImageView mIvBack;
    private RecyclerView mRecyclerview;
    private ShieldAdapter mAdapter;
    private ShieldBeans mData;
    /**
     * The rows whose delete requests await their replies, in the order sent; each reply is for the
     * first of them, so a second click before a reply adds its row behind.
     */
    private List<ShieldBeans.ResultBean> delRows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shield_list);
        steepStatusBar();
        initView();
        initData();

    }

    private void steepStatusBar() {
        // 设置状态栏全透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View vStatueBar = findViewById(R.id.status_bar);
            vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this)));
        }
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mRecyclerview = findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ShieldAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerview.setAdapter(mAdapter);
    }

    private void initData() {
        ShieldModel.getInstance().loadShieldList( this);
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
    public void onShieldList(ShieldBeans data) {
        mData = data;
        mAdapter.setData(mData.getResult());
    }

    @Override
    public void onFailure(ApiException e) {
        Log.e("ShieldListActivity", "e:" + e);
        // Rows can be tapped only once the list is here, so a failure then is a delete's.
        if (!delRows.isEmpty())
            delRows.remove(0);
    }

    @Override
    public void onDeleteClick(View view, int position) {
        // The row object is queued, not its position, because positions shift as earlier rows are
        // removed. For example, with rows A, B, C, tapping A then C queues [A, C]; the replies
        // remove A and then C, although C has moved to position 1.
        delRows.add(mData.getResult().get(position));
        ShieldModel.getInstance().deleteShield(mData.getResult().get(position).getUserid(),this);
    }

    @Override
    public void onDeleteShield(DynamicDiggReplyBean data) {
        // The oldest pending row is taken before the status check, so an unsuccessful reply still
        // leaves the queue.
        ShieldBeans.ResultBean row = delRows.remove(0);
        if (data.getCode() == 200 || data.getStatus().equals("success")){
            // Removal is by object from mData's result list, then the adapter is told to redraw.
            mData.getResult().remove(row);
            mAdapter.notifyDataSetChanged();
        }
    }
}
