/*
 * Lets the user pick a school, located through Baidu location. On creation it makes the status bar
 * translucent, sets up an indexed school list with a hidden search fragment, and asks for
 * coarse-location and phone-state permissions through AndPermission. Whether the permissions are
 * granted or denied, it shows a loading dialog and starts location. A location fix sends the
 * coordinates, user id and token to SchoolListPresenter, and the reply in onSchoolListData fills
 * the list, the search fragment and a nearby-schools header. Tapping a school stores its id and
 * name in the USER_INFO preferences, then calls leave() or opens SchoolAuthenticationActivity.
 */
package com.calmerel.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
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
import com.baidu.location.BDLocation;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.SchoolListPresenter;
import com.calmerel.adapter.CityAdapter;
import com.calmerel.beans.BaiduLBSBean;
import com.calmerel.beans.SchoolListBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.grwd.MainActivity;
import com.calmerel.grwd.R;
import com.calmerel.listener.SchoolListListener;
import com.calmerel.ui.fragment.SchoolSearchFragment;
import com.calmerel.ui.widget.DialogLoading;
import com.calmerel.utils.BaiduLocationUtils;
import com.calmerel.utils.Constant;
import com.calmerel.utils.UiUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.indexablerv.EntityWrapper;
import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;
import me.yokeyword.indexablerv.SimpleHeaderAdapter;

/**
 * 定位进入的界面
 */
public class LocSchoolActivity extends SwipeBackActivity implements SchoolListListener,
        View.OnClickListener, BaiduLocationUtils.BaiduLoctionListener, IndexableAdapter.OnItemContentClickListener<SchoolListBean.ResultBean.DataBean> {

    /**
     * Full school list from the latest reply; it backs the indexed list and the search fragment,
     * and onItemClick indexes into it with originalPosition.
     */
    private List<SchoolListBean.ResultBean.DataBean> mData;
    /**
     * Nearby schools shown in the header; onItemClick reads its size on every tap, so taps are
     * only handled correctly once onSchoolListData has set it.
     */
    private List<SchoolListBean.ResultBean.DataBean> mGprsData;
    private SearchView mSearchView;
    private SchoolSearchFragment mSearchFragment;
    private SimpleHeaderAdapter mHotCityAdapter;

    /**
     * Source of the user id and token sent with the school-list request.
     */
    private MyApplication application;
    /**
     * Shown when the permission result arrives and closed only in onSchoolListData or onFailure,
     * so it covers both the location lookup and the network request.
     */
    private DialogLoading dialog;
    private ImageView ivBack;
    private TextView tvSkip;
    private LinearLayout llNoCertification;
    private IndexableLayout indexableLayout;
    private CityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loc_school);
        // Must follow setContentView because it looks up R.id.status_bar in the inflated layout.
        steepStatusBar();
        application = (MyApplication) getApplication();
        dialog = DialogLoading.Builder().builder(this);
        // initView must run before initSearch, which hides the fragment found here;
        // requestPermissions comes last so the dialog and adapter exist before the permission
        // callback uses them.
        initView();
        initSearch();
        requestPermissions();
    }

    private void steepStatusBar() {
        //使状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Content now draws under the status bar, so the placeholder view is given the status
            // bar's height to push the layout below it; below KitKat nothing changes.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View vStatueBar = findViewById(R.id.status_bar);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this));
            vStatueBar.setLayoutParams(layoutParams);//直接查看xml文件是看不到效果的，需要运行才能看到
        }
    }

    /**
     * 请求地图权限
     */
    private void requestPermissions() {
        //请求定位和手机状态权限
        AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE)
                .send();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvSkip = findViewById(R.id.tv_skip);
        tvSkip.setOnClickListener(this);

        llNoCertification = findViewById(R.id.ll_no_certification);
        llNoCertification.setOnClickListener(this);
        // The fragment is declared in the layout, so it already exists once setContentView has
        // run.
        mSearchFragment = (SchoolSearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        indexableLayout = findViewById(R.id.indexableLayout);
        mSearchView = findViewById(R.id.et_search);
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CityAdapter(this);
        indexableLayout.setAdapter(adapter);
        indexableLayout.setCompareMode(0);
        indexableLayout.setOverlayStyle_MaterialDesign(getResources().getColor(R.color.mainGreen));
        // Row taps are routed to onItemClick in this activity.
        adapter.setOnItemContentClickListener(this);
    }



    /**
     * 设置搜索功能
     */
    private void initSearch() {

        // The search fragment starts hidden so the indexed list is visible until the user types.
        getSupportFragmentManager()
                .beginTransaction()
                .hide(mSearchFragment)
                .commit();

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's own handling; searching
                // happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Trimming makes whitespace-only text count as empty, so "  " hides the fragment
                // while "a" shows it; the isHidden checks avoid committing redundant transactions.
                if (newText.trim().length() > 0) {
                    if (mSearchFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction().show(mSearchFragment).commit();
                    }
                } else {
                    if (!mSearchFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction().hide(mSearchFragment).commit();
                    }
                }
                // The raw text, including empty text, is always passed on so the fragment's filter
                // follows every change.
                mSearchFragment.bindQueryText(newText);
                return false;
            }
        });
    }

    //定位
    private void initLocation() {
        // This activity is the listener, so a fix arrives in onReceiveLocationSuccess.
        BaiduLocationUtils.getInstance().onLoction(this);
    }

    /**
     * Both branches show the dialog and start location; a denial only adds a toast listing the
     * denied permissions.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            if (this!=null)
            {
                dialog.show();
            }
            initLocation();
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            dialog.show();
            initLocation();
            Toast.makeText(LocSchoolActivity.this, deniedPermissions.toString() + "权限拒绝", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onClick(View v) {
        // Back, skip and the no-certification row all end in leave().
        switch (v.getId()) {
            case R.id.iv_back:
                leave();
                break;
            case R.id.tv_skip:
                leave();
                break;
            case R.id.ll_no_certification:
                leave();
                break;

        }
    }

    /**
     * With a non-empty NEW_USER extra, which LoginActivity's read button sets, MainActivity is
     * opened before finishing; without it, finishing simply returns to the caller.
     */
    public void leave()
    {
        if (!TextUtils.isEmpty(getIntent().getStringExtra(Constant.NEW_USER)))
        {
            startActivityForResult(new Intent(LocSchoolActivity.this, MainActivity.class),0);
        }
        finish();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //交给AndPermission处理权限结果
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
        // AndPermission matches request code 100 and calls listener before the framework's own
        // handling runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Latitude and longitude become strings by concatenation with "" and are sent with the user id
     * and token; the reply comes back through onSchoolListData or onFailure.
     */
    @Override
    public void onReceiveLocationSuccess(BDLocation bdLocation) {
        //定位成功向服务器获取数据
        SchoolListPresenter.getInstance().LoadSchoolList(this, bdLocation.getLatitude() + "", bdLocation.getLongitude() + "", application.getUserid(), application.getTonk());
    }

    @Override
    public void onSchoolListData(SchoolListBean data) {
        //绑定数据
        mData = data.getResult().getData();
        mGprsData = data.getResult().getGprs();
        // Indexing runs before onFinished fires, so the search fragment gets the data only after
        // the adapter has finished building its index.
        adapter.setDatas(mData, new IndexableAdapter.IndexCallback<SchoolListBean.ResultBean.DataBean>() {
            @Override
            public void onFinished(List<EntityWrapper<SchoolListBean.ResultBean.DataBean>> datas) {
                mSearchFragment.bindDatas(mData);
            }
        });
        // The header rows sit above the indexed rows, which is why onItemClick treats low
        // currentPosition values as header rows; a new header is added on each call.
        SimpleHeaderAdapter gpsHeaderAdapter = new SimpleHeaderAdapter<>(adapter, "定", "附近大学", mGprsData);
        indexableLayout.addHeaderAdapter(gpsHeaderAdapter);
        // Ends the loading that began in the permission callback.
        dialog.close();
    }

    @Override
    public void onBaiduLBSData(BaiduLBSBean data) {

    }

    @Override
    public void onSelectSchoolData(UpdataUserInfoBean data) {
        // Reached after updataUserInfo's request succeeds, so a saved school closes the screen.
        leave();
    }

    @Override
    public void onFailure(ApiException e) {
        Log.e("LocSchoolActivity", e.toString());
        // Failure only logs and closes the dialog; the list stays as it was.
        dialog.close();
    }

    /**
     * 点击学校列表
     *
     * @param v
     * @param originalPosition 原始数据集( 检索的集合 )里的位置
     * @param currentPosition  列表中实际的位置（包含Header）
     * @param entity           实体Model(array[currentPosition]/array[originalPosition])
     */
    @Override
    public void onItemClick(View v, int originalPosition, int currentPosition, SchoolListBean.ResultBean.DataBean entity) {
        String mySchool;
        String schoolId;
        //根据点击位置指定点击的学校ID
        if (currentPosition <= mGprsData.size()) {
            // The check treats currentPosition 1 to mGprsData.size() as header rows and maps them
            // to index currentPosition - 1. For example, with 3 nearby schools, currentPosition 2
            // reads mGprsData[1], while currentPosition 5 reads mData[originalPosition].
            mySchool = mGprsData.get(currentPosition - 1).getSchoolname();
            schoolId = mGprsData.get(currentPosition - 1).getSchoolid();

        } else {
            mySchool = mData.get(originalPosition).getSchoolname();
            schoolId = mData.get(originalPosition).getSchoolid();
        }
        // commit writes synchronously, so the school is stored before the result is set and
        // navigation starts.
        getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE).edit()
                .putString(Constant.MY_SCHOOL_ID, schoolId)
                .putString(Constant.MY_SCHOOL, mySchool).commit();
        // Result code 100 tells the calling screen that a school was chosen.
        setResult(100);
        // Only a logged-in user whose intent carries SCHOOL_AUTHENTICATION is sent to
        // authentication with the school name and id; everyone else leaves.
        if (MyApplication.getInstance().isLogin()) {
            //判断是否需要实名认证
            if (TextUtils.isEmpty(getIntent().getStringExtra(Constant.SCHOOL_AUTHENTICATION))) {
                leave();
            } else {
                startActivityForResult(new Intent(LocSchoolActivity.this, SchoolAuthenticationActivity.class)
                        .putExtra(Constant.MY_SCHOOL, mySchool)
                        .putExtra(Constant.MY_SCHOOL_ID, schoolId),0);
            }
        } else {
            leave();
        }
    }

    /**
     * 登录时实名认证选择的学校
     *
     * @param position 指定点击的第几个学校
     */
    public void showSelectDialog(final int position) {
        // position indexes mData directly, with no header offset. Both buttons store that school
        // with apply. "Yes" opens SchoolAuthenticationActivity with the START extra, and "no"
        // sends the school id to the server through updataUserInfo.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否进行实名认证？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE).edit()
                        .putString(Constant.MY_SCHOOL_ID, mData.get(position).getSchoolid())
                        .putString(Constant.MY_SCHOOL, mData.get(position).getSchoolname()).apply();
                startActivityForResult(new Intent(LocSchoolActivity.this, SchoolAuthenticationActivity.class)
                        .putExtra(Constant.START, Constant.START)
                        .putExtra(Constant.MY_SCHOOL, mData.get(position).getSchoolname())
                        .putExtra(Constant.MY_SCHOOL_ID, mData.get(position).getSchoolid()),0);
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE).edit()
                        .putString(Constant.MY_SCHOOL_ID, mData.get(position).getSchoolid())
                        .putString(Constant.MY_SCHOOL, mData.get(position).getSchoolname()).apply();
                updataUserInfo(mData.get(position).getSchoolid());
            }
        });
        builder.show();
    }

    /**
     * 登陆后修改数据
     *
     * @param schoolid 指定修改学校
     */
    public void updataUserInfo(String schoolid) {
        MyApplication application;
        // Token and user id come from the MyApplication singleton rather than the application
        // field.
        application = MyApplication.getInstance();
        Map<String, String> map = new HashMap<>();
        // These entries form the editUserInfo request; success arrives in onSelectSchoolData and
        // failure in onFailure.
        map.put("api", "user/editUserInfo");
        map.put("systemType", "android");
        map.put("logintoken", application.getTonk());
        map.put("loginuid", application.getUserid());
        map.put("myschool", schoolid);
        SchoolListPresenter.getInstance().selectSchoolList(this, map);
    }

}
