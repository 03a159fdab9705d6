/*
 * Shows the user's saved addresses and lets them add, edit, delete or set a default address; when
 * opened with a non-empty select-address extra, tapping a row returns it to the caller instead.
 * MyAddressModel loads the list and MyAddressPresenter applies changes, and both report back to
 * this activity through the listener callbacks. The last loaded result is kept in mData, and each
 * row action reads its values from that result by adapter position. Any return from the editor
 * screen triggers a full reload.
 */
package com.calmerel.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.calmerel.Http.ApiException;
import com.calmerel.Presenter.MyAddressPresenter;
import com.calmerel.adapter.MyAddressAdapter;
import com.calmerel.beans.MyAddressBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.grwd.R;
import com.calmerel.listener.MyAddressListener;
import com.calmerel.model.MyAddressModel;
import com.calmerel.utils.Constant;
import com.calmerel.utils.UiUtils;

/**
 * 我的地址 Activity
 * presenter : MyAddressPresenter
 * model : MyAddressModel
 * listener : MyAddressListener
 */

public class MyAddressActivity extends SwipeBackActivity implements MyAddressListener, View.OnClickListener, MyAddressAdapter.ViewClick, MyAddressAdapter.OnItemClickListener {
    private ImageView ivBack;
    private RecyclerView mRecyclerView;
    private MyAddressAdapter mAdapter;
    private TextView tvAdd;
    /**
     * Latest list result, null until the first onMyAddressList call; every row callback indexes
     * its result list by adapter position, so the rows must mirror this list.
     */
    private MyAddressBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        // Runs after setContentView because it looks up the status bar placeholder view in the
        // inflated layout.
        steepStatusBar();
        initView();
        initData();
    }

    /**
     * 设置全透明状态栏样式
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void steepStatusBar() {
        // On KitKat and later the window draws under a translucent status bar, so the placeholder
        // is sized to the status bar height to keep content from sliding beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上开启透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View vStatueBar = findViewById(R.id.status_bar);
            vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this)));
        }
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvAdd = (TextView) findViewById(R.id.tv_add);
        tvAdd.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(com.lzy.ninegrid.R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new MyAddressAdapter(this);
        mAdapter.setViewClick(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

    }

    private void initData() {
        // Asynchronous: the result arrives later in onMyAddressList or onFailure, with this
        // activity as listener.
        MyAddressModel.getInstance().loadMyAddressList(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                // Request code 0 is never checked, because onActivityResult reloads on any return.
                startActivityForResult(new Intent(this, EditMyAddaresActivity.class).putExtra(Constant.ADD, Constant.ADD), 0);
                break;
        }
    }

    @Override
    public void onViewClick(View v, int position) {
        switch (v.getId()) {
            case R.id.tv_edit://编辑
                // Passes every field of the tapped address so the editor can prefill its form; the
                // EDIT extra marks edit mode, while the add button sends the ADD extra.
                startActivityForResult(new Intent(this, EditMyAddaresActivity.class)
                        .putExtra(Constant.EDIT, Constant.EDIT)
                        .putExtra(Constant.ADDRESS_ID, mData.getResult().get(position).getAddressid())
                        .putExtra(Constant.ADDRESS_NICK_NAME, mData.getResult().get(position).getAddressname())
                        .putExtra(Constant.ADDRESS_NAME, mData.getResult().get(position).getTruename())
                        .putExtra(Constant.ADDRESS_PHONE, mData.getResult().get(position).getPhone())
                        .putExtra(Constant.ADDRESS_ADDRESS, mData.getResult().get(position).getAddress())
                        .putExtra(Constant.ADDRESS_POSTCODE, mData.getResult().get(position).getZip())
                        .putExtra(Constant.ADDRESS_DEFAULT, mData.getResult().get(position).getIsdefault()), 0);
                break;
            case R.id.tv_default://默认
                Log.d("MyAddressActivity", mData.getResult().get(position).getAddressid());
                // The presenter answers through onEditMyAddress, which reloads the list on
                // success.
                MyAddressPresenter.getInstance().defaultMyAddress(this, mData.getResult().get(position).getAddressid());
                break;
            case R.id.tv_delete://删除
                MyAddressPresenter.getInstance().deleteMyAddress(this, mData.getResult().get(position).getAddressid());
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only id, name, address and phone go back; the caller receives RESULT_OK and this screen
        // closes.
        Intent intent = new Intent();
        intent.putExtra(Constant.ADDRESS_ID, mData.getResult().get(position).getAddressid());
        intent.putExtra(Constant.ADDRESS_NAME, mData.getResult().get(position).getTruename());
        intent.putExtra(Constant.ADDRESS_ADDRESS, mData.getResult().get(position).getAddress());
        intent.putExtra(Constant.ADDRESS_PHONE, mData.getResult().get(position).getPhone());
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onMyAddressList(MyAddressBean data) {
        mData = data;
        // Select mode is on only when the launching intent carries a non-empty SELECT_ADDRESS
        // string; a missing extra yields null, which TextUtils.isEmpty treats as empty.
        if (TextUtils.isEmpty(getIntent().getStringExtra(Constant.SELECT_ADDRESS))) {
            mAdapter.setSelect(false);
        } else {
            mAdapter.setSelect(true);
        }
        mAdapter.setData(mData.getResult());
    }

    @Override
    public void onEditMyAddress(UpdataUserInfoBean data) {
        Toast.makeText(this, "data:" + data, Toast.LENGTH_SHORT).show();
        // The list reloads when the code is 200 or the status is "success"; only when both checks
        // fail is the info logged. For example, code 500 with status "success" still reloads.
        if (!(data.getCode() == 200) && !"success".equals(data.getStatus())) {
            Log.e("MyAddressActivity", "错误：" + data.getInfo());
        } else {
            initData();
        }
    }

    @Override
    public void onFailure(ApiException e) {
        // Failures are only logged, and the list keeps its previous contents.
        Log.e("MyAddressActivity", "e:" + e);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads whatever the request or result code, so a cancelled edit also refetches the
        // list.
        initData();
    }
}
