/*
 * Shows one order's details, loads them through SubmitOrderToInfoModel and lets the user act on
 * the order. onCreate registers with EventBus, sizes the status-bar spacer, binds the views and
 * requests the order. The model then calls onSubmitOrderToInfoSuccess, which stores the bean in
 * mData, fills the views and decides which action buttons and sections to show. A click either
 * asks for confirmation and calls the model (cancel, confirm receipt) or opens another screen with
 * request code 0. A result code of 200 from a model callback or a child screen, or a TYPE_INFO
 * event, closes this screen with a result for the caller.
 */
package com.calmerel.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.calmerel.Http.ApiException;
import com.calmerel.adapter.OrderInfoGoodsAdapter;
import com.calmerel.beans.SubmitOrderToInfoBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.grwd.R;
import com.calmerel.model.SubmitOrderToInfoModel;
import com.calmerel.utils.Constant;
import com.calmerel.utils.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetaolsActivity extends SwipeBackActivity implements SubmitOrderToInfoModel.SubmitOrderToInfo, View.OnClickListener, View.OnLongClickListener {

    private RecyclerView mRvGoods;
    /**
     * Last accepted order response; it is null until onSubmitOrderToInfoSuccess accepts one, and
     * setButtonVisibili, setExpress and the receipt confirmation read it.
     */
    private SubmitOrderToInfoBean mData;
    private TextView mTvOrderNumber;
    private TextView mTvName;
    private TextView mTvOrderStatus;
    private TextView mTvPs;
    private TextView mTvGoodsPrice;
    private TextView mTvPsPrice;
    private TextView mTvOrserPrice;
    private TextView mTvPhone;
    private TextView mTvAddress;
    private ImageView mIvBack;
    private Button mBtnCancelOrder;
    private TextView mTvOrderTime;
    private Button mBtnPay;
    private Button mBtnReceipt;
    private Button mBtnComment;
    private Button mBtnSendGoods;
    private TextView mTvExpressName;
    private TextView mTvExpressNumber;
    private LinearLayout mLlExpress;
    private LinearLayout mLlPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detaols);
        // Registered here and unregistered in onDestroy, so PayEventBus receives String events for
        // the activity's whole lifetime.
        EventBus.getDefault().register(this);
        steepStatusBar();
        initView();
        initData();

    }


    /**
     * 沉浸式状态栏
     */
    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A translucent status bar lets the layout draw beneath it, so the status_bar view is
            // given exactly the status bar height to push the content down; below KitKat the view
            // keeps its layout size.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View vStatueBar= findViewById(R.id.status_bar);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this));
            vStatueBar.setLayoutParams(p);
        }

    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);

        mTvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        mRvGoods = (RecyclerView) findViewById(R.id.rv_goods);
        mRvGoods.setLayoutManager(new LinearLayoutManager(this));
        mTvPs = (TextView) findViewById(R.id.tv_ps);
        mTvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        mTvPsPrice = (TextView) findViewById(R.id.tv_ps_price);
        mTvOrserPrice = (TextView) findViewById(R.id.tv_order_price);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvAddress = (TextView) findViewById(R.id.tv_address);

        mBtnCancelOrder = (Button) findViewById(R.id.btn_cancel_order);
        mBtnCancelOrder.setOnClickListener(this);
        mBtnPay = (Button) findViewById(R.id.btn_pay);
        mBtnPay.setOnClickListener(this);
        mBtnReceipt = (Button) findViewById(R.id.btn_receipt);
        mBtnReceipt.setOnClickListener(this);
        mBtnComment = (Button) findViewById(R.id.btn_comment);
        mBtnComment.setOnClickListener(this);
        mLlPayment = (LinearLayout) findViewById(R.id.ll_payment);
        mTvExpressName = (TextView) findViewById(R.id.tv_express_name);
        // Long clicks on the two express fields copy their text; see onLongClick.
        mTvExpressName.setOnLongClickListener(this);
        mTvExpressNumber = (TextView) findViewById(R.id.tv_express_number);
        mTvExpressNumber.setOnLongClickListener(this);
        mLlExpress = (LinearLayout) findViewById(R.id.ll_express);
        mBtnSendGoods = (Button) findViewById(R.id.btn_send_goods);
        mBtnSendGoods.setOnClickListener(this);


    }

    private void initData() {
        // An empty or missing TYPE_ORDER extra selects the trade/viewSold endpoint and any other
        // value selects trade/viewOrder; the same extra later decides the send-goods button and
        // the payment section, and is forwarded to child screens.
        if (TextUtils.isEmpty(getIntent().getStringExtra(Constant.TYPE_ORDER))) {
            SubmitOrderToInfoModel.getInstanct().loadSubmitOrderToInfo(getIntent().getStringExtra(Constant.DDID), "trade/viewSold", this);
        } else {
            SubmitOrderToInfoModel.getInstanct().loadSubmitOrderToInfo(getIntent().getStringExtra(Constant.DDID), "trade/viewOrder", this);
        }
    }

    private void receiptGoodsOK() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请在收到商品后确认收货");
        builder.setMessage("确定收货之后货款直接转入卖家账户，请谨慎操作！");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the id from the loaded order rather than the intent; mData is set before
                // setButtonVisibili can reveal the receipt button.
                SubmitOrderToInfoModel.getInstanct().receiptGoodsOK(mData.getResult().getDdid(), "ReceiptDd", OrderDetaolsActivity.this);
            }
        });
        builder.show();

    }

    private void cancleOrder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否要取消订单？");
        builder.setNegativeButton("否", null);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancels by the DDID extra, so it needs only the intent; the outcome arrives in
                // onCancelOrder or onFailure.
                SubmitOrderToInfoModel.getInstanct().CancelOrder(getIntent().getStringExtra(Constant.DDID), OrderDetaolsActivity.this);

            }
        });
        builder.show();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_cancel_order:
                cancleOrder();
                break;
            case R.id.btn_pay:
                // Every child screen uses request code 0; onActivityResult ignores the code and
                // reacts only to result code 200. The empty-string prefix always puts a String
                // extra, which is the text null when DDID is absent.
                startActivityForResult(new Intent(this, PayActivity.class).putExtra(Constant.ORDER_TYPE, Constant.TYPE_INFO)
                        .putExtra(Constant.DDID, "" + getIntent().getStringExtra(Constant.DDID)), 0);

                break;
            case R.id.btn_receipt:
                receiptGoodsOK();
                break;
            case R.id.btn_comment:
                // TYPE_ORDER is passed on unchanged so the child screen sees the same order type
                // as this one.
                startActivityForResult(new Intent(this, ShopCommentActivity.class).putExtra(Constant.DDID, "" + getIntent().getStringExtra(Constant.DDID))
                  .putExtra(Constant.TYPE_ORDER, getIntent().getStringExtra(Constant.TYPE_ORDER)), 0);
                break;
            case R.id.btn_send_goods:
                startActivityForResult(new Intent(this, SendOutGoodsActivity.class).putExtra(Constant.DDID, "" + getIntent().getStringExtra(Constant.DDID))
                  .putExtra(Constant.TYPE_ORDER, getIntent().getStringExtra(Constant.TYPE_ORDER)), 0);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.tv_express_name:
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(mTvExpressName.getText());
                Toast.makeText(this, "复制物流公司成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_express_number:
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(mTvExpressNumber.getText());
                Toast.makeText(this, "复制物流单号成功", Toast.LENGTH_SHORT).show();
                break;


        }
        // Returning true consumes the long click, so no regular click follows it.
        return true;
    }


    @Override
    public void onSubmitOrderToInfoSuccess(SubmitOrderToInfoBean data) {
        // A response counts as a failure only when the code is not 200 and the status is also not
        // success; either one alone is enough to accept it. Failures are only logged, so the views
        // stay unfilled and mData keeps its earlier value.
        if (data.getCode() != 200 && !"success".equals(data.getStatus())) {
            Log.d("OrderDetaolsActivity", data.getInfo());

        } else {
            // Stored first because the helpers below read mData rather than this parameter.
            mData = data;
            mRvGoods.setAdapter(new OrderInfoGoodsAdapter(this, data.getResult().getProduct()));
            mTvOrderNumber.setText(data.getResult().getDdno());
            mTvName.setText(data.getResult().getUserinfo().getTruename());
            mTvOrderTime.setText(data.getResult().getDdtime());
            // Joins the three states in the order ha, ou, ch, so a paid but unshipped order shows
            // 已付款/未发货/未收货.
            mTvOrderStatus.setText(data.getResult().getHa() + "/" + data.getResult().getOu() + "/" + data.getResult().getCh());
            mTvPs.setText(data.getResult().getPsname());
            mTvPsPrice.setText(data.getResult().getPstotal());
            mTvOrserPrice.setText(data.getResult().getAlltotal());
            mTvPhone.setText(data.getResult().getUserinfo().getPhone());
            mTvAddress.setText(data.getResult().getUserinfo().getAddress());
            mTvGoodsPrice.setText(data.getResult().getMytotal());
            setButtonVisibili();
            setExpress();

        }
    }

    /**
     * 显示物流信息
     */
    private void setExpress() {
        // The express row appears only when both the company and the number are non-empty; if
        // either is blank, the whole block is GONE.
        if(TextUtils.isEmpty(mData.getResult().getKdname()) || TextUtils.isEmpty(mData.getResult().getKdno())){

            mLlExpress.setVisibility(View.GONE);
        }else{
            mTvExpressName.setText(mData.getResult().getKdname());
            mTvExpressNumber.setText(mData.getResult().getKdno());
            mLlExpress.setVisibility(View.VISIBLE);
        }
    }

    private void setButtonVisibili() {
        // All three states must be non-null; trim removes padding before the exact string
        // comparisons below.
        String ha = mData.getResult().getHa().trim();
        String ch = mData.getResult().getCh().trim();
        String ou = mData.getResult().getOu().trim();

        // This method only makes views visible and never hides them, and at most one branch
        // applies. For example, ha 已付款, ch 未收货, ou 未发货 misses the first three branches and reaches
        // the last, which shows send-goods and cancel only when TYPE_ORDER is empty; with
        // TYPE_ORDER set, no button is shown.
        if (ha.equals("未付款") && ch.equals("未收货") && ou.equals("未发货")) {
            mBtnPay.setVisibility(View.VISIBLE);
            mBtnCancelOrder.setVisibility(View.VISIBLE);
        } else if (ha.equals("已付款") && ch.equals("未收货") && ou.equals("已发货")) {
            mBtnReceipt.setVisibility(View.VISIBLE);
        } else if (ha.equals("已付款") && ch.equals("已确认") && ou.equals("已发货")) {
            mBtnComment.setVisibility(View.VISIBLE);
        }else if(ha.equals("已付款") && ch.equals("未收货") && ou.equals("未发货") && TextUtils.isEmpty(getIntent().getStringExtra(Constant.TYPE_ORDER))){
            mBtnSendGoods.setVisibility(View.VISIBLE);
            mBtnCancelOrder.setVisibility(View.VISIBLE);
        }
        // The payment section is hidden whenever TYPE_ORDER is empty, whatever the order state.
        if(TextUtils.isEmpty(getIntent().getStringExtra(Constant.TYPE_ORDER))){
            mLlPayment.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancelOrder(UpdataUserInfoBean data) {
        // Success when the code is 200 or the status is success; result 200 tells the caller that
        // the order changed.
        if (data.getCode() == 200 || "success".equals(data.getStatus())) {
            Toast.makeText(this, "订单取消成功", Toast.LENGTH_SHORT).show();
            setResult(200);
            finish();
        }

    }

    @Override
    public void onReceiptGoodsOK(UpdataUserInfoBean data) {
        // Same acceptance rule as onSubmitOrderToInfoSuccess; on success, result 200 closes the
        // screen just as cancelling does.
        if (data.getCode() != 200 && !"success".equals(data.getStatus())) {
            Log.e("OrderListPresenter", data.getInfo());
        } else {
            Toast.makeText(this, "确定收货成功！", Toast.LENGTH_SHORT).show();
            setResult(200);
            finish();
        }
    }

    @Override
    public void onFailure(ApiException e) {
        // Network errors from every model call land here and are only logged, so the screen keeps
        // its current state.
        Log.e("OrderDetaolsActivity", "e:" + e);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 发货成功：同取消、收货一样交给订单列表
        if (resultCode == 200) {
            setResult(200);
            finish();
        }
    }

    /**
     * Every String posted on EventBus is delivered here on the main thread; only
     * Constant.TYPE_INFO, the value passed as ORDER_TYPE to PayActivity, closes the screen with
     * result 400.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void PayEventBus(String code){
        if(code.equals(Constant.TYPE_INFO)){
            setResult(400);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops holding this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
