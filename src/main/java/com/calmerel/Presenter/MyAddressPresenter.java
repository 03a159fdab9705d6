/*
 * Turns address-book requests into request maps for MyAddressModel and relays the model's
 * callbacks to the listener that made the latest call. Each public method first stores the
 * caller's listener in one shared field, then passes this presenter to the model as the callback,
 * so replies reach that stored listener through onMyAddressList, onEditMyAddress or onFailure.
 * Add, delete, update and set-default all go through editMyAddress and differ only in the api
 * value and the fields in the map. getInstance returns a new object on each call, so presenters
 * obtained that way do not share the listener field.
 */
package com.calmerel.Presenter;

import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.beans.MyAddressBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.listener.MyAddressListener;
import com.calmerel.model.MyAddressModel;

import java.util.HashMap;
import java.util.Map;

public class MyAddressPresenter implements MyAddressListener {

    /**
     * Replaced by every request method, and each callback goes to the listener stored last, so two
     * overlapping requests on one presenter both answer to the second caller.
     */
    private MyAddressListener listener;

    public static MyAddressPresenter getInstance() {
        return new MyAddressPresenter();
    }

    public void loadMyAddressList(MyAddressListener listener) {
        this.listener = listener;
        // The list request builds no map here; MyAddressModel receives only this presenter as its
        // callback.
        MyAddressModel.getInstance().loadMyAddressList(this);
    }

    public void addMyAddress(MyAddressListener listener, String addressname, String truename, String phone,
            String signbuild, String address, String postcode, String isdefault) {
        this.listener = listener;
        Map<String, String> map = new HashMap<>();
        map.put("api", "address/addAddress");
        map.put("systemType", "android");
        map.put("addressname", addressname);
        map.put("truename", truename);
        map.put("phone", phone);
        map.put("signbuild", signbuild);
        map.put("address", address);
        // The postcode argument is sent under the key zip, both here and in updataMyAddress.
        map.put("zip", postcode);
        map.put("isdefault", isdefault);
        // The user id and token are read from MyApplication on each call rather than held by the
        // presenter, so they match the login at the moment of the request.
        map.put("loginuid", MyApplication.getInstance().getUserid());
        map.put("logintoken", MyApplication.getInstance().getTonk());
        MyAddressModel.getInstance().editMyAddress(map, this);
    }

    public void deleteMyAddress(MyAddressListener listener, String addressid) {
        this.listener = listener;
        Map<String, String> map = new HashMap<>();
        map.put("api", "address/delAddress");
        map.put("systemType", "android");
        map.put("addressid", addressid);
        map.put("loginuid", MyApplication.getInstance().getUserid());
        map.put("logintoken", MyApplication.getInstance().getTonk());
        MyAddressModel.getInstance().editMyAddress(map, this);
    }

    public void updataMyAddress(MyAddressListener listener, String addressid, String signbuild, String addressname,
            String truename, String phone, String address, String postcode, String isdefault) {
        this.listener = listener;
        Map<String, String> map = new HashMap<>();
        map.put("api", "address/editAddress");
        map.put("systemType", "android");
        map.put("addressid", addressid);
        map.put("addressname", addressname);
        map.put("truename", truename);
        map.put("phone", phone);
        map.put("signbuild", signbuild);
        map.put("address", address);
        map.put("zip", postcode);
        map.put("isdefault", isdefault);
        map.put("loginuid", MyApplication.getInstance().getUserid());
        map.put("logintoken", MyApplication.getInstance().getTonk());
        MyAddressModel.getInstance().editMyAddress(map, this);
    }

    public void defaultMyAddress(MyAddressListener listener, String addressid) {
        this.listener = listener;
        Map<String, String> map = new HashMap<>();
        map.put("api", "address/setDefault");
        map.put("systemType", "android");
        map.put("addressid", addressid);
        map.put("loginuid", MyApplication.getInstance().getUserid());
        map.put("logintoken", MyApplication.getInstance().getTonk());
        MyAddressModel.getInstance().editMyAddress(map, this);
    }

    @Override
    public void onMyAddressList(MyAddressBean data) {
        // Requires one of the request methods to have run first, because listener is only assigned
        // there.
        listener.onMyAddressList(data);
    }

    @Override
    public void onEditMyAddress(UpdataUserInfoBean data) {
        listener.onEditMyAddress(data);
    }

    @Override
    public void onFailure(ApiException e) {
        listener.onFailure(e);
    }
}
