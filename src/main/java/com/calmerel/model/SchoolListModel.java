/*
 * Loads nearby schools by coordinates, records a school selection, and resolves a location through
 * BaiduLBS. The first two use HttpData and the last uses the BaiduLBS singleton. All three report
 * to the same SchoolListListener, and failures from either source go to its onFailure. Each
 * observer overrides subscribe and complete with empty methods.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.BaiduLBS;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.BaiduLBSBean;
import com.calmerel.beans.SchoolListBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.listener.SchoolListListener;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class SchoolListModel {

    public static SchoolListModel getInstance() {
        return new SchoolListModel();
    }

    /**
     * Latitude and longitude are strings, passed with the login credentials to HttpSchoolList; the
     * whole SchoolListBean goes to onSchoolListData.
     */
    public void LoadSchoolList(final SchoolListListener listener, String latitude, String longitude, String loginuid, String logintoken) {
        HttpData.getInstance().HttpSchoolList(latitude, longitude, loginuid, logintoken, new MyObserver<SchoolListBean>() {
            // These empty overrides replace MyObserver's onSubscribe and onComplete without
            // calling super, so the base class's handling of those events does not run.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SchoolListBean schoolListBean) {
                listener.onSchoolListData(schoolListBean);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The selection is sent from the caller's map through HttpSelectSchool, and the reply comes
     * back on onSelectSchoolData.
     */
    public void selectSchoolList(final SchoolListListener listener, Map<String, String> map) {
        HttpData.getInstance().HttpSelectSchool(map,new MyObserver<UpdataUserInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UpdataUserInfoBean data) {
                listener.onSelectSchoolData(data);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Unlike the other methods, this goes through BaiduLBS rather than HttpData; latlng is passed
     * as one string to BaiduLBSData, and the BaiduLBSBean goes to onBaiduLBSData.
     */
    public void locBaiduLBSSchool(final SchoolListListener listener, String latlng) {
        BaiduLBS.getInstance().BaiduLBSData(latlng, new MyObserver<BaiduLBSBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaiduLBSBean data) {
                listener.onBaiduLBSData(data);

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }
}
