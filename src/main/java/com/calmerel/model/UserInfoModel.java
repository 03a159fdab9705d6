/*
 * Reads and edits the user profile through HttpData: loading it, updating fields from a map,
 * uploading an image as multipart data, and changing the password. The first three report to a
 * UserInfoListener, whose onFailure receives errors from any of them. The password change has its
 * own UpPasswordListener. updataUserInfo and upPassword send the same HttpUpdataUserInfo request,
 * so only the map contents separate a profile edit from a password change, while the callback sets
 * keep their results apart.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.beans.UserInfoBean;
import com.calmerel.listener.UserInfoListener;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserInfoModel {
    /**
     * Returns a new instance per call; no state is kept.
     */
    public static UserInfoModel getInstance() {
        return new UserInfoModel();
    }

    public void loadUserInfo(final UserInfoListener listener) {
        HttpData.getInstance().HttpLoadUserInfo(new MyObserver<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean data) {
                listener.onUserInfo(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }


    public void updataUserInfo(Map<String, String> map, final UserInfoListener listener) {
        HttpData.getInstance().HttpUpdataUserInfo(map, new MyObserver<UpdataUserInfoBean>() {
            @Override
            public void onNext(UpdataUserInfoBean data) {
                listener.onUpdataUserInfo(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * map holds the text parts and body holds the file part, both built by the caller as OkHttp
     * request bodies; the reply comes back as a DynamicDiggReplyBean.
     */
    public void updataUserImg(Map<String, RequestBody> map, MultipartBody.Part body, final UserInfoListener listener) {
        HttpData.getInstance().HttpUpdataUserImage(map, body, new MyObserver<DynamicDiggReplyBean>() {
            @Override
            public void onNext(DynamicDiggReplyBean data) {
                listener.onUpdataUserImg(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });

    }

    /**
     * 修改密码模块
     */
    public interface UpPasswordListener {
        /**
         * Receives the reply of the shared HttpUpdataUserInfo request when it is sent through
         * upPassword.
         */
        void onUpPassword(UpdataUserInfoBean baseBean);
        void onUpPasswordError(ApiException e);
    }




    /**
     * Errors go to onUpPasswordError instead of a shared onFailure, so a password screen handles
     * them apart from the other profile calls.
     */
    public void upPassword(Map<String, String> map, final UpPasswordListener upPasswordListener){
        HttpData.getInstance().HttpUpdataUserInfo(map, new MyObserver<UpdataUserInfoBean>() {
            @Override
            public void onNext(UpdataUserInfoBean data) {
                upPasswordListener.onUpPassword(data);
            }

            @Override
            public void onError(ApiException e) {
                upPasswordListener.onUpPasswordError(e);
            }
        });
    }
}
