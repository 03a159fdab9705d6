/*
 * Shows the recipient's name, phone and address for an order and lets the user enter a courier
 * name and tracking number to ship it. The DDID intent extra identifies the order for both the
 * load in initData and the send in onClick, and SendOutGoodsModel reports back through the
 * listener methods here. A successful send sets result code 200 and closes the screen.
 */
package com.calmerel.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.calmerel.Http.ApiException;
import com.calmerel.beans.SubmitOrderToInfoBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.grwd.R;
import com.calmerel.model.SendOutGoodsModel;
import com.calmerel.utils.Constant;
import com.calmerel.utils.UiUtils;

public class SendOutGoodsActivity extends SwipeBackActivity implements SendOutGoodsModel.SendOutGoodsListener, View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvName;
    private TextView mTvPhone;
    private TextView mTvAddess;
    private LinearLayout mLlAddress;
    private EditText mEtExpressName;
    private EditText mEtExpressNumber;
    private Button mBtnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_out_goods);
        steepStatusBar();
        initView();
        initData();
    }

    private void steepStatusBar() {
        // 设置状态栏全透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View vStatueBar = findViewById(R.id.status_bar);
            vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this)));
        }
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvName = findViewById(R.id.tv_name);
        mTvPhone = findViewById(R.id.tv_phone);
        mTvAddess = findViewById(R.id.tv_addess);
        mLlAddress = findViewById(R.id.ll_address);
        mEtExpressName = findViewById(R.id.et_express_name);
        mEtExpressNumber = findViewById(R.id.et_express_number);
        mBtnOk = findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(this);
    }

    private void initData() {
        // A missing or empty TYPE_ORDER extra loads through "trade/viewSold"; any other value uses
        // "trade/viewOrder".
        if (TextUtils.isEmpty(getIntent().getStringExtra(Constant.TYPE_ORDER))) {
            SendOutGoodsModel.getInstance().loadSendOutGoodsInfo(getIntent().getStringExtra(Constant.DDID), "trade/viewSold", this);
        } else {
            SendOutGoodsModel.getInstance().loadSendOutGoodsInfo(getIntent().getStringExtra(Constant.DDID), "trade/viewOrder", this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_ok:
                // Ships only after isInputValid confirms both fields are filled.
                if (isInputValid()){
                    SendOutGoodsModel.getInstance().sendOutGoods(getIntent().getStringExtra(Constant.DDID),mEtExpressName.getText().toString(),mEtExpressNumber.getText().toString(), this);
                }

                break;
        }
    }

    /**
     * The courier name is checked before the tracking number, and only the first empty field gets
     * a toast.
     */
    private boolean isInputValid() {
        boolean valid = false;
        if (TextUtils.isEmpty(mEtExpressName.getText())){
            Toast.makeText(this,"快递公司名称不能为空，请输入！",Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(mEtExpressNumber.getText())){
            Toast.makeText(this,"快递单号不能为空，请输入！",Toast.LENGTH_SHORT).show();
        }else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void onLoadSendOutGoodsInfo(SubmitOrderToInfoBean data) {
        // All three labels come from the response's userinfo block.
        mTvName.setText(data.getResult().getUserinfo().getTruename());
        mTvAddess.setText(data.getResult().getUserinfo().getAddress());
        mTvPhone.setText(data.getResult().getUserinfo().getPhone());
    }

    @Override
    public void onSendOutGoods(UpdataUserInfoBean data) {
        // A code of 200 is enough on its own; otherwise the status, trimmed, must equal "success".
        // Any other response leaves the screen open with no message.
        if (data.getCode() == 200 || data.getStatus().trim().equals("success")){
            Toast.makeText(this,"发货成功",Toast.LENGTH_SHORT).show();
            // Result code 200 tells the caller that started this activity for a result that the
            // order was shipped.
            setResult(200);
            finish();
        }
    }

    @Override
    public void onFailure(ApiException e) {
        Log.e("SendOutGoodsActivity", "e:" + e);
        // The failure's display message is shown, and the form stays open so the user can try
        // again.
        Toast.makeText(this, e.getDisplayMessage(), Toast.LENGTH_SHORT).show();
    }
}
