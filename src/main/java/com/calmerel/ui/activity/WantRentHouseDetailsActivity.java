/*
 * Shows one rent-or-buy request listing and lets the user collect it or contact its poster.
 * onCreate sets up the status bar and views, then initData reads classid and id from the launching
 * Intent and asks HouseForRentPresenter to load the detail; the presenter answers through the
 * HouseForRentListener callbacks onHouseForRent, onCollectHouseForRent or onFailure. Those
 * callbacks write into views found in initView, so initView has to run first. phoneNumber and
 * isCollect are shared between the detail callback and the click handlers. A phone call goes
 * through a CALL_PHONE permission check; if the permission is missing, AndPermission requests it
 * and the listener retries callPhone once it is granted.
 */
package com.calmerel.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.bumptech.glide.Glide;
import com.hymane.expandtextview.ExpandTextView;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.HouseForRentPresenter;
import com.calmerel.adapter.HouseForRentDetailConfigAdapter;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.GoodsDetailBean;
import com.calmerel.grwd.R;
import com.calmerel.listener.HouseForRentListener;
import com.calmerel.ui.widget.CircleImageView;
import com.calmerel.utils.Constant;
import com.calmerel.utils.DateUtils;
import com.calmerel.utils.NetWorkUtils;
import com.calmerel.utils.UiUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * 房屋求租、求购详情界面
 */
public class WantRentHouseDetailsActivity extends SwipeBackActivity implements View.OnClickListener,HouseForRentListener {

    /**
     * Mirrors the collect state shown by mIvCollect; it is set from the server's isfava value in
     * onHouseForRent and flipped locally after each successful collect reply.
     */
    private boolean isCollect;

    private ImageView mIvBack;
    private TextView mTvTopTitle;
    private ImageView mIvMore;
    private ImageView mIvCollect;
    private TextView mTvTitle;
    private TextView mTvPrice;
    private TextView mTvPriceUnit;
    private TextView mTvTime;
    private TextView mTvHouseType;
    private TextView mTvArea;
    private TextView mTvDecoration;
    private TextView mTvAddress;
    private ExpandTextView mEtvInfo;
    private CircleImageView mCivUserImg;
    private TextView mTvUserName;
    private TextView mTvAuthentication;
    private Button mBtnContacts;
    private RecyclerView mRecyclerView;

    /**
     * Created empty in initView and filled in onHouseForRent with the split configure string.
     */
    private HouseForRentDetailConfigAdapter mAdapter;

    /**
     * Set from the detail response's mycontact; it stays null until onHouseForRent has run.
     */
    private String phoneNumber;

    /**
     * id and classid come straight from Intent extras and are passed unchanged to both the detail
     * load and the collect request; a missing extra gives null.
     */
    private String id;
    private String classid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_rent_house_details);

        // Views must be found before initData starts the request, because the presenter callbacks
        // write into these fields.
        steepStatusBar();
        initView();
        initData();
    }

    /**
     * 沉浸式状态栏
     */
    private void steepStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists from KitKat (API 19) on; on older versions the status_bar
        // placeholder keeps its layout-defined size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The placeholder view is sized to exactly the status bar height, so the content below
            // it is not covered by the translucent bar.
            View vStatueBar = (View) findViewById(R.id.status_bar);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this));
            vStatueBar.setLayoutParams(params);
        }
    }

    /**
     * 数据初始化
     */
    private void initData() {
        classid = getIntent().getStringExtra(Constant.CLASS_ID);
        id=getIntent().getStringExtra(Constant.ID);
        // When offline, only a toast is shown; there is no retry, and the views keep their layout
        // defaults.
        if (NetWorkUtils.isNetworkConnected(this)) {
            //获取数据
            HouseForRentPresenter.getInstance().LoadHouseForRentDetail(WantRentHouseDetailsActivity.this,
                    classid,id, MyApplication.getInstance().getUserid(), MyApplication.getInstance().getTonk());

        } else {
            Toast.makeText(this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * View初始化，点击事件绑定
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mIvMore = (ImageView) findViewById(R.id.iv_more);
        mIvCollect = (ImageView) findViewById(R.id.iv_goods_collect);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvPriceUnit = (TextView) findViewById(R.id.tv_price_unit);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvHouseType = (TextView) findViewById(R.id.tv_house_type);
        mTvArea = (TextView) findViewById(R.id.tv_area);
        mTvDecoration = (TextView) findViewById(R.id.tv_decoration);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mEtvInfo = (ExpandTextView) findViewById(R.id.etv_info);
        // Sets the arrow drawable used as the expand/collapse indicator of the long description.
        mEtvInfo.setIndicateImage(R.drawable.ic_keyboard_arrow_down_black_24dp);
        mCivUserImg = (CircleImageView) findViewById(R.id.civ_user_img);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvAuthentication = (TextView) findViewById(R.id.tv_authentication);
        mBtnContacts = (Button) findViewById(R.id.btn_Contacts);
        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        // With span count 6 and the default span size of 1 per item, six configuration items fit
        // in each row; for example, 8 items fill one row and two cells of the next.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,6));
        mAdapter = new HouseForRentDetailConfigAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // All four clickable views share onClick, which dispatches on the view id.
        mBtnContacts.setOnClickListener(this);
        mIvCollect.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                break;
            // Only sends the toggle request; the icon changes later, in onCollectHouseForRent,
            // once the server replies.
            case R.id.iv_goods_collect:
                HouseForRentPresenter.getInstance().collectHouseForRentDetail(WantRentHouseDetailsActivity.this,
                        classid,id, MyApplication.getInstance().getUserid(), MyApplication.getInstance().getTonk());
                break;
            case R.id.btn_Contacts:
                showPhoneDialog();
                break;
        }
    }

    /**
     * 显示联系对话框
     */
    private void showPhoneDialog() {
        // The title shows the number; item index 0 calls it and index 1 opens a message composer.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(phoneNumber);
        String[] str = {"拨打电话", "发送信息"};
        builder.setItems(str, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    callPhone();
                } else if (which == 1) {
                    //发送信息
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" +phoneNumber));
                    // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the
                    // number; nothing is sent without the user.
                    startActivity(intent);
                }
            }
        });
        //启动Alertdialog
        builder.show();
    }

    /**
     * 拨打电话
     */
    public void callPhone() {
        // 判断权限有没有授予。
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // 申请拨打电话权限。
            requestPermissions();
            // Returns after starting the permission request; listener.onSucceed calls callPhone
            // again, and that second pass reaches the call branch.
            return;
        } else {
            //拨打电话
            Intent intent = new Intent(Intent.ACTION_CALL);
            // ACTION_CALL places the call directly instead of only opening the dialer, which is
            // why the CALL_PHONE check precedes it.
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        }
    }



    @Override
    public void onHouseForRent(GoodsDetailBean data) {
        phoneNumber=data.getResult().getContent().getMycontact();
        mTvTitle.setText(data.getResult().getContent().getTitle());
        mTvPrice.setText(data.getResult().getContent().getMoney());
        // The unit is fixed to per-month text and is not read from the response.
        mTvPriceUnit.setText("元/月");
        // truetime is turned into a date by DateUtils.stampToDate, and then into text relative to
        // today by DateUtils.fromToday.
        mTvTime.setText(DateUtils.fromToday(DateUtils.stampToDate(data.getResult().getContent().getTruetime())));
        mTvHouseType.setText(data.getResult().getContent().getHousetype());
        mTvArea.setText(data.getResult().getContent().getArea()+"m²");
        mTvDecoration.setText(data.getResult().getContent().getRenovation());
        mEtvInfo.setContent(data.getResult().getContent().getSmalltext());
        mTvAddress.setText(data.getResult().getContent().getQuarters());
        mTvUserName.setText(data.getResult().getContent().getUserinfo().getUsername());
        mTvAuthentication.setText(data.getResult().getContent().getUserinfo().getGroupname());
        Glide.with(this).
                load(data.getResult().getContent().getUserinfo().getUserpic())
                .into(mCivUserImg);
        // configure is a comma-separated list; for example, "a,b,c" becomes three grid cells. When
        // it is null, the adapter keeps whatever data it already had.
        if (data.getResult().getContent().getConfigure() != null) {
            mAdapter.setData(data.getResult().getContent().getConfigure().split(","));
        }

        // Only the value 1 counts as collected; any other value shows the uncollected icon.
        if (data.getResult().getContent().getIsfava() == 1) {
            isCollect = true;
            mIvCollect.setImageResource(R.mipmap.collect_yello);
        } else {
            isCollect = false;
            mIvCollect.setImageResource(R.mipmap.collect_s);
        }
    }

    @Override
    public void onCollectHouseForRent(DynamicDiggReplyBean data) {
        // Either code 200 or a status of "success" (ignoring surrounding spaces) counts as
        // success.
        if(data.getCode() == 200 || data.getStatus().trim().equals("success")){
            // The new state is derived by flipping isCollect rather than read from the reply, so
            // it relies on isCollect matching the server before the request.
            if (isCollect) {
                isCollect = false;
                mIvCollect.setImageResource(R.mipmap.collect_s);
            } else {
                isCollect = true;
                mIvCollect.setImageResource(R.mipmap.collect_yello);
            }
        }else {
            // On a failed toggle the error is only logged, and the icon and isCollect stay as they
            // were.
            Log.e("HouseForRentDetailActiv", "错误：" + data.getInfo());
        }
    }

    @Override
    public void onFailure(ApiException e) {
        Log.e("HouseForRentDetailActiv", "e:"+e);
        // Error code 1001 is treated as bad parameters and closes the screen; any other failure is
        // only logged.
        if(e.getCode() == 1001){
            Toast.makeText(this,"参数错误！",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 申请权限
     */
    private void requestPermissions() {
        // Request code 100 tags this request; the system's answer comes back through
        // onRequestPermissionsResult.
        AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.CALL_PHONE)
                .send();

    }
    //权限监听
    private PermissionListener listener = new PermissionListener() {
        // Runs callPhone again, which now passes the permission check and starts the call.
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            callPhone();
        }

        // The denied permission list is shown using its toString form, followed by the refusal
        // text.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            Toast.makeText(WantRentHouseDetailsActivity.this, deniedPermissions + "权限拒绝", Toast.LENGTH_SHORT)
                    .show();
        }
    };

    /**
     * Hands the system permission result to AndPermission, which matches it and dispatches to the
     * listener's onSucceed or onFailed before the superclass handling runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 把结果交给AndPermission处理：
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


    }
}
