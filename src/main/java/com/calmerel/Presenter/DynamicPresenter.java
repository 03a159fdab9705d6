/*
 * Forwards first-page and next-page loads of the dynamic feed to DynamicModel, with this presenter
 * as the callback. The feed is filtered by user, school and class ids and sent with the login
 * credentials. The model answers with lists of DataBean entries, which are passed to the stored
 * caller listener without any code or status check. Failures arrive as ApiException.
 */
package com.calmerel.Presenter;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.DynamicListBean;
import com.calmerel.listener.DynamicListener;
import com.calmerel.model.DynamicModel;

import java.util.List;

public class DynamicPresenter implements DynamicListener {
    private DynamicListener listener;

    public static DynamicPresenter  getInstance(){
        return new DynamicPresenter();
    }

    /**
     * 加载动态列表
     *
     * @param pageIndex
     * @param userid
     * @param schoolId
     * @param loginuid
     * @param logintoken
     * @param listener
     */
    public void LoadDynamicList(int pageIndex,String userid, String schoolId, String classid, String loginuid, String logintoken, DynamicListener listener){
        this.listener=listener;

        DynamicModel.getInstance().LoadDynamicList(pageIndex,userid,schoolId,classid,loginuid,logintoken,this);
    }

    @Override
    public void onDynamicListData(List<DynamicListBean.ResultBean.DataBean> data) {
        // There is no screening here: an empty list is forwarded as-is, so the caller decides how
        // to show an empty page.
        listener.onDynamicListData(data);
    }

    public void LoadMoreDynamicList(int pageIndex,String userid, String schoolId, String classid, String loginuid, String logintoken, DynamicListener listener){
        this.listener=listener;
        DynamicModel.getInstance().LoadMoreDynamicList(pageIndex,userid,schoolId,classid,loginuid,logintoken,this);
    }

    @Override
    public void onMoreDynamicListData(List<DynamicListBean.ResultBean.DataBean> data) {
        listener.onMoreDynamicListData(data);
    }

    @Override
    public void onFailure(ApiException e) {
        listener.onFailure(e);
    }
}
