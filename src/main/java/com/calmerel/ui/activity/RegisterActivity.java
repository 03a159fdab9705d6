package com.calmerel.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.calmerel.Http.ApiException;
import com.calmerel.Presenter.RegisterPresenter;
import com.calmerel.beans.Registerbean;
import com.calmerel.grwd.R;
import com.calmerel.listener.RegisterListener;
import com.calmerel.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registration screen. Only the back, register and login views have cases in onClick; the other
 * registered views fall to default. A valid form goes to "user/register" through
 * RegisterPresenter, and the answer comes back to RegisterSuccess / onFailure.
 */
public class RegisterActivity extends SwipeBackActivity implements View.OnClickListener, RegisterListener {
    private TextView tvLogin;
    private ImageView ivBack;
    private EditText etUsername;
    private EditText etPassword;
    private EditText etEmail;
    private EditText etPhone;
    private Button btnRegist;
    private CheckBox checkBox;
    private TextView tvRegistProtocol;
    private ImageView ivWechat;
    private ImageView ivQq;
    private ImageView ivWeibo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        steepStatusBar();
        initView();
    }

    /**
     * FLAG_TRANSLUCENT_STATUS exists from API 19. The status_bar view fills the space the layout
     * loses under the status bar.
     */
    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View vStatueBar = findViewById(R.id.status_bar);
            vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this)));
        }
    }

    public void initView() {
        tvLogin = (TextView) findViewById(R.id.tv_login);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etUsername = (EditText) findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);
        etEmail = (EditText) findViewById(R.id.et_email);
        etPhone = (EditText) findViewById(R.id.et_phone);
        btnRegist = (Button) findViewById(R.id.btn_regist);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        tvRegistProtocol = (TextView) findViewById(R.id.tv_regist_protocol);
        ivWechat = (ImageView) findViewById(R.id.iv_wechat);
        ivQq = (ImageView) findViewById(R.id.iv_qq);
        ivWeibo = (ImageView) findViewById(R.id.iv_weibo);
        tvLogin.setOnClickListener(this);
        btnRegist.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivWechat.setOnClickListener(this);
        ivQq.setOnClickListener(this);
        ivWeibo.setOnClickListener(this);
        tvRegistProtocol.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();

                break;
            case R.id.btn_regist:

                if (!isNull()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("api", "user/register");
                    map.put("systemType", "android");
                    map.put("username", etUsername.getText().toString().trim());
                    map.put("password", etPassword.getText().toString().trim());
                    map.put("email", etEmail.getText().toString().trim());
                    map.put("phone", etPhone.getText().toString().trim());
                    RegisterPresenter.getInstance().registerUser(map, this);
                }

                break;
            case R.id.tv_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Checks rules in order and shows a toast for the first one that fails, then returns true;
     * false means the form is complete. The password must be at least 6 characters after
     * trimming. The phone must be at least 11 characters after trimming, a length check only with
     * no test for digits.
     */
    public boolean isNull(){
        if(TextUtils.isEmpty(etUsername.getText())){
            Toast.makeText(this,"用户名不能为空！",Toast.LENGTH_SHORT).show();

        }else if(TextUtils.isEmpty(etPassword.getText())){
            Toast.makeText(this,"密码不能为空！",Toast.LENGTH_SHORT).show();
        }else if(etPassword.getText().toString().trim().length()<6){
            Toast.makeText(this,"密码长度不足6位，请重新输入！",Toast.LENGTH_SHORT).show();

        }else if(TextUtils.isEmpty(etEmail.getText())){
            Toast.makeText(this,"邮箱不能为空！",Toast.LENGTH_SHORT).show();

        }else if(!emailFormat(etEmail.getText().toString())){
            Toast.makeText(this,"邮箱格式不正确，请重新输入！",Toast.LENGTH_SHORT).show();

        }else if(TextUtils.isEmpty(etPhone.getText())){
            Toast.makeText(this,"手机号码不能为空！",Toast.LENGTH_SHORT).show();

        }else if(etPhone.getText().toString().trim().length()<11){
            Toast.makeText(this,"手机号码格式不正确，请重新输入！",Toast.LENGTH_SHORT).show();
        }else {
            return false;
        }

        return true;
    }

    /**
     * The server's answer: its info is shown, and a made account closes the screen.
     */
    @Override
    public void RegisterSuccess(Registerbean data) {
        Toast.makeText(this, data.getInfo(), Toast.LENGTH_SHORT).show();
        if (data.getCode() == 200) {
            finish();
        }
    }

    @Override
    public void onFailure(ApiException e) {
        Toast.makeText(this, e.getDisplayMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * 邮箱格式验证
     */
    public static boolean emailFormat(String email) {
        boolean tag = true;
        // Each letter or digit of the name before @ may follow one of - | . (never two in a row),
        // read in one pass: a name like "a.b-c" passes, and a long one with no @ fails at once.
        final String regex = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        final Pattern pattern = Pattern.compile(regex);
        final Matcher mat = pattern.matcher(email);
        if (!mat.find()) {
            tag = false;
        }
        return tag;
    }
}
