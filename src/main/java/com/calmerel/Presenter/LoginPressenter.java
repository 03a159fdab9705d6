/*
 * Performs password and third-party logins through LoginModel, acting as its callback and
 * screening each reply before it reaches the caller's listener. A password login reply counts as
 * failed when the result is null, the code is 400 or the status is "error", and then goes to
 * onPasswordError instead of onLogin. A third-party login builds a signed parameter map here and
 * turns any rejected reply into an ApiException passed to onFailure.
 */
package com.calmerel.Presenter;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.LoginBean;
import com.calmerel.beans.ThirdPartyLoginBean;
import com.calmerel.listener.UserLoginListener;
import com.calmerel.model.LoginModel;
import com.calmerel.ui.widget.StringMD5Utils;

import java.util.HashMap;
import java.util.Map;

public class LoginPressenter implements UserLoginListener {
     private UserLoginListener listener;
    public static LoginPressenter getInstance(){
        return new LoginPressenter();
    }

    public void login(UserLoginListener listener, String username, String password){
        this.listener=listener;
        LoginModel.getInstance().login(this,username,password);
    }


    @Override
    public void onLogin(LoginBean loginBean) {
       if (loginBean.getResult()==null||loginBean.getCode()==400||"error".equals(loginBean.getStatus())){
           listener.onPasswordError(loginBean);
       }else{
           listener.onLogin(loginBean);
       }
    }
    //用户名密码错误回调
    @Override
    public void onPasswordError(LoginBean loginBean) {

    }

    /**
     * 第三方登录
     * @param listener
     * openid 登录授权标识
     * userpic 头像
     * nickname 昵称
     * gender 性别
     * apptype 登录类型
     */
    public void thirdPartyLogin(UserLoginListener listener, String openid, String userpic, String nickname, String gender,String apptype){
        this.listener=listener;
        // The secret is the MD5 digest of openid, the fixed string and apptype concatenated with
        // no separators. Changing any of the three, or their order, changes the secret sent.
        String str=openid+"com.calmerel.grwd"+apptype;
        String secret=StringMD5Utils.getMD5(str);
        Map<String,String> map=new HashMap<>();
        map.put("api", "user/memberconnect/index");
        map.put("systemType", "android");
        map.put("secret", secret);
        map.put("openid", openid);
        map.put("userpic", userpic);
        map.put("nickname", nickname);
        map.put("gender", gender);
        map.put("apptype", apptype);

        LoginModel.getInstance().thirdPartyLogin(this,map);
    }

    @Override
    public void onThirdPartyLogin(ThirdPartyLoginBean data) {
        // Acceptance needs all three conditions: a non-null result, a code other than 400, and a
        // status other than "error". A null status alone does not cause rejection.
        if (data.getResult()!=null&&data.getCode()!=400&&!"error".equals(data.getStatus())){
            listener.onThirdPartyLogin(data);
        }else{
            listener.onFailure(ApiException.refused(data.getCode(), data.getInfo()));
        }
    }

    @Override
    public void onFailure(Throwable e) {
        listener.onFailure(e);
    }
}
