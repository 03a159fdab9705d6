/*
 * Callbacks for registration: the server's result bean, or an ApiException failure.
 */
package com.calmerel.listener;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.Registerbean;

public interface RegisterListener {

    void RegisterSuccess(Registerbean data);

    void onFailure(ApiException e);

}
