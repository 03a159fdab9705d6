/*
 * Settings screen: it binds one row per option, shows the current cache size and hides the logout
 * row when no user is logged in. Most rows open another activity for result, three of them a
 * WebViewActivity given a title and a URL. The cache row clears the cache, and the logout row
 * calls ExitLoginModel, whose success callback clears the stored login state and closes this
 * screen with result code 10.
 */
package com.calmerel.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.grwd.R;
import com.calmerel.model.ExitLoginModel;
import com.calmerel.utils.ClearCacheUtils;
import com.calmerel.utils.Constant;
import com.calmerel.utils.SaveUserInfoUtils;
import com.calmerel.utils.UiUtils;

public class SystemSettingActivity extends SwipeBackActivity implements View.OnClickListener, ExitLoginModel.ExitLoginListener
{
    private ImageView ivBack;
    private LinearLayout llUserSetting;
    private LinearLayout llAboutUs;
    private LinearLayout llUserOpinion;
    private LinearLayout llFeedback;
    private LinearLayout llExit;
    private LinearLayout llCleanCache;
    private TextView tvCacheSize;
    private MyApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
        steepStatusBar();
        // Kept for the isLogin checks in initData and onClick.
        application=(MyApplication)SystemSettingActivity.this.getApplication();
        // initView must come first, since initData and getCacheSize write to the views it finds.
        initView();
        initData();
        getCacheSize();
    }

    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View vStatueBar = findViewById(R.id.status_bar);
            vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    UiUtils.getStatusHeight(this)
            ));
        }
    }

    private void initView()
    {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        llUserSetting = (LinearLayout) findViewById(R.id.ll_user_setting);
        llUserSetting.setOnClickListener(this);
        llExit = (LinearLayout) findViewById(R.id.ll_exit);
        llExit.setOnClickListener(this);
        llUserOpinion = (LinearLayout) findViewById(R.id.ll_user_opinion);
        llUserOpinion.setOnClickListener(this);
        llFeedback = (LinearLayout) findViewById(R.id.ll_feedback);
        llFeedback.setOnClickListener(this);
        llAboutUs= (LinearLayout) findViewById(R.id.ll_about_us);
        llAboutUs.setOnClickListener(this);
        tvCacheSize = (TextView) findViewById(R.id.tv_cache_size);
        llCleanCache= (LinearLayout) findViewById(R.id.ll_clean_cache);
        llCleanCache.setOnClickListener(this);
    }

    private void initData()
    {
        // The logout row appears only for a logged-in user.
        if (application.isLogin()){
            llExit.setVisibility(View.VISIBLE);
        }else {
            llExit.setVisibility(View.GONE);
        }
    }
    private void getCacheSize(){
        // Any failure while measuring is printed and leaves the label at its layout text.
        try {
            tvCacheSize.setText(ClearCacheUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_about_us:
                startActivityForResult(new Intent(this,WebViewActivity.class).
                        putExtra(Constant.TITLE,"关于我们").putExtra(Constant.URL,
                        "http://app.campus.example/e/appapi/router/?pagename=about&systemType=android"),0);
                break;
            case R.id.ll_user_setting:
                // A logged-out user is sent to LoginActivity instead of the user settings.
                if (application.isLogin()) {
                    startActivityForResult(new Intent(this, UserSettingActivity.class), 0);
                }else{
                    startActivityForResult(new Intent(this, LoginActivity.class), 0);
                }
                break;
            case R.id.ll_clean_cache:
                ClearCacheUtils.clearAllCache(this);
                // The label is set directly to "0KB" rather than measured again after clearing.
                tvCacheSize.setText("0KB");
                break;
            case R.id.ll_feedback:
                startActivityForResult(new Intent(this,WebViewActivity.class).
                        putExtra(Constant.TITLE,"意见反馈").putExtra(Constant.URL,
                        "http://app.campus.example/e/appapi/router/?pagename=help&systemType=android"),0);
                break;
            case R.id.ll_user_opinion:
                startActivityForResult(new Intent(this,WebViewActivity.class).
                        putExtra(Constant.TITLE,"用户协议").putExtra(Constant.URL,
                        "http://app.campus.example/e/appapi/router/?pagename=agreement&systemType=android"),0);
                break;
            case R.id.ll_exit:
                // The outcome returns through onExitLoginSuccess or onError on this activity.
                ExitLoginModel.ExitLogin(this);
                break;
        }
    }

    @Override
    public void onExitLoginSuccess(UpdataUserInfoBean data) {
        // Only code 200 logs out; otherwise the server's info message is shown and the user stays
        // logged in.
        if (data.getCode()==200){
            // The setters chain, so the login flag, Tonk and user id are cleared in one statement;
            // the saved user info is removed next.
            MyApplication.getInstance().setLogin(false).setTonk("").setUserid("");
            SaveUserInfoUtils.getInstance().deleteUserInfo(SystemSettingActivity.this);
            initData();
            // Result code 10 lets the caller tell a logout apart from a plain back, which returns
            // the default canceled result.
            this.setResult(10,new Intent());
            SystemSettingActivity.this.finish();
        }else
        {
            Toast.makeText(this,data.getInfo(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(ApiException e) {
        // Errors during logout are only logged; the screen and login state stay as they were.
        Log.e("SystemSettingActivity","e:"+e);
    }
}
