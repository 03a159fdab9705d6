// Stand-in for the tsy pay SDK's Alipay. No payment is made: doPay() answers unpaid (onCancel) on
// the main thread, or a pay error (onError ERROR_PAY) when the order string is empty. Only a
// test's own call to setNextAnswerForTest may set another answer, and that answer is used by one
// doPay() and then cleared.
package com.tsy.sdk.pay.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Alipay {

    /** Error codes passed to onError. */
    public static final int ERROR_RESULT = 1;
    public static final int ERROR_PAY = 2;
    public static final int ERROR_NETWORK = 3;

    /** Answers a test may set. */
    public enum Answer {
        SUCCESS, DEALING, CANCEL, ERROR
    }

    private static Answer nextAnswer;
    private static int nextErrorCode = ERROR_PAY;

    private final Context context;
    private final String params;
    private final AlipayResultCallBack callback;

    public Alipay(Context context, String params, AlipayResultCallBack callback) {
        this.context = context;
        this.params = params;
        this.callback = callback;
    }

    /** For tests only: the answer of the next doPay(); errorCode is used with Answer.ERROR. */
    public static void setNextAnswerForTest(Answer answer, int errorCode) {
        nextAnswer = answer;
        nextErrorCode = errorCode;
    }

    public void doPay() {
        boolean noOrder = params == null || params.trim().isEmpty();
        final Answer answer = nextAnswer != null ? nextAnswer : noOrder ? Answer.ERROR : Answer.CANCEL;
        final int errorCode = nextAnswer == null && noOrder ? ERROR_PAY : nextErrorCode;
        nextAnswer = null;
        nextErrorCode = ERROR_PAY;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                switch (answer) {
                    case SUCCESS:
                        callback.onSuccess();
                        break;
                    case DEALING:
                        callback.onDealing();
                        break;
                    case ERROR:
                        callback.onError(errorCode);
                        break;
                    default:
                        callback.onCancel();
                        break;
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
