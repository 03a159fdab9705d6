/*
 * Shows the payment screen for one order. On creation it asks PayModel for the payment data of the
 * order id in the intent's Constant.DDID extra, and passes itself as the listener. onPayData keeps
 * the returned PayBean in mData and fills the order list, the payment-type list, the title and the
 * total. The type adapter reports the user's pick into payType. The pay button then combines mData
 * and payType to start either an Alipay payment or a balance payment. A successful balance payment
 * posts the intent's order type on EventBus and closes the screen.
 */
package com.calmerel.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.tsy.sdk.pay.alipay.Alipay;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.adapter.PayOrderNumberAdapter;
import com.calmerel.adapter.ShopOrerdPayTypeAdapder;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.PayBean;
import com.calmerel.grwd.R;
import com.calmerel.model.PayModel;
import com.calmerel.utils.Constant;
import com.calmerel.utils.UiUtils;

import org.greenrobot.eventbus.EventBus;

public class PayActivity extends SwipeBackActivity implements ShopOrerdPayTypeAdapder.PayTypeListener, PayModel.PayListener, View.OnClickListener {

    private ImageView mIvBack;
    private RecyclerView mRvOrder;
    private RecyclerView mRvPayType;
    private ShopOrerdPayTypeAdapder payAdapter;
    /**
     * Payment id picked in the type list. It stays empty until onPayType runs, and until then the
     * pay button only shows a toast.
     */
    private String payType = "";
    /**
     * Latest result of onPayData. It is null until that result arrives, so the pay button does
     * nothing before the data has loaded.
     */
    private PayBean mData;
    private TextView mTvPrice;
    private TextView mTvPayTitle;
    private Button mBtnPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        steepStatusBar();
        initView();
        initData();
    }

    /**
     * On KitKat and later this makes the status bar translucent and sizes the status_bar view to
     * the full width and the bar's height, which keeps the header clear of the bar. It must run
     * after setContentView, because it looks up status_bar in the inflated layout.
     */
    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View vStatueBar = findViewById(R.id.status_bar);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this));
            vStatueBar.setLayoutParams(lp);
        }
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvPayTitle = (TextView) findViewById(R.id.tv_pay_title);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mBtnPay = (Button) findViewById(R.id.btn_pay);
        mBtnPay.setOnClickListener(this);

        mRvOrder = (RecyclerView) findViewById(R.id.rv_order);
        mRvOrder.setLayoutManager(new LinearLayoutManager(this));
        mRvPayType = (RecyclerView) findViewById(R.id.rv_pay_type);
        mRvPayType.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets this activity both as context and as its PayTypeListener, so each
        // selection lands in onPayType.
        payAdapter = new ShopOrerdPayTypeAdapder(this, this);
        mRvPayType.setAdapter(payAdapter);
    }

    private void initData() {
        PayModel.getInstance().loadPayData(getIntent().getStringExtra(Constant.DDID), this);
    }

    /**
     * Runs when the pay button is tapped, and only when the user is logged in and payment data has
     * loaded. It walks every payment type and acts on each entry whose payid equals payType. For
     * example, payType "1" sends that entry's sign to doAlipay. payType "4" calls balancePay with
     * payddid, "4" and paytoken. If an entry is listed twice with the selected id, its action runs
     * twice.
     */
    private void selectPayType() {
        if (MyApplication.getInstance().isLogin() && mData != null) {
            if (!TextUtils.isEmpty(payType)) {
                for (int i = 0; i < mData.getResult().getPaytype().size(); i++) {
                    if (mData.getResult().getPaytype().get(i).getPayid().equals(payType) && payType.equals("1")) {
                        // 支付宝支付
                        doAlipay(mData.getResult().getPaytype().get(i).getSign());
                    } else if (mData.getResult().getPaytype().get(i).getPayid().equals(payType) && payType.equals("3")) {
                        // 暂不处理

                    } else if (mData.getResult().getPaytype().get(i).getPayid().equals(payType) && payType.equals("4")) {
                        // 余额支付
                        PayModel.getInstance().balancePay(mData.getResult().getPayddid(),
                                "4",
                                mData.getResult().getPaytoken(),
                                this);
                    }
                }
            } else {
                Toast.makeText(this, "请选择支付方式！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_pay:
                selectPayType();
                break;
        }
    }

    @Override
    public void onPayType(String type) {
        this.payType = type;
    }

    @Override
    public void onPayData(PayBean data) {
        // Stored first, so that selectPayType uses the payment types and tokens from this same
        // response.
        this.mData = data;
        // A new adapter is built for each response, so a later response replaces the order list
        // instead of adding to it.
        mRvOrder.setAdapter(new PayOrderNumberAdapter(this, data.getResult().getDdinfo()));
        payAdapter.setData(data.getResult().getPaytype());
        mTvPayTitle.setText(data.getResult().getPaytitle());
        mTvPrice.setText("￥" + data.getResult().getPaytotal());
    }

    @Override
    public void onBalancePayData(DynamicDiggReplyBean data) {
        // Success needs both code 200 and a status equal to "success" after trimming. Any other
        // combination shows the failure toast and keeps the screen open.
        if (data.getCode() == 200 && data.getStatus().trim().equals("success")) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            paySuccess();
        } else {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(ApiException e) {
        // Failures are only logged; the user sees no message.
        Log.e("PayActivity", "e:" + e);
    }

    /**
     * Posts the intent's ORDER_TYPE string on the default EventBus, but only when it equals
     * TYPE_SHOP, TYPE_UNESD or TYPE_INFO. A missing, empty or other value posts nothing. The
     * screen closes in every case.
     */
    private void paySuccess() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra(Constant.ORDER_TYPE))) {
            if (getIntent().getStringExtra(Constant.ORDER_TYPE).equals(Constant.TYPE_SHOP)) {
                EventBus.getDefault().post(Constant.TYPE_SHOP);
            } else if (getIntent().getStringExtra(Constant.ORDER_TYPE).equals(Constant.TYPE_UNESD)) {
                EventBus.getDefault().post(Constant.TYPE_UNESD);
            } else if (getIntent().getStringExtra(Constant.ORDER_TYPE).equals(Constant.TYPE_INFO)) {
                EventBus.getDefault().post(Constant.TYPE_INFO);
            }
        }
        finish();
    }

    /**
     * Starts an Alipay payment with the selected type's sign string and shows each outcome as a
     * toast on the application context. Error codes 1, 2 and 3 each get their own message, and any
     * other code gets the generic one.
     */
    private void doAlipay(String params) {
        new Alipay(this, params, new Alipay.AlipayResultCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(PayActivity.this.getApplication(), "支付成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDealing() {
                Toast.makeText(PayActivity.this.getApplication(), "支付处理中...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int error_code) {
                switch (error_code) {
                    case 1:
                        Toast.makeText(PayActivity.this.getApplication(), "支付失败:支付结果解析错误", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(PayActivity.this.getApplication(), "支付错误:支付码支付失败", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(PayActivity.this.getApplication(), "支付失败:网络连接错误", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(PayActivity.this.getApplication(), "支付错误", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(PayActivity.this.getApplication(), "支付取消", Toast.LENGTH_SHORT).show();
            }
        }).doPay();
    }

}
