/*
 * Callbacks for choosing a school: the school list, a location lookup result, the saved selection,
 * and an ApiException failure.
 */
package com.calmerel.listener;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.BaiduLBSBean;
import com.calmerel.beans.SchoolListBean;
import com.calmerel.beans.UpdataUserInfoBean;

public interface SchoolListListener {

    void onSchoolListData(SchoolListBean resultBean);

    void onFailure(ApiException e);

    void onBaiduLBSData(BaiduLBSBean resultBean);

    /**
     * Saving the chosen school answers with UpdataUserInfoBean.
     */
    void onSelectSchoolData(UpdataUserInfoBean bean);
}
