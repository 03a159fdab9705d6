/*
 * Callbacks for the address list, an edit to an address, and an ApiException failure.
 */
package com.calmerel.listener;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.MyAddressBean;
import com.calmerel.beans.UpdataUserInfoBean;

public interface MyAddressListener {

    void onMyAddressList(MyAddressBean bean);
    /**
     * An edit answers with UpdataUserInfoBean rather than an address bean.
     */
    void onEditMyAddress(UpdataUserInfoBean bean);

    void onFailure(ApiException e);
}
