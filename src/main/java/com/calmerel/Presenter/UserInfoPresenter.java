/*
 * Relays user info load, update, password change and avatar upload to UserInfoModel, with this
 * presenter as the model's callback each time. Two listener fields are kept: password replies go
 * to upPasswordListener and all other replies go to listener, so each public method sets the field
 * its replies use. Avatar upload builds its multipart request here, from text parts for the api
 * name, system type, login token and user id plus a file part read from the given path. Load and
 * update replies are checked for a non-null result, a code other than 400 and a status other than
 * "error" before they are forwarded.
 */
package com.calmerel.Presenter;

import android.util.Log;

import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.beans.UserInfoBean;
import com.calmerel.listener.UserInfoListener;
import com.calmerel.model.UserInfoModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserInfoPresenter implements UserInfoListener, UserInfoModel.UpPasswordListener {
    private UserInfoListener listener;
    private UserInfoModel.UpPasswordListener upPasswordListener;

    public static UserInfoPresenter getInstance() {
        return new UserInfoPresenter();
    }

    public void loadUserInfo(UserInfoListener listener) {
        this.listener = listener;
        UserInfoModel.getInstance().loadUserInfo(this);
    }

    public void updataUserInfo(Map<String, String> updatamap, UserInfoListener listener) {
        this.listener = listener;
        UserInfoModel.getInstance().updataUserInfo(updatamap, this);
    }

    /**
     * Only upPasswordListener is set here, because password replies arrive through onUpPassword
     * and onUpPasswordError. The listener field keeps whatever an earlier call left in it.
     */
    public void upPassword(Map<String, String> pawmap, UserInfoModel.UpPasswordListener upPasswordListener) {
        this.upPasswordListener = upPasswordListener;
        UserInfoModel.getInstance().upPassword(pawmap, this);
    }

    public void updataUserImg(String path, UserInfoListener listener) {
        this.listener = listener;
        postImage(path);
    }

    //上传图片
    private void postImage(String path) {
        // Token and user id are read from MyApplication when the request is built. A plain "file"
        // text field with value "1" is sent alongside the binary part of the same name.
        Map<String, RequestBody> map=new HashMap<>();
        map.put("api", formRequsetBody("user/changeUserpic"));
        map.put("systemType", formRequsetBody("android"));
        map.put("logintoken", formRequsetBody(MyApplication.getInstance().getTonk()));
        map.put("loginuid", formRequsetBody(MyApplication.getInstance().getUserid()));
        map.put("file", formRequsetBody("1"));
        File file=new File(path);
        // The file is sent as application/octet-stream under the form name "file", with the file's
        // own name. OkHttp reads its bytes when the request body is written, not at this line.
        RequestBody requestFile= RequestBody.create(MediaType.parse("application/octet-stream"),file);
        MultipartBody.Part body=MultipartBody.Part.createFormData("file",file.getName(),requestFile);
        UserInfoModel.getInstance().updataUserImg(map,body, this);
    }

    //创建请求实体
    public RequestBody formRequsetBody(String string) {
        return RequestBody.create(MediaType.parse("text/plain"),string);
    }

    @Override
    public void onUserInfo(UserInfoBean data) {
        // All three conditions must hold. A reply with a null result, code 400 or status "error"
        // is only logged, and the listener hears nothing.
        if (data.getResult() != null && data.getCode() != 400 && !"error".equals(data.getStatus())) {
            listener.onUserInfo(data);
        } else {
            Log.d("UserInfoPresenter", data.getInfo());
        }
    }

    @Override
    public void onUpdataUserInfo(UpdataUserInfoBean data) {
        // A reply failing the check goes to the listener's onUpdataUserInfoError, so the caller
        // gets a callback for both outcomes.
        if (data.getResult()!=null&&(data.getCode() != 400 && !"error".equals(data.getStatus()))) {
            listener.onUpdataUserInfo(data);
        } else {
            listener.onUpdataUserInfoError(data);
        }
    }

    /**
     * Does nothing. The caller's onUpdataUserInfoError is reached only from the else branch of
     * onUpdataUserInfo.
     */
    @Override
    public void onUpdataUserInfoError(UpdataUserInfoBean data) {

    }

    @Override
    public void onUpdataUserImg(DynamicDiggReplyBean data) {
        // Upload replies are forwarded without the result, code or status checks used above.
        listener.onUpdataUserImg(data);
    }

    @Override
    public void onFailure(ApiException e) {
        listener.onFailure(e);
    }

    @Override
    public void onUpPassword(UpdataUserInfoBean data) {
        upPasswordListener.onUpPassword(data);
    }

    @Override
    public void onUpPasswordError(ApiException e) {
        upPasswordListener.onUpPasswordError(e);
    }
}
