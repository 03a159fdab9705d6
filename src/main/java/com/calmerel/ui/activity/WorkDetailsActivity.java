/*
 * Shows one job listing and lets the user collect it or contact its poster, using the same
 * HouseForRentPresenter and HouseForRentListener flow as a housing detail. initData reads classid
 * and id from the launching Intent and starts the load; onHouseForRent then fills the job fields,
 * including a work-day list condensed to one word when it covers seven days. Collecting sends a
 * toggle request and flips isCollect and the icon only when the reply reports success. Contacting
 * opens a call/message dialog, and calling first makes sure CALL_PHONE is granted, requesting it
 * through AndPermission and retrying from the listener.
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
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.HouseForRentPresenter;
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
 * 工作详情界面
 */
public class WorkDetailsActivity extends SwipeBackActivity implements View.OnClickListener,HouseForRentListener{

    private ImageView mIvBack;
    private TextView mTvTopTitle;
    private ImageView mIvMore;
    private ImageView mIvCollect;
    private TextView mTvTitle;
    /**
     * Shows the recruitment type from the response.
     */
    private TextView mTvTag1;
    private TextView mTvPrice;
    private TextView mTvPriceUnit;
    /**
     * Looked up in initView but never written; the settlement value is shown in mTvPriceUnit
     * instead.
     */
    private TextView mTvSettlement;
    private TextView mTvTime;
    private TextView mTvPeople;
    private TextView mTvEducation;
    private TextView mTvExperience;
    private TextView mTvWorkTime;
    private TextView mTvAddress;
    private TextView mTvContacts;
    private TextView mTvDescribe;
    private CircleImageView mCivUserImg;
    private TextView mTvUserName;
    private TextView mTvAuthentication;
    private Button mBtnContacts;

    /**
     * Mirrors the collected state of mIvCollect; it is set from isfava on load and flipped after
     * each successful collect reply.
     */
    private boolean isCollect;

    /**
     * Set from mycontact in onHouseForRent, and null before that.
     */
    private String phoneNumber;

    /**
     * id and classid are taken unchanged from the Intent extras and identify the job for both the
     * load and the collect requests.
     */
    private String id;
    private String classid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_details);

        // The views must exist before initData starts the request whose callbacks fill them.
        steepStatusBar();
        initView();
        initData();
    }


    /**
     * 沉浸式状态栏
     */
    private void steepStatusBar() {
        // The translucent status flag exists only from KitKat (API 19) on; below that, the
        // placeholder keeps its layout size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View vStatueBar = (View) findViewById(R.id.status_bar);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this));
            // Gives the status_bar placeholder exactly the status bar height, so the content
            // starts below the translucent bar.
            vStatueBar.setLayoutParams(params);
        }
    }

    /**
     * View初始化
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mIvMore = (ImageView) findViewById(R.id.iv_more);
        // This screen's collect icon uses the iv_collect id, and onClick matches on that same id.
        mIvCollect = (ImageView) findViewById(R.id.iv_collect);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTag1 = (TextView) findViewById(R.id.tv_tag_1);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvPriceUnit = (TextView) findViewById(R.id.tv_price_unit);
        mTvSettlement = (TextView) findViewById(R.id.tv_Settlement);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvPeople = (TextView) findViewById(R.id.tv_people);
        mTvEducation = (TextView) findViewById(R.id.tv_education);
        mTvExperience = (TextView) findViewById(R.id.tv_experience);
        mTvWorkTime = (TextView) findViewById(R.id.tv_work_time);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvDescribe=(TextView) findViewById(R.id.tv_describe);
        mTvContacts = (TextView) findViewById(R.id.tv_contacts);
        mCivUserImg = (CircleImageView) findViewById(R.id.civ_user_img);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvAuthentication = (TextView) findViewById(R.id.tv_authentication);
        mBtnContacts = (Button) findViewById(R.id.btn_Contacts);

        // Only the contact button, the collect icon and the back arrow get this listener; iv_more
        // is not registered.
        mBtnContacts.setOnClickListener(this);
        mIvCollect.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    /**
     * 数据初始化，只显示，登录用户 userid Token
     */
    private void initData() {
        classid = getIntent().getStringExtra(Constant.CLASS_ID);
        id=getIntent().getStringExtra(Constant.ID);
        // Without a network connection, a toast is the only feedback and the fields stay at their
        // layout defaults.
        if (NetWorkUtils.isNetworkConnected(this)) {
            HouseForRentPresenter.getInstance().LoadHouseForRentDetail(WorkDetailsActivity.this,
                    classid,id, MyApplication.getInstance().getUserid(), MyApplication.getInstance().getTonk());
        } else {
            Toast.makeText(this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                break;
            case R.id.iv_collect:
                // Sends only the toggle request; the icon is updated in onCollectHouseForRent
                // after the reply.
                HouseForRentPresenter.getInstance().collectHouseForRentDetail(WorkDetailsActivity.this,
                        classid, id, MyApplication.getInstance().getUserid(), MyApplication.getInstance().getTonk());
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
        // The dialog title shows phoneNumber; item 0 places a call and item 1 opens a message
        // composer.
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
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
                    // ACTION_SENDTO with smsto: prepares a message to the number in a messaging
                    // app without sending it.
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
            // Returns while the permission request is pending; on approval, listener.onSucceed
            // re-enters callPhone, which then takes the call branch.
            return;
        } else {
            //拨打电话
            Intent intent = new Intent(Intent.ACTION_CALL);
            // ACTION_CALL dials immediately, which is why CALL_PHONE must be granted first.
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        }
    }

    @Override
    public void onHouseForRent(GoodsDetailBean data) {
        phoneNumber = data.getResult().getContent().getMycontact();
        mTvTitle.setText(data.getResult().getContent().getTitle());
        mTvPrice.setText(data.getResult().getContent().getMoney());
        // The unit label shows the settlement text from the response instead of a fixed unit.
        mTvPriceUnit.setText(data.getResult().getContent().getSettlement());
        // truetime is converted to a date by DateUtils.stampToDate, and then to text relative to
        // today by DateUtils.fromToday.
        mTvTime.setText(DateUtils.fromToday(DateUtils.stampToDate(data.getResult().getContent().getTruetime())));
        mTvTag1.setText(data.getResult().getContent().getRecruitType());
        // The headcount is followed by the people suffix.
        mTvPeople.setText(data.getResult().getContent().getPeople() + "人");
        mTvEducation.setText(data.getResult().getContent().getEducation());
        mTvExperience.setText(data.getResult().getContent().getExperience());
        mTvAddress.setText(data.getResult().getContent().getAddress());
        mTvContacts.setText(data.getResult().getContent().getContacts());
        mTvDescribe.setText(data.getResult().getContent().getSmalltext());

        mTvUserName.setText(data.getResult().getContent().getUserinfo().getUsername());
        mTvAuthentication.setText(data.getResult().getContent().getUserinfo().getGroupname());
        Glide.with(this).
                load(data.getResult().getContent().getUserinfo().getUserpic())
                .into(mCivUserImg);

        // 七天都工作时显示为全周
        if(data.getResult().getContent().getWorkTime() != null){
            // workTime is a comma-separated day list; for example, "1,2,3,4,5" has 5 entries and
            // is shown as is, while 7 or more entries are shown as the whole-week word. A null
            // workTime leaves the view untouched.
            if(data.getResult().getContent().getWorkTime().split(",").length < 7){
                mTvWorkTime.setText(data.getResult().getContent().getWorkTime());
            }else{
                mTvWorkTime.setText("全周");
            }
        }

        // isfava equal to 1 means already collected; any other value shows the uncollected icon.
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
        // Code 200 or a trimmed status of "success" is enough for the toggle to count as done.
        if(data.getCode() == 200 || data.getStatus().trim().equals("success")){
            // The new state is the inverse of isCollect, not a value read from the reply.
            if (isCollect) {
                isCollect = false;
                mIvCollect.setImageResource(R.mipmap.collect_s);
            } else {
                isCollect = true;
                mIvCollect.setImageResource(R.mipmap.collect_yello);
            }
        }else {
            // On failure the reply's info is only logged, and the icon stays unchanged.
            Log.e("HouseForRentDetailActiv", "错误：" + data.getInfo());
        }
    }

    @Override
    public void onFailure(ApiException e) {
        Log.e("HouseForRentDetailActiv", "e:"+e);
        // Code 1001 means bad parameters: a toast is shown and the screen closes. Other errors are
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
        // Request code 100 marks the CALL_PHONE request; the answer returns through
        // onRequestPermissionsResult and then to listener.
        AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.CALL_PHONE)
                .send();

    }

    //权限监听
    private PermissionListener listener = new PermissionListener() {
        // When the permission is granted, callPhone runs again and now starts the call.
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            callPhone();
        }

        // Shows the denied permission names, followed by the refusal text.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            Toast.makeText(WorkDetailsActivity.this, deniedPermissions + "权限拒绝", Toast.LENGTH_SHORT)
                    .show();
        }
    };

    /**
     * Passes the system result to AndPermission, which routes it to listener, before the
     * superclass handling runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 把结果交给AndPermission处理：
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


    }
}
