/*
 * Requests payment data for an order and performs a balance payment through HttpData. Results go
 * back through the nested PayListener interface. A single eagerly created instance serves every
 * caller.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.PayBean;

public class PayModel {


    /**
     * Created once when the class initialises; the model has no other fields, so sharing one
     * instance carries no state between calls.
     */
    private static final PayModel ourInstance = new PayModel();

    public static PayModel getInstance() {
        return ourInstance;
    }

    /**
     * Requests payment data for order ddid and passes the PayBean unchanged to onPayData.
     */
    public void loadPayData(String ddid, final PayListener listener){
        HttpData.getInstance().HttpOrderPay(ddid, new MyObserver<PayBean>() {

            @Override
            public void onNext(PayBean payBean) {
                listener.onPayData(payBean);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * ddid, payid and paytoken go unchanged to HttpBalancePay, and the reply arrives on
     * onBalancePayData as a DynamicDiggReplyBean.
     */
    public void balancePay(String ddid, String payid, String paytoken, final PayListener listener){
        HttpData.getInstance().HttpBalancePay(ddid, payid, paytoken, new MyObserver<DynamicDiggReplyBean>() {
            @Override
            public void onNext(DynamicDiggReplyBean data) {
                listener.onBalancePayData(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Callback contract for both requests: each request reports to its own success method, and
     * both share onFailure for errors.
     */
    public interface PayListener{
        void onPayData(PayBean payBean);
        void onBalancePayData(DynamicDiggReplyBean data);
        void onFailure(ApiException throwable);
    }
}
