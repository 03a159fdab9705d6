/*
 * Profile updates have two outcome callbacks that both take UpdataUserInfoBean, so whoever invokes
 * them picks success or error; avatar uploads reply with DynamicDiggReplyBean.
 */
package com.calmerel.listener;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.beans.UserInfoBean;

/**
 * Callback for the user profile: loaded info, update result or error, new avatar, failure.
 */
public interface UserInfoListener {
    void onUserInfo(UserInfoBean bean);
    void onUpdataUserInfo(UpdataUserInfoBean bean);
    void onUpdataUserInfoError(UpdataUserInfoBean bean);
    void onUpdataUserImg(DynamicDiggReplyBean bean);
    void onFailure(ApiException e);
}
