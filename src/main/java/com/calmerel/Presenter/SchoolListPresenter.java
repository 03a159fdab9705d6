/*
 * Passes school-list, school-selection and location lookup requests to SchoolListModel and relays
 * each reply unchanged to the listener from the most recent request. No reply is checked for a
 * success code here, so the listener gets refused replies as ordinary data and must inspect them
 * itself.
 */
package com.calmerel.Presenter;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.BaiduLBSBean;
import com.calmerel.beans.SchoolListBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.listener.SchoolListListener;
import com.calmerel.model.SchoolListModel;

import java.util.Map;

public class SchoolListPresenter implements SchoolListListener {

    /**
     * Overwritten by each request method, so a reply that arrives after a later request goes to
     * the later caller.
     */
    private SchoolListListener listener;

    public static SchoolListPresenter getInstance() {
        return new SchoolListPresenter();
    }

    public SchoolListPresenter() {

    }

    public void LoadSchoolList(SchoolListListener listener, String latitude, String longitude, String loginuid, String logintoken) {
        this.listener = listener;
        SchoolListModel.getInstance().LoadSchoolList(this, latitude, longitude, loginuid, logintoken);
    }

    /**
     * The caller builds the whole request map, and the model receives it unchanged.
     */
    public void selectSchoolList(SchoolListListener listener, Map<String, String> map) {
        this.listener = listener;
        SchoolListModel.getInstance().selectSchoolList(this, map);
    }

    /**
     * location is handed on as one string; its format is left to the model.
     */
    public void locBaiduLBSSchool(SchoolListListener listener, String location) {
        this.listener = listener;
        SchoolListModel.getInstance().locBaiduLBSSchool(this, location);
    }

    @Override
    public void onSchoolListData(SchoolListBean data) {
        listener.onSchoolListData(data);
    }

    @Override
    public void onSelectSchoolData(UpdataUserInfoBean data) {
        listener.onSelectSchoolData(data);
    }

    @Override
    public void onBaiduLBSData(BaiduLBSBean data) {
        listener.onBaiduLBSData(data);
    }

    @Override
    public void onFailure(ApiException e) {
        listener.onFailure(e);
    }
}
