/*
 * Loads the address list and posts address edits through HttpData, passing each response bean to a
 * MyAddressListener and each ApiException to its onFailure.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.MyAddressBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.listener.MyAddressListener;

import java.util.Map;

public class MyAddressModel {

    public static MyAddressModel getInstance(){
        return new MyAddressModel();
    }

    /**
     * HttpPostMyAddress is called with only the observer, so this request carries no parameters
     * from the caller.
     */
    public void loadMyAddressList(final MyAddressListener listener){
        HttpData.getInstance().HttpPostMyAddress(new MyObserver<MyAddressBean>() {

            @Override
            public void onNext(MyAddressBean myAddressBean) {
                listener.onMyAddressList(myAddressBean);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * The map is sent as given through HttpPostAddShopingCart, the same HttpData call
     * OrderListModel uses to confirm receipt; the UpdataUserInfoBean reply goes to
     * onEditMyAddress.
     */
    public void editMyAddress(Map<String, String> map, final MyAddressListener listener){
        HttpData.getInstance().HttpPostAddShopingCart(map, new MyObserver<UpdataUserInfoBean>() {

            @Override
            public void onNext(UpdataUserInfoBean data) {
               listener.onEditMyAddress(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }
}
