/*
 * Lets the user change their password. The screen is pre-filled with the e-mail passed in the
 * launching Intent. Tapping the submit row runs local checks, and only if they pass does it send a
 * change-password request through UserInfoPresenter, with this activity as the listener. The
 * presenter answers through onUpPassword or onUpPasswordError. On success the new password is
 * written into the USER_INFO shared preferences and the screen closes.
 */
package com.calmerel.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.UserInfoPresenter;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.grwd.R;
import com.calmerel.model.UserInfoModel;
import com.calmerel.utils.Constant;
import com.calmerel.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdataPasswordActivity extends SwipeBackActivity implements UserInfoModel.UpPasswordListener,View.OnClickListener {
    private ImageView ivBack;
    private EditText etOldPassword,etPassword,etRePassword, etEmail;
    private LinearLayout llUpdata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_password);
        // Must run after setContentView, because it looks up the status_bar view in the inflated
        // layout and resizes it to the status bar height.
        steepStatusBar();
        initView();
    }

    private void steepStatusBar(){
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View vStatueBar = findViewById(R.id.status_bar);
            vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this)));
        }
    }
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etOldPassword = (EditText) findViewById(R.id.et_old_password);
        etPassword = (EditText) findViewById(R.id.et_password);
        etRePassword = (EditText) findViewById(R.id.et_re_password);
        etEmail = (EditText) findViewById(R.id.et_email);
        llUpdata = (LinearLayout) findViewById(R.id.ll_updata);
        ivBack.setOnClickListener(this);
        llUpdata.setOnClickListener(this);
        // The e-mail comes from the extra that UserSettingActivity puts on the Intent. Without
        // that extra, getStringExtra returns null and the field shows empty, so isInputValid
        // blocks submission until an e-mail is typed.
        etEmail.setText(getIntent().getStringExtra(Constant.E_MAIL));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_updata:
                updataPassword();
                break;
        }
    }

    private void updataPassword() {
        if (isInputValid()){
            // Every form value is trimmed before it is sent, so leading or trailing spaces in a
            // password never reach the server. The stored login token and user id go along with
            // the form values.
            Map<String,String> map = new HashMap<>();
            map.put("systemType","android");
            map.put("api","user/changePassword");
            map.put("oldpassword",etOldPassword.getText().toString().trim());
            map.put("repassword",etRePassword.getText().toString().trim());
            map.put("password",etPassword.getText().toString().trim());
            map.put("email",etEmail.getText().toString().trim());
            map.put("logintoken", MyApplication.getInstance().getTonk());
            map.put("loginuid", MyApplication.getInstance().getUserid());
            UserInfoPresenter.getInstance().upPassword(map,this);
        }
    }
    /**
     * Runs the checks in a fixed order and stops at the first failure, showing one toast for it:
     * old password, new password, repeat, new equals repeat, then e-mail. For example, an empty
     * old password combined with mismatched new passwords only reports the empty old password.
     */
    public boolean isInputValid(){
        boolean valid = false;
        if (TextUtils.isEmpty(etOldPassword.getText().toString().trim())){
            Toast.makeText(this,"原密码不能为空！",Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(etPassword.getText().toString().trim())){
            Toast.makeText(this,"新密码不能为空！",Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(etRePassword.getText().toString().trim())){
            Toast.makeText(this,"重新输入密码不能为空！",Toast.LENGTH_SHORT).show();
        }else if (!etRePassword.getText().toString().trim().equals(etPassword.getText().toString().trim())){
            Toast.makeText(this,"两次密码不一样，请检查输入！",Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(etEmail.getText().toString().trim())){
            Toast.makeText(this,"邮箱不能为空！",Toast.LENGTH_SHORT).show();
        }else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void onUpPassword(UpdataUserInfoBean data) {
        Toast.makeText(this,"修改成功！",Toast.LENGTH_SHORT).show();
        // Stores the trimmed new password by reading the field again at callback time. commit()
        // writes synchronously before finish() closes the screen.
        getSharedPreferences(Constant.USER_INFO,MODE_PRIVATE).edit().putString(Constant.PASSWORD,etPassword.getText().toString().trim()).commit();
        finish();
    }

    @Override
    public void onUpPasswordError(ApiException e) {
        // A failure only shows a toast and leaves the screen open, so the user can correct the
        // input and submit again.
        Toast.makeText(this,"修改失败！",Toast.LENGTH_SHORT).show();
    }
}
