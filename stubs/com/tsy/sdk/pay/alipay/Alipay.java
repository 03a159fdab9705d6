// Stand-in for the tsy pay SDK's Alipay. No payment is made: doPay() answers unpaid (onCancel) on
// the main thread, or a pay error (onError ERROR_PAY) when the order string is empty.
package com.tsy.sdk.pay.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Unlike the SDK, which sends the order to Alipay, this ignores the context and never calls
 * onSuccess or onDealing.
 */
public class Alipay {

    /** The error code passed to onError when there is no order to pay. */
    public static final int ERROR_PAY = 2;

    private final String params;
    private final AlipayResultCallBack callback;

    public Alipay(Context context, String params, AlipayResultCallBack callback) {
        this.params = params;
        this.callback = callback;
    }

    public void doPay() {
        final boolean noOrder = params == null || params.trim().isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noOrder) {
                    callback.onError(ERROR_PAY);
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public interface AlipayResultCallBack {
        void onSuccess();

        void onDealing();

        void onError(int error_code);

        void onCancel();
    }
}
