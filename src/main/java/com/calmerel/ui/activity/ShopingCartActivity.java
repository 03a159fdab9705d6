/*
 * Shows the shopping cart grouped by store, with a total, a clear-cart action and a purchase
 * button. The cart comes from ShopingCartPresenter, and onShopingCartList fills the adapter,
 * enables purchase only when there are groups, and flattens every item into buycarList. When a
 * quantity changes, the matching buycarList entry is updated and the whole list is sent as JSON
 * through ShopGoodsNumPresenter, after which only the total is fetched again. Purchase first loads
 * the user's addresses, then opens either order confirmation or the add-address page. Any
 * returning activity triggers a full reload, and a TYPE_SHOP event closes the cart.
 */
package com.calmerel.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

import com.aitangba.swipeback.SwipeBackActivity;
import com.google.gson.Gson;
import com.calmerel.Http.ApiException;
import com.calmerel.Presenter.ShopGoodsNumPresenter;
import com.calmerel.Presenter.ShopingCartPresenter;
import com.calmerel.adapter.ShopingCartAdapter;
import com.calmerel.adapter.ShopingCartGoodsAdapter;
import com.calmerel.beans.Buycar;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.MyAddressBean;
import com.calmerel.beans.ShopingCartBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.grwd.R;
import com.calmerel.listener.MyAddressListener;
import com.calmerel.listener.ShopingCartListener;
import com.calmerel.listener.UpdataShopGoodsNumListener;
import com.calmerel.model.MyAddressModel;
import com.calmerel.utils.Constant;
import com.calmerel.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopingCartActivity extends SwipeBackActivity implements ShopingCartListener, View.OnClickListener
        , ShopingCartAdapter.OnItemClickListener, MyAddressListener, ShopingCartGoodsAdapter.OnNumberClickListener, UpdataShopGoodsNumListener {


    /**
     * Last full cart response; item taps and quantity changes look goods up in it by store group
     * and item position.
     */
    private ShopingCartBean mData;
    private RecyclerView mRecyclerView;
    private ShopingCartAdapter mAdapter;
    private ImageView ivBack;
    private TextView tvEmpty;
    private TextView tvTotal;
    private Button btnPurchase;
    /**
     * Flat list of every item's id, class id and count; setBuycar rebuilds it on each non-empty
     * full load, and onNumberAddClick edits it in place.
     */
    private List<Buycar> buycarList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoping_cart);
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
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ShopingCartAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnNumberClickListener(this);

        mRecyclerView.setAdapter(mAdapter);
        ivBack = ((ImageView) findViewById(R.id.iv_back));
        ivBack.setOnClickListener(this);
        tvEmpty = ((TextView) findViewById(R.id.tv_empty));
        tvEmpty.setOnClickListener(this);
        tvTotal = ((TextView) findViewById(R.id.tv_total));
        btnPurchase = ((Button) findViewById(R.id.btn_purchase));
        btnPurchase.setOnClickListener(this);
        buycarList = new ArrayList<>();
    }

    private void initData() {
        ShopingCartPresenter.getInstance().loadShopingCartList(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_empty:
                // Asks the server to empty the cart; onClearShopingCart then reloads it.
                ShopingCartPresenter.getInstance().clearShopingCart(this);
                break;
            case R.id.btn_purchase:
                // Purchase checks for a saved address first; the answer arrives in
                // onMyAddressList.
                MyAddressModel.getInstance().loadMyAddressList(this);
                break;
        }
    }


    @Override
    public void onItemClick(View view, int position, int goodsPosition) {
        // position picks the store group and goodsPosition the item inside it.
        startActivityForResult(new Intent(this, ShopDetailsActivity.class)
                .putExtra(Constant.CLASS_ID, mData.getResult().getData().get(position).getList().get(goodsPosition).getClassid())
                .putExtra(Constant.ID, mData.getResult().getData().get(position).getList().get(goodsPosition).getId()), 0);
    }

    @Override
    public void onShopingCartList(ShopingCartBean data) {
        mData = data;
        tvTotal.setText("" + mData.getResult().getIntro().getTotalmoney());
        mAdapter.setData(mData.getResult().getData());
        // A null or empty group list keeps purchase disabled.
        if (data.getResult().getData() != null && data.getResult().getData().size() != 0) {
            btnPurchase.setEnabled(true);
            setBuycar(data.getResult().getData());
        } else {
            btnPurchase.setEnabled(false);
        }
    }

    @Override
    public void onrefreshShopingCartList(ShopingCartBean data) {
        tvTotal.setText("" + data.getResult().getIntro().getTotalmoney());

    }

    // Flattens all cart goods into the list sent when a quantity changes
    private void setBuycar(List<ShopingCartBean.ResultBean.DataBean> data) {
        buycarList.clear();
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).getList().size(); j++) {
                Buycar buycar = new Buycar();
                buycar.setBuynum("" + data.get(i).getList().get(j).getBuynum());
                buycar.setId("" + data.get(i).getList().get(j).getId());
                buycar.setClassid("" + data.get(i).getList().get(j).getClassid());
                buycarList.add(buycar);
            }
        }

    }

    @Override
    public void onClearShopingCart(UpdataUserInfoBean data) {
        initData();
    }

    @Override
    public void onMyAddressList(MyAddressBean data) {
        if (data.getResult().size() != 0) {
            startActivityForResult(new Intent(this, ShopOrderInfoActivity.class), 0);
        } else {
            startActivityForResult(new Intent(this, EditMyAddaresActivity.class)
                    .putExtra(Constant.ADD, Constant.ADD), 0);
        }
    }

    @Override
    public void onEditMyAddress(UpdataUserInfoBean data) {

    }

    @Override
    public void updataShopGoodsNum(DynamicDiggReplyBean data) {
        // After a count update, only the cart total is fetched again, through
        // onrefreshShopingCartList.
        ShopingCartPresenter.getInstance().refreshShopingCartList(this);
    }


    @Override
    public void onFailure(ApiException e) {
        Log.e("ShopingCartActivity", "e:" + e);
        // Any failure disables purchase, including a failed count update or address load, until a
        // later full load with goods enables it again.
        btnPurchase.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Every return reloads the cart, whatever the request or result code, so it reflects
        // orders or address changes made there.
        initData();
    }


    @Override
    public void onNumberAddClick(View view, int goodsPosition, int position, String number) {
        String newId = mData.getResult().getData().get(position).getList().get(goodsPosition).getId();
        String newClassId = mData.getResult().getData().get(position).getList().get(goodsPosition).getClassid();
        for (int i = 0; i < buycarList.size(); i++) {
            String oldId = buycarList.get(i).getId();
            String oldClassid = buycarList.get(i).getClassid();
            if (newId.trim().equals(oldId.trim()) && newClassId.trim().equals(oldClassid.trim())) {
                buycarList.get(i).setClassid("" + mData.getResult().getData().get(position).getList().get(goodsPosition).getClassid());
                buycarList.get(i).setId("" + mData.getResult().getData().get(position).getList().get(goodsPosition).getId());
                buycarList.get(i).setBuynum(number);
                ShopGoodsNumPresenter.getInstance().updataShopGoodsNum(new Gson().toJson(buycarList), this);
                break;
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayEventBus(String code) {
        if (code.equals(Constant.TYPE_SHOP)) {
            if (TextUtils.isEmpty(getIntent().getStringExtra(Constant.TYPE_SHOP_HOME))) {
                EventBus.getDefault().post(Constant.TYPE_SHOP_HOME);
            }
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
