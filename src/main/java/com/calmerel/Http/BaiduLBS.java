/*
 * Gives the school-by-location lookup a callable shape, and always answers it with a failure.
 */
package com.calmerel.Http;

import com.calmerel.beans.BaiduLBSBean;

/**
 * Stand-in for the Baidu LBS school lookup. No LBS service is configured, so every call reports
 * an ApiException (code ExceptionEngine.UNKNOWN) to the observer. Nothing in the app calls it.
 */
public class BaiduLBS {

    public static BaiduLBS getInstance() {
        return new BaiduLBS();
    }

    /**
     * latlng is ignored, and onError runs synchronously before this returns, with no onSubscribe
     * call first.
     */
    public void BaiduLBSData(String latlng, MyObserver<BaiduLBSBean> observer) {
        ApiException e = new ApiException(new UnsupportedOperationException("no LBS service"), ExceptionEngine.UNKNOWN);
        e.setDisplayMessage("no LBS service");
        observer.onError(e);
    }
}
