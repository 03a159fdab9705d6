/*
 * Shows an order confirmation for one item, whose id and class id come from the starting intent,
 * and submits the order. IndentPresenter loads the item and creates the order, then answers
 * through the IndentListener callbacks. The delivery address starts from the intent and can be
 * replaced by picking one in MyAddressActivity. A created order opens PayActivity. The activity is
 * registered on EventBus from onCreate to onDestroy, and it closes itself when a String event
 * equal to Constant.TYPE_UNESD is posted.
 */
package com.calmerel.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aitangba.swipeback.SwipeBackActivity;
import com.bumptech.glide.Glide;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.IndentPresenter;
import com.calmerel.beans.GoodsInfoBean;
import com.calmerel.beans.SubmitOrderBean;
import com.calmerel.grwd.R;
import com.calmerel.listener.IndentListener;
import com.calmerel.utils.Constant;
import com.calmerel.utils.UiUtils;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndentActivity extends SwipeBackActivity implements View.OnClickListener, IndentListener {
    private TextView tvGoodsTitle;
    private TextView tvShipAddress;
    private TextView tvBuyingPrice;
    private TextView tvFreight;
    private TextView tvDeliveryAddress;
    private TextView tvPracticalPrice;
    private Button btnSubmitOrder;
    private String id;
    private String classid;
    /**
     * Starts as the intent's address id, which is null if none was passed. It is replaced whenever
     * an address is picked, and it is sent as is with the order.
     */
    private String addressid;
    private ImageView ivGoodsImg;
    private MyApplication application;
    private LinearLayout llAddress;
    private View vStatueBar;
    private TextView tvTitle;
    private ImageView ivGoodsBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent);
        application = (MyApplication) getApplication();
        EventBus.getDefault().register(this);
        steepStatusBar();
        initView();
        // initView reads id and classid, so it must run before initData, which sends them to the
        // presenter.
        initIntent();
        initData();
    }

    private void steepStatusBar() {//沉浸式状态栏（4.4 及以上）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            vStatueBar = findViewById(R.id.status_bar);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this));
            vStatueBar.setLayoutParams(params);
        }
    }

    public void initView() {
        ivGoodsBack = (ImageView) findViewById(R.id.iv_goods_back);
        ivGoodsBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.textView3);
        ivGoodsImg = (ImageView) findViewById(R.id.iv_goods_img);
        tvGoodsTitle = (TextView) findViewById(R.id.tv_goods_title);
        tvShipAddress = (TextView) findViewById(R.id.tv_ship_address);
        tvBuyingPrice = (TextView) findViewById(R.id.tv_buying_price);
        tvFreight = (TextView) findViewById(R.id.tv_freight);
        tvDeliveryAddress = (TextView) findViewById(R.id.tv_delivery_address);
        tvPracticalPrice = (TextView) findViewById(R.id.tv_practical_price);
        btnSubmitOrder = (Button) findViewById(R.id.btn_submit_order);
        btnSubmitOrder.setOnClickListener(this);
        id = getIntent().getStringExtra(Constant.ID);
        classid = getIntent().getStringExtra(Constant.CLASS_ID);
        llAddress = (LinearLayout) findViewById(R.id.ll_address);
        llAddress.setOnClickListener(this);
    }

    private void initIntent() {
        addressid = getIntent().getStringExtra(Constant.ADDRESS_ID);
        tvDeliveryAddress.setText(getIntent().getStringExtra(Constant.ADDRESS_ADDRESS));
    }

    private void initData() {
        IndentPresenter.getInstance().loadGoodsInfo(id, classid, this);
    }

    @Override
    public void onGoodsInfo(GoodsInfoBean data) {
        tvGoodsTitle.setText(data.getResult().getTitle());
        tvShipAddress.setText(data.getResult().getAddress());
        tvBuyingPrice.setText("￥" + data.getResult().getPrice());
        tvFreight.setText("￥" + data.getResult().getFreight());
        // Price and freight are added as doubles and printed with two decimals. Locale.US keeps a
        // '.' separator on any device; for example "12.5" and "3" give "￥15.50".
        tvPracticalPrice.setText("￥" + String.format(Locale.US, "%.2f", str2double(data.getResult().getPrice()) + str2double(data.getResult().getFreight())));
        Glide.with(this).load(data.getResult().getTitlepic()).into(ivGoodsImg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_address:
                startActivityForResult(new Intent(this, MyAddressActivity.class).
                        putExtra(Constant.SELECT_ADDRESS, Constant.SELECT_ADDRESS), 0);
                break;
            case R.id.iv_goods_back:
                finish();
                break;
            case R.id.btn_submit_order:
                IndentPresenter.getInstance().SubmitOrder(id, classid, addressid, this);
                break;
        }
    }

    @Override
    public void onGenerateOrders(SubmitOrderBean data) {
        startActivityForResult(new Intent(this, PayActivity.class).
                putExtra(Constant.DDID, data.getResult().getDdid() + "").
                putExtra(Constant.ORDER_TYPE, Constant.TYPE_UNESD).
                putExtra(Constant.TYPE_UNESD, Constant.TYPE_UNESD), 0);
    }

    @Override
    public void onFailure(ApiException e) {
        Log.e("IndentActivity", "e:" + e);
    }

    private double str2double(String str) {
        // Double.parseDouble throws NullPointerException for null and NumberFormatException for
        // text that isn't a number, so both price fields must be numeric.
        return Double.parseDouble(str);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted; only RESULT_OK updates the address id and the shown
        // address from the returned data.
        if (resultCode == RESULT_OK) {
            addressid = data.getStringExtra(Constant.ADDRESS_ID);
            tvDeliveryAddress.setText(data.getStringExtra(Constant.ADDRESS_ADDRESS));
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, and any String posted on the default
     * bus arrives here. Strings other than TYPE_UNESD are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayEventBus(String code) {
        if (code.equals(Constant.TYPE_UNESD)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering ends event delivery to this activity once it is destroyed, so the bus no
        // longer holds it.
        EventBus.getDefault().unregister(this);
    }



}
