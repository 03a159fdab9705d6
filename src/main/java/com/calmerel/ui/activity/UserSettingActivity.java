/*
 * Acts as an account hub. It loads the profile through UserInfoPresenter, keeps the returned bean
 * in mData, and shows the username, group, e-mail, registration time and points in onUserInfo.
 * Each row opens another screen with startActivityForResult and request code 0. onActivityResult
 * reloads the profile on every return, so changes made on those screens show up here. The
 * displayed e-mail is handed to the password screen, and mData decides whether the authentication
 * row opens school authentication or a notice. Of the listener callbacks, only onUserInfo and
 * onFailure do anything.
 */
package com.calmerel.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aitangba.swipeback.SwipeBackActivity;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.UserInfoPresenter;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.beans.UserInfoBean;
import com.calmerel.grwd.R;
import com.calmerel.listener.UserInfoListener;
import com.calmerel.utils.Constant;
import com.calmerel.utils.DateUtils;
import com.calmerel.utils.UiUtils;

public class UserSettingActivity extends SwipeBackActivity implements View.OnClickListener, UserInfoListener {
    private ImageView ivBack;
    private TextView tvUserName, tvGroupName, tvEMail, tvRegisterTime, tvIntegral;
    private LinearLayout llUserInfo, llChangePassword, llAddress, llAuthentication, llShieldList;
    /**
     * mData stays null until the first onUserInfo arrives; the authentication row checks for this
     * before reading it.
     */
    private UserInfoBean mData;
    private MyApplication application;
    private View vStatueBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        steepStatusBar();
        application = (MyApplication) getApplication();
        initView();
        initData();
    }
    private void steepStatusBar(){
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            vStatueBar = findViewById(R.id.status_bar);
            vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this)));
        }
    }
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(UserSettingActivity.this);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvGroupName = (TextView) findViewById(R.id.tv_group_name);
        tvEMail = (TextView) findViewById(R.id.tv_e_mail);
        llUserInfo = (LinearLayout) findViewById(R.id.ll_user_info);
        llUserInfo.setOnClickListener(UserSettingActivity.this);
        llChangePassword = (LinearLayout) findViewById(R.id.ll_change_password);
        llChangePassword.setOnClickListener(UserSettingActivity.this);
        llAddress = (LinearLayout) findViewById(R.id.ll_address);
        llAddress.setOnClickListener(UserSettingActivity.this);
        tvRegisterTime = (TextView) findViewById(R.id.tv_register_time);
        tvIntegral = (TextView) findViewById(R.id.tv_integral);
        llAuthentication = (LinearLayout) findViewById(R.id.ll_authentication);
        llAuthentication.setOnClickListener(UserSettingActivity.this);
        llShieldList = (LinearLayout) findViewById(R.id.ll_shield_list);
        llShieldList.setOnClickListener(UserSettingActivity.this);
    }

    private void initData() {
        UserInfoPresenter.getInstance().loadUserInfo(UserSettingActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_user_info:
                startActivityForResult(new Intent(this, UserInfoActivity.class), 0);
                break;
            case R.id.ll_change_password:
                // Passes the e-mail exactly as currently displayed. Before the profile has loaded,
                // this is whatever text the layout starts with.
                startActivityForResult(new Intent(this, UpdataPasswordActivity.class).putExtra(Constant.E_MAIL,tvEMail.getText().toString()),0);
                break;
            case R.id.ll_address:
                startActivityForResult(new Intent(this, MyAddressActivity.class), 0);
                break;
            case R.id.ll_authentication:
                // 用户信息尚未加载完成
                if (mData == null) {
                    break;
                }
                // The user counts as not yet authenticated when myschool is "0" or the school name
                // equals the placeholder text, and either one is enough. For example, myschool
                // "12" with the placeholder name still opens LocSchoolActivity.
                if (mData.getResult().getMyschool().equals("0") || mData.getResult().getMyschoolname().equals("还没认证")) {
                    // Constant.SCHOOL_AUTHENTICATION is used as both the extra key and its value.
                    startActivityForResult(new Intent(this, LocSchoolActivity.class).putExtra(Constant.SCHOOL_AUTHENTICATION, Constant.SCHOOL_AUTHENTICATION), 0);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("您已经认证，不能重复认证！");
                    // Passing a null listener means the button only closes the dialog.
                    builder.setPositiveButton("好", null);
                    builder.show();
                }
                break;
            case R.id.ll_shield_list:
                startActivityForResult(new Intent(this, ShieldListActivity.class), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are ignored, so the profile reloads after any return, including
        // a plain back press.
        initData();
    }

    @Override
    public void onUserInfo(UserInfoBean data) {
        mData = data;
        tvUserName.setText(mData.getResult().getUsername());
        tvGroupName.setText(mData.getResult().getGroupname());
        tvEMail.setText(mData.getResult().getEmail());
        // registertime is converted to display text by DateUtils.stampToDate.
        tvRegisterTime.setText(DateUtils.stampToDate(mData.getResult().getRegistertime()));
        tvIntegral.setText(mData.getResult().getUserfen());
    }

    /**
     * This screen never sends profile or avatar updates, so the update callbacks required by
     * UserInfoListener have nothing to do.
     */
    @Override
    public void onUpdataUserInfo(UpdataUserInfoBean data) {

    }

    @Override
    public void onUpdataUserInfoError(UpdataUserInfoBean data) {

    }

    @Override
    public void onUpdataUserImg(DynamicDiggReplyBean data) {

    }

    @Override
    public void onFailure(ApiException e) {
        // A failed load is only logged at debug level; the views and mData keep their previous
        // values.
        Log.d("UserSettingActivity","e:"+e);
    }
}
