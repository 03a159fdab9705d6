/*
 * Offers QQ and WeChat login, browsing without login through LocSchoolActivity, and registration.
 * A third-party login result goes to LoginPressenter.thirdPartyLogin. onThirdPartyLogin then
 * stores the token and user id in MyApplication and the USER_INFO preferences, and asks
 * UserPresenter to refresh the profile. onRefreshUserInfo stores the school and sends the user to
 * EditUserActivity, or to MainActivity when the START extra is present, before finishing. The same
 * START extra hides the back button.
 */
package com.calmerel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.LoginPressenter;
import com.calmerel.Presenter.UserPresenter;
import com.calmerel.beans.LoginBean;
import com.calmerel.beans.ThirdPartyLoginBean;
import com.calmerel.grwd.MainActivity;
import com.calmerel.grwd.R;
import com.calmerel.listener.RefreshUserListener;
import com.calmerel.listener.UserLoginListener;
import com.calmerel.utils.Constant;
import com.calmerel.utils.UiUtils;

import me.shaohui.shareutil.LoginUtil;
import me.shaohui.shareutil.login.LoginListener;
import me.shaohui.shareutil.login.LoginPlatform;
import me.shaohui.shareutil.login.LoginResult;
import me.shaohui.shareutil.login.result.QQToken;
import me.shaohui.shareutil.login.result.QQUser;
import me.shaohui.shareutil.login.result.WxToken;
import me.shaohui.shareutil.login.result.WxUser;

public class LoginActivity extends SwipeBackActivity implements UserLoginListener,
        View.OnClickListener, RefreshUserListener {

    private Button buttonQq, buttonWechat;
    private Button btnRead;
    private ImageView ivBack;
    /**
     * Holds the token, user id and login flag once a login reply arrives.
     */
    private MyApplication application;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        // initData reads ivBack, so it must follow initView.
        initData();
        steepStatusBar();
        // Assigned last in onCreate; it is only used in callbacks that follow a network reply.
        application = (MyApplication) getApplication();
    }
    private void steepStatusBar()
    {
        //使状态栏透明
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View vStatueBar=findViewById(R.id.status_bar);
            LinearLayout.LayoutParams layoutParams = new  LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this));
            vStatueBar.setLayoutParams(layoutParams);//直接查看xml文件是看不到效果的，需要运行才能看到
        }
    }
    private void initView() {
        buttonQq = findViewById(R.id.button_qq);
        buttonWechat = findViewById(R.id.button_wechat);
        buttonQq.setOnClickListener(this);
        buttonWechat.setOnClickListener(this);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        btnRead = (Button) findViewById(R.id.btn_read);
        btnRead.setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
    }

    private void initData() {
        // A START extra marks this as the entry screen, so the back button is hidden; without it,
        // back closes the screen.
        if (TextUtils.isEmpty(getIntent().getStringExtra(Constant.START)))
            ivBack.setVisibility(View.VISIBLE);
        else
            ivBack.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://关闭
                finish();
                break;
            case R.id.button_qq://qq
                // Platform codes QQ and WX must match the cases in loginSuccess.
                LoginUtil.login(LoginActivity.this, LoginPlatform.QQ, mLoginListener);
                break;
            case R.id.button_wechat://微信
                LoginUtil.login(LoginActivity.this, LoginPlatform.WX, mLoginListener);
                break;
            case R.id.btn_read://阅读
                // NEW_USER makes LocSchoolActivity's leave() open MainActivity; this screen
                // finishes immediately.
                startActivityForResult(new Intent(this, LocSchoolActivity.class).putExtra(Constant.NEW_USER, Constant.NEW_USER),0);
                finish();
                break;
            case R.id.btn_register://注册
                // Registration opens on top, so this screen stays in the stack.
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    /**
     * Shared by the QQ and WeChat buttons; the platform code in the result decides which user type
     * to cast to.
     */
    private LoginListener mLoginListener = new LoginListener() {
        @Override
        public void loginSuccess(LoginResult result) {
            // Any platform code other than QQ or WX is ignored. The tokens are read but not sent;
            // only the openid and profile go to the server.
            switch (result.getPlatform()) {
                case LoginPlatform.QQ://qq登录信息
                    QQUser qqUser = (QQUser) result.getUserInfo();
                    QQToken qqToken = (QQToken) result.getToken();
                    // Sex is turned into a string by concatenation, and the last argument labels
                    // the platform as "qq" or "wechat".
                    LoginPressenter.getInstance().thirdPartyLogin(LoginActivity.this, qqUser.getOpenId(),qqUser.getHeadImageUrlLarge(), qqUser.getNickname(), qqUser.getSex()+"", "qq");
                    break;
                case LoginPlatform.WX://微信登录信息
                    WxUser wxUser = (WxUser) result.getUserInfo();
                    WxToken wxToken = (WxToken) result.getToken();
                    LoginPressenter.getInstance().thirdPartyLogin(LoginActivity.this, wxUser.getOpenId(),wxUser.getHeadImageUrlLarge(),wxUser.getNickname(), wxUser.getSex()+"", "wechat");
                    break;
            }
        }

        @Override
        public void loginFailure(Exception e) {
            Toast.makeText(LoginActivity.this,"登录失败",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void loginCancel() {
            Toast.makeText(LoginActivity.this,"登录取消",Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 保存userId
     * @param token
     * @param userId
     */
    private void SaveUserInfo(String token,String userId)
    {
        // Sets the in-memory state first, then persists the token and id with commit so they are
        // written before refreshUserInfo runs.
        application.setTonk(token);
        application.setUserid(userId);
        application.setLogin(true);
        getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE).edit()
                .putString(Constant.TOKEN,token)
                .putString(Constant.USER_ID,userId).commit();
    }
    @Override
    public void onLogin(LoginBean loginBean) {//普通登录的数据
        // An ordinary login updates the in-memory state and goes straight to EditUserActivity
        // without a profile refresh; the user id becomes a string by concatenation.
        application.setTonk(loginBean.getResult().getToken());
        application.setUserid(loginBean.getResult().getUserid()+"");
        application.setLogin(true);
        // EditUserActivity reads MY_SCHOOL_ID without a null check, so it is handed on here too.
        startActivity(new Intent(LoginActivity.this,EditUserActivity.class)
                .putExtra(Constant.MY_SCHOOL_ID,loginBean.getResult().getMyschoolid()+"")
                .putExtra(Constant.SEX,loginBean.getResult().getGender())
                .putExtra(Constant.NICK_NAME,loginBean.getResult().getShowname())
                .putExtra(Constant.USER_IMG,loginBean.getResult().getUserpic()));
        // Uses the same preference keys as SaveUserInfo, so both login paths leave identical
        // stored credentials.
        getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE).edit()
                .putString(Constant.TOKEN,loginBean.getResult().getToken())
                .putString(Constant.USER_ID,loginBean.getResult().getUserid()+"").commit();
        finish();
    }

    @Override
    public void onThirdPartyLogin(ThirdPartyLoginBean thirdPartyLoginBean) {
        SaveUserInfo(thirdPartyLoginBean.getResult().getToken(),thirdPartyLoginBean.getResult().getUserid());
        // The reply arrives in onRefreshUserInfo, or in onNotLogin if the server rejects the
        // session.
        UserPresenter.getInstance().refreshUserInfo(this);//获取用户信息
    }

    @Override
    public void onPasswordError(LoginBean loginBean) {

        // Shows the server's info text from the rejected login.
        Toast.makeText(this,loginBean.getInfo(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Throwable e) {
        Log.e("LoginActivity","e:"+e);
    }

    /**
     * 稀释数据（根据用户自定义的字段赋值）
     * @param data
     */
    @Override
    public void onRefreshUserInfo(LoginBean data) {
        // Stores the school id and name with commit. An iscompleted value of 0 sends the user to
        // EditUserActivity; otherwise MainActivity opens only when START is present. The screen
        // finishes in every case.
        MyApplication.getInstance().setLogin(true);
        getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE).edit().putString(Constant.MY_SCHOOL_ID,data.getResult().getMyschoolid()+"")
                .putString(Constant.MY_SCHOOL,data.getResult().getMyschoolname()).commit();
        if (data.getResult().getIscompleted() == 0)
        {
            startActivity(new Intent(LoginActivity.this,EditUserActivity.class).
                    putExtra(Constant.MY_SCHOOL_ID,data.getResult().getMyschoolid()+"")
                    .putExtra(Constant.SEX,data.getResult().getGender())
                    .putExtra(Constant.NICK_NAME,data.getResult().getShowname())
                    .putExtra(Constant.USER_IMG,data.getResult().getUserpic()));
        }else if (!TextUtils.isEmpty(getIntent().getStringExtra(Constant.START)))
        {
            startActivity(new Intent(LoginActivity.this,MainActivity.class));
        }
        finish();
    }

    @Override
    public void onNotLogin(LoginBean data) {
        // Only the flag is cleared; the stored token and user id stay in preferences.
        MyApplication.getInstance().setLogin(false);

    }

        @Override
        public void onFailure(ApiException e) {
            // Network errors are only logged; the user stays on this screen.
            Log.e("LoginActivity","e:"+e);
        }

}
