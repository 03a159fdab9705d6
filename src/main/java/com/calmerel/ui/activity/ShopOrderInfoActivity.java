/*
 * Shows the order confirmation: delivery address, goods grouped by store, the total and a
 * place-order button. onCreate asks ShopOrderPresenter for the order, and onShopOrerdInfo fills
 * the views, keeps the address id and builds psKey with one OrderInfoBean per store group. The
 * adapter's onEditUpdata calls then fill each store's delivery type and remarks into psKey.
 * Placing the order sends addressid and psKey, and a successful submit opens the payment page for
 * the returned order id. Choosing another address through MyAddressActivity replaces addressid and
 * the address views.
 */
package com.calmerel.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aitangba.swipeback.SwipeBackActivity;
import com.calmerel.Http.ApiException;
import com.calmerel.Presenter.ShopOrderPresenter;
import com.calmerel.adapter.ShopOrerdInfoAdapter;
import com.calmerel.beans.OrderInfoBean;
import com.calmerel.beans.ShopOrderInfoBean;
import com.calmerel.beans.ShopingCartBean;
import com.calmerel.beans.SubmitOrderBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.grwd.R;
import com.calmerel.listener.ShopOrderListener;
import com.calmerel.listener.ShopingCartListener;
import com.calmerel.utils.Constant;
import com.calmerel.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopOrderInfoActivity extends SwipeBackActivity implements View.OnClickListener, ShopOrderListener
        , ShopingCartListener, ShopOrerdInfoAdapter.ViewUpdata {


    private ImageView ivBack;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddess;
    private RecyclerView rvGoods;
    private TextView tvPrice;
    private Button btnPlaceOrder;
    private ShopOrerdInfoAdapter infoAdapder;
    private ShopOrderInfoBean mData;
    private LinearLayout llAddress;
    /**
     * Set from the loaded order's address and replaced by onActivityResult when another address is
     * picked; submitOrder sends whichever value was set last.
     */
    private String addressid;
    /**
     * Null until onShopOrerdInfo runs; entry i belongs to product group i, the same index
     * onEditUpdata receives as position.
     */
    private List<OrderInfoBean> psKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order_info);
        EventBus.getDefault().register(this);
        steepStatusBar();
        initView();
        initData();
    }

    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View vStatueBar = findViewById(R.id.status_bar);
            vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this)));
        }
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvAddess = findViewById(R.id.tv_addess);
        rvGoods = findViewById(R.id.rv_goods);
        // Turns off the list's own nested scrolling so it moves with the rest of the page.
        rvGoods.setNestedScrollingEnabled(false);
        tvPrice = findViewById(R.id.tv_price);
        btnPlaceOrder = findViewById(R.id.btn_place_order);
        llAddress = findViewById(R.id.ll_address);

        ivBack.setOnClickListener(this);
        btnPlaceOrder.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        infoAdapder = new ShopOrerdInfoAdapter(this);
        // The adapter reports each store's delivery type and remarks edits back through
        // onEditUpdata.
        infoAdapder.setOnViewUpdata(this);
        rvGoods.setAdapter(infoAdapder);
    }

    private void initData() {
        ShopOrderPresenter.getInstance().loadShopOrderInfo(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_address:
                // Opens the address list in select mode; a chosen address comes back through
                // onActivityResult with RESULT_OK.
                startActivityForResult(new Intent(this, MyAddressActivity.class)
                        .putExtra(Constant.SELECT_ADDRESS,Constant.SELECT_ADDRESS),0);
                break;
            case R.id.btn_place_order:
                // Sends the current address id and per-store entries; the reply arrives in
                // onSubmitShopOrerd or onFailure.
                ShopOrderPresenter.getInstance().submitOrder(addressid,psKey,this);
                break;
        }
    }

    @Override
    public void onEditUpdata(String saytext, String psType, int position) {
        psKey.get(position).setExpress(psType);
        psKey.get(position).setSatText(saytext);
    }


    @Override
    public void onShopOrerdInfo(ShopOrderInfoBean data) {
        mData = data;
        addressid = mData.getResult().getAddress().getAddressid();
        tvName.setText(mData.getResult().getAddress().getTruename());
        tvPhone.setText(mData.getResult().getAddress().getPhone());
        tvAddess.setText(mData.getResult().getAddress().getAddress());
        // Concatenating with an empty string shows the total as text, whatever type the bean
        // returns.
        tvPrice.setText("" + mData.getResult().getIntro().getTotalmoney());
        infoAdapder.setData(mData.getResult());

        // One delivery/remarks entry per store in the order
        psKey = new ArrayList<>();
        for (int i = 0; i < data.getResult().getProduct().size(); i++) {
            OrderInfoBean info = new OrderInfoBean();
            // Example: a store id 12 gives the trand id "psid[12]" and the remarks key
            // "remarks[12]".
            info.setTrandId("psid["+data.getResult().getProduct().get(i).getStoreinfo().getStoreid()+"]");
            info.setRemarks("remarks["+data.getResult().getProduct().get(i).getStoreinfo().getStoreid()+"]");
            psKey.add(info);
        }
    }

    @Override
    public void onSubmitShopOrerd(SubmitOrderBean data) {
        // Opens payment with the TYPE_SHOP order type and the new order id turned into a string.
        startActivityForResult(new Intent(this, PayActivity.class).putExtra(Constant.ORDER_TYPE, Constant.TYPE_SHOP)
                .putExtra(Constant.DDID, "" + data.getResult().getDdid()),0);
    }

    /**
     * Required by ShopingCartListener; this page does nothing with a cart list.
     */
    @Override
    public void onShopingCartList(ShopingCartBean data) {

    }

    /**
     * Required by ShopingCartListener; this page does nothing with a refreshed cart list.
     */
    @Override
    public void onrefreshShopingCartList(ShopingCartBean data) {

    }

    /**
     * Required by ShopingCartListener; this page does nothing when a cart is cleared.
     */
    @Override
    public void onClearShopingCart(UpdataUserInfoBean data) {

    }

    @Override
    public void onFailure(ApiException e) {
        Log.e("ShopOrderInfoActivity", "e:" + e);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only a RESULT_OK reply changes the address, whatever the request code; a cancelled
        // picker keeps the current address.
        if (resultCode == RESULT_OK) {
            addressid = data.getStringExtra(Constant.ADDRESS_ID);
            tvName.setText(data.getStringExtra(Constant.ADDRESS_NAME));
            tvPhone.setText(data.getStringExtra(Constant.ADDRESS_PHONE));
            tvAddess.setText(data.getStringExtra(Constant.ADDRESS_ADDRESS));
        }
    }


    /**
     * Finishes on TYPE_SHOP, the same order type this page passes to PayActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayEventBus(String code) {
        if (code.equals(Constant.TYPE_SHOP)) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
