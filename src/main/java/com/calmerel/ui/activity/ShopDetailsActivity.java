/*
 * Shows one shop item's details and lets the user favourite it or add a chosen quantity to the
 * cart. initData reads the class id and item id from the launching Intent and asks
 * ShopDetailsPresenter for the item and its first page of leave messages; the presenter reports
 * back through the ShopDetailListener callbacks, which fill the views and store the item in mData.
 * Later clicks read mData, purchaseNumber, classid and id. A popup holds the quantity picker, and
 * scrolling fades the top bar in over the banner. An EventBus String subscription, registered in
 * onCreate and released in onDestroy, can close the screen.
 */
package com.calmerel.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.bumptech.glide.Glide;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.ShopDetailsPresenter;
import com.calmerel.adapter.GlideImageLoader;
import com.calmerel.adapter.ShopDetailsImageAdapter;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.GoodsDetailBean;
import com.calmerel.beans.GoodsLeaveMessageBean;
import com.calmerel.beans.ShopGoodsBasicInfoBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.grwd.R;
import com.calmerel.listener.ShopDetailListener;
import com.calmerel.ui.widget.CircleImageView;
import com.calmerel.utils.Constant;
import com.calmerel.utils.NetWorkUtils;
import com.calmerel.utils.UiUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zh.refreshlibrary.refresh.ScrollableLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own listener for presenter results, banner taps, view clicks, scroll changes and
 * image-list taps, so all of these feed the same fields.
 */
public class ShopDetailsActivity extends SwipeBackActivity implements ShopDetailListener, OnBannerListener, View.OnClickListener, ScrollableLayout.ScrollChanged, ShopDetailsImageAdapter.OnItemClickListener {

    private Banner banner;
    private RecyclerView recyclerView;
    private ImageView ivBack;
    private View vTopBg;
    private LinearLayout llTop;
    private ImageView ivShare;
    private ImageView ivMore;
    private ScrollableLayout scrollableLayout;
    private ShopDetailsImageAdapter mAdapter;
    private TextView tvShopTitle;
    private TextView tvMoney;
    private TextView tvSalesNumber;
    private TextView tvTprice;
    private TextView tvFreight;
    private TextView tvWant;
    private TextView tvLoc;
    private LinearLayout llShoppingCart;
    private PopupWindow popupWindow;
    private View vStatueBar;
    /**
     * Set once from the launching Intent in initData and sent with every presenter call that names
     * this item.
     */
    private String classid;
    private String id;
    private ImageView ivShopCartImg;
    private TextView tvPrice;
    private TextView tvName;
    private ImageButton ibtnReduce;
    private TextView tvNumber;
    private ImageButton ibtnAdd;
    private ImageView ivCloss;
    private Button buttonOk;
    private TextView tvEvaluateNumber;
    private CircleImageView circleImageView;
    private TextView tvEvaluateName;
    private TextView tvEvaluateContent;
    private TextView tvFullEvaluate;
    private LinearLayout llShoping;
    private LinearLayout llShopingService;
    private ImageView ivShopingCollect;
    private TextView tvShopingCollect;
    private LinearLayout llShopingCollect;
    private MyApplication application;
    /**
     * Quantity shown in the popup; onClick keeps it at 1 or more and, once mData is set, at or
     * below the item's pmaxnum.
     */
    private int purchaseNumber = 1;
    /**
     * Null until the first onShopDetailData call; banner taps, image taps and the add button read
     * it.
     */
    private GoodsDetailBean mData;
    private LinearLayout llLeaveMessage;
    /**
     * Page number sent with the leave-message request; only the first page is requested here.
     */
    private int indexPager=1;
    private LinearLayout llShopImageContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        application = MyApplication.getInstance();
        // Paired with the unregister in onDestroy so PayEventBus receives String events only while
        // this activity exists.
        EventBus.getDefault().register(this);
        // Runs before initView because vTopBg, which onScrollChanged fades, is only looked up
        // here.
        steepStatusBar();
        initView();
        // onShopDetailData writes to the popup's views, which initPopupWindow creates, so the
        // presenter callbacks depend on initPopupWindow having run by the time they arrive.
        initData();
        initPopupWindow();
    }

    private void steepStatusBar() {
        // Below KitKat none of this runs, so vTopBg and vStatueBar are never looked up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
            vStatueBar = findViewById(R.id.status_bar);
            vTopBg = findViewById(R.id.view_top_bg);
            int statusHeight = UiUtils.getStatusHeight(this);
            vTopBg.setAlpha(0);//初始 透明
            // The spacer takes exactly the status bar's height so content is not drawn under the
            // now-translucent bar.
            vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusHeight));
            // The fading background spans the status bar plus 45dp of toolbar; with a 24px bar at
            // 2x density that is 24 + 90 = 114px.
            vTopBg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusHeight + UiUtils.dip2px(this, 45)));
        }
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        banner = (Banner) findViewById(R.id.banner);
        tvShopTitle = (TextView) findViewById(R.id.tv_shop_title);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvSalesNumber = (TextView) findViewById(R.id.tv_sales_number);
        tvTprice = (TextView) findViewById(R.id.tv_tprice);
        tvFreight = (TextView) findViewById(R.id.tv_freight);
        tvWant = (TextView) findViewById(R.id.tv_want);
        tvLoc = (TextView) findViewById(R.id.tv_loc);
        llShoppingCart = (LinearLayout) findViewById(R.id.ll_shopping_cart);
        llShoppingCart.setOnClickListener(this);
        tvEvaluateNumber = (TextView) findViewById(R.id.tv_evaluate_number);
        circleImageView = (CircleImageView) findViewById(R.id.circleImageView);
        tvEvaluateName = (TextView) findViewById(R.id.tv_evaluate_name);
        tvEvaluateContent = (TextView) findViewById(R.id.tv_evaluate_content);
        tvFullEvaluate = (TextView) findViewById(R.id.tv_full_evaluate);
        llLeaveMessage = (LinearLayout) findViewById(R.id.ll_leave_message);
        llShopingService = (LinearLayout) findViewById(R.id.ll_shoping_service);
        llShopingService.setOnClickListener(this);
        llShoping = (LinearLayout) findViewById(R.id.ll_shoping);
        llShoping.setOnClickListener(this);
        ivShopingCollect = (ImageView) findViewById(R.id.iv_shoping_collect);
        tvShopingCollect = (TextView) findViewById(R.id.tv_shoping_collect);
        llShopingCollect = (LinearLayout) findViewById(R.id.ll_shoping_collect);
        llShopingCollect.setOnClickListener(this);
        llTop = (LinearLayout) findViewById(R.id.ll_top);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ShopDetailsImageAdapter(this);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollView);
        scrollableLayout.setScrollChangedListener(this);
        // Tells the layout which child scrolls, so it can hand scrolling over to the image list
        // once the header is scrolled off.
        scrollableLayout.getHelper().setCurrentScrollableContainer(recyclerView);

        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置banner样式
        banner.setBannerStyle(1);
        //监听
        banner.setOnBannerListener(this);
    }

    private void initData() {
        classid = getIntent().getStringExtra(Constant.CLASS_ID);
        id = getIntent().getStringExtra(Constant.ID);
        if (NetWorkUtils.isNetworkConnected(this)) {
            // Both requests go only when a network is present; results come back through this
            // activity's listener callbacks.
            ShopDetailsPresenter.getInstance().LoadShopDetails(this, classid, id, application.getUserid(), application.getTonk());
            ShopDetailsPresenter.getInstance().LoadShopLeaveMessage(this, indexPager,classid,id, application.getUserid(), application.getTonk());
        } else {
            // Uses the application context so the toast does not hold this activity.
            Toast.makeText(application, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }

    }

    private void initPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popuwindow_add_shoping_cart, null);

        ivShopCartImg = (ImageView) contentView.findViewById(R.id.iv_shop_cart_img);
        ivShopCartImg.setOnClickListener(this);
        ivCloss = (ImageView) contentView.findViewById(R.id.iv_closs);
        ivCloss.setOnClickListener(this);
        tvPrice = (TextView) contentView.findViewById(R.id.tv_price);
        tvName = (TextView) contentView.findViewById(R.id.tv_name);
        ibtnReduce = (ImageButton) contentView.findViewById(R.id.ibtn_reduce);
        tvNumber = (TextView) contentView.findViewById(R.id.tv_number);
        ibtnReduce.setOnClickListener(this);
        ibtnAdd = (ImageButton) contentView.findViewById(R.id.ibtn_add);
        ibtnAdd.setOnClickListener(this);
        buttonOk = (Button) contentView.findViewById(R.id.button_ok);
        buttonOk.setOnClickListener(this);


        // 设置PopupWindow的View
        popupWindow = new PopupWindow(contentView,
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        // 设置弹出窗体可点击
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }


    public void showPopuWindow() {
        // The guard makes repeated cart taps harmless while the popup is already up.
        if (popupWindow != null && !popupWindow.isShowing()) {
            //设置背景透明
            ColorDrawable cd = new ColorDrawable(0x000000);
            popupWindow.setBackgroundDrawable(cd);

            //设置activity半透明
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Dims the whole activity to 40% opacity behind the popup; the dismiss listener below
            // puts it back to 1.
            params.alpha = 0.4f;
            getWindow().setAttributes(params);

            // Restoring alpha here, not in the close button, covers every way the popup closes,
            // including outside taps and dismissRankPopuWindow.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
            // llShoppingCart only supplies the window token; Gravity.BOTTOM with zero offsets
            // places the popup at the bottom of that window.
            popupWindow.showAtLocation(llShoppingCart, Gravity.BOTTOM, 0, 0);

        }
    }

    /**
     * 关闭popuWindow
     */
    public void dismissRankPopuWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 0 shows the not-favourited label, grey colour and icon and 1 the favourited ones; any other
     * value leaves the three views as they were.
     */
    private void setCollectGoods(int isfava) {
        switch (isfava) {
            case 0:
                tvShopingCollect.setText("收藏");
                tvShopingCollect.setTextColor(getResources().getColor(R.color.noSelect));
                ivShopingCollect.setImageResource(R.mipmap.collect_s);
                break;
            case 1:
                tvShopingCollect.setText("已收藏");
                tvShopingCollect.setTextColor(getResources().getColor(R.color.red));
                ivShopingCollect.setImageResource(R.mipmap.collect);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_closs:
                dismissRankPopuWindow();
                break;
            case R.id.ll_shoping_collect:
                // Favouriting and opening the cart popup both need a logged-in user; otherwise the
                // login screen is opened with request code 0.
                if (application.isLogin()) {
                    ShopDetailsPresenter.getInstance().collectGoods(this, classid, id, application.getUserid(), application.getTonk());
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 0);
                }
                break;
            case R.id.ll_shopping_cart:
                if (application.isLogin()) {
                    showPopuWindow();
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 0);
                }
                break;
            case R.id.ibtn_reduce:
                // Stops at 1: from 2 a tap gives 1, and a further tap changes nothing.
                if (purchaseNumber > 1) {
                    purchaseNumber--;
                    tvNumber.setText("" + purchaseNumber);
                }
                break;
            case R.id.ibtn_add:
                // The upper bound is the server's pmaxnum string parsed as an int, so the count
                // stays as it is until onShopDetailData has stored mData. Integer.valueOf throws
                // NumberFormatException if the string is not a decimal integer.
                if (mData != null && purchaseNumber < Integer.valueOf(mData.getResult().getContent().getPmaxnum())) {
                    purchaseNumber++;
                    tvNumber.setText("" + purchaseNumber);
                }
                break;
            case R.id.button_ok:
                dismissRankPopuWindow();
                // Dismissing first restores the window alpha; the current purchaseNumber is sent,
                // and it is not reset afterwards.
                ShopDetailsPresenter.getInstance().AddShopingCart(this, classid, id, purchaseNumber, application.getUserid(), application.getTonk());
                break;
        }
    }

    @Override
    public void onScrollChanged(int scrollY) {
        // Scroll distance over which the top bar fades in: a 600px banner under a 150px bar gives
        // 450px.
        int topheight = banner.getHeight() - llTop.getHeight();//滑动距离
        // With that 450px range, scrollY 225 gives 0.5 and scrollY 900 gives 2.0.
        float alpht = ((float) scrollY) / topheight;

        vTopBg.setAlpha(alpht);//滑动换色

        // Up to the full range the bar's own views fade out as the background fades in, with white
        // icons on grey circles; past it the bar is fully opaque with dark icons on white.
        if (alpht <= 1) {
            llTop.setAlpha(1 - alpht);
            ivBack.setImageResource(R.mipmap.back_whit);
            ivBack.setBackgroundResource(R.drawable.round_gray_bg);
            ivShare.setImageResource(R.mipmap.share_white);
            ivShare.setBackgroundResource(R.drawable.round_gray_bg);
            ivMore.setImageResource(R.mipmap.more_white);
            ivMore.setBackgroundResource(R.drawable.round_gray_bg);
        } else {
            llTop.setAlpha(1);
            ivBack.setImageResource(R.mipmap.back);
            ivBack.setBackgroundColor(Color.WHITE);
            ivShare.setImageResource(R.mipmap.share);
            ivShare.setBackgroundColor(Color.WHITE);
            ivMore.setImageResource(R.mipmap.more);
            ivMore.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // Built from morepic, the same list onShopDetailData gave the banner, so position picks
        // the tapped image in ShowImgActivity.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < mData.getResult().getContent().getMorepic().size(); i++) {
            list.add(mData.getResult().getContent().getMorepic().get(i).getUrl());
        }
        startActivityForResult(new Intent(ShopDetailsActivity.this, ShowImgActivity.class)
                .putExtra(Constant.INDEX, position).putStringArrayListExtra("imgs", list), 0);
        overridePendingTransition(R.anim.show_img_start, 0);
    }

    @Override
    public void onItemClick(View view, int position) {
        ArrayList<String> list = new ArrayList<>();
        // allphoto is the list handed to mAdapter, so the adapter position indexes the same image
        // here.
        for (int i = 0; i < mData.getResult().getContent().getAllphoto().size(); i++) {
            list.add(mData.getResult().getContent().getAllphoto().get(i).getUrl());
        }
        startActivityForResult(new Intent(ShopDetailsActivity.this, ShowImgActivity.class)
                .putExtra(Constant.INDEX, position).putStringArrayListExtra("imgs", list), 0);
        overridePendingTransition(R.anim.show_img_start, 0);
    }

    @Override
    public void onShopDetailData(GoodsDetailBean data) {
        // Stored before the views are filled so the add button and image taps can use the item
        // from now on.
        mData = data;
        tvShopTitle.setText(data.getResult().getContent().getTitle());
        tvMoney.setText("￥" + data.getResult().getContent().getPrice());
        tvTprice.setText(data.getResult().getContent().getTprice());
        tvFreight.setText(data.getResult().getContent().getFreight());
        tvSalesNumber.setText("月销" + data.getResult().getContent().getPsalenum() + "笔");

        // Fills the popup's price, name and picture, which are views created by initPopupWindow.
        tvPrice.setText(data.getResult().getContent().getPrice());
        tvName.setText(data.getResult().getContent().getTitle());
        Glide.with(MyApplication.getInstance()).load(data.getResult().getContent().getTitlepic()).into(ivShopCartImg);

        List<String> images = new ArrayList<>();
        // A null morepic still reaches the banner as an empty list rather than leaving the
        // previous images.
        if (data.getResult().getContent().getMorepic() != null) {
            for (int i = 0; i < data.getResult().getContent().getMorepic().size(); i++) {
                images.add(data.getResult().getContent().getMorepic().get(i).getUrl());
            }
        }
        //设置图片集合
        banner.setImages(images);
        //banner设置方法全部调用完毕时最后调用
        banner.start();


        mAdapter.setData(data.getResult().getContent().getAllphoto());
        //设置是否收藏
        setCollectGoods(data.getResult().getContent().getIsfava());
    }

    @Override
    public void onShopGoodsBasicInfo(ShopGoodsBasicInfoBean data) {
        setCollectGoods(data.getResult().getIsfava());
    }

    @Override
    public void onCollectGoods(DynamicDiggReplyBean data) {
        // Asks for the item's basic info again whatever the outcome, so the favourite state can be
        // redrawn from the server's answer; a failure is only logged.
        ShopDetailsPresenter.getInstance().LoadShopBasicInfo(this, classid, id, application.getUserid(), application.getTonk());
        if (data.getCode() != 200 || !"success".equals(data.getStatus())) {
            Log.e("ShopDetailsActivity", "错误：" + data.getInfo());
        }
    }

    @Override
    public void onAddShopingCart(UpdataUserInfoBean data) {
        if (data.getCode() != 200 && !"success".equals(data.getStatus())) {
            Toast.makeText(this, "添加到购物车失败", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "添加到购物车成功", Toast.LENGTH_SHORT).show();
            startActivityForResult(new Intent(this, ShopingCartActivity.class), 0);
        }
    }

    @Override
    public void onShopLeaveMessageData(GoodsLeaveMessageBean data) {
        // Only the first message is shown; a list of exactly one gets the no-more-reviews label
        // and a longer list gets the view-all label.
        if (data.getResult().getData()!=null&&data.getResult().getData().size()!=0){
            Glide.with(this).load(data.getResult().getData().get(0).getUserpic()).into(circleImageView);
            tvEvaluateName.setText(data.getResult().getData().get(0).getUsername());
            tvEvaluateContent.setText(data.getResult().getData().get(0).getSaytext());
            llLeaveMessage.setVisibility(View.VISIBLE);
            if (data.getResult().getData().size()==1){
                tvFullEvaluate.setText("暂无更多评价");
            }else {
                tvFullEvaluate.setText("查看全部评价");
            }
        }else {
            // A null or empty list hides the message block and shows the no-reviews label.
            llLeaveMessage.setVisibility(View.GONE);
            tvFullEvaluate.setText("暂无评价");
        }
    }

    @Override
    public void onFailure(ApiException e) {
        // Errors from any presenter request end here and are only logged, so the views keep
        // whatever they last showed.
        Log.e("ShopDetailsActivity", "e:" + e);
    }


    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so finish and later UI work are allowed
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayEventBus(String code) {
        // Only the TYPE_SHOP_HOME code closes this screen; every other String posted on the bus is
        // ignored.
        if (code.equals(Constant.TYPE_SHOP_HOME)) {//返回购物页面
            // When the Intent carried a non-empty TYPE_SHOP_HOME extra, a follow-up event is
            // posted before closing: TYPE_SHOP_TRAND_HOME if the TYPE_SHOP_TRAND_HOME extra is
            // empty, otherwise TYPE_SEARCH.
            if (!TextUtils.isEmpty(getIntent().getStringExtra(Constant.TYPE_SHOP_HOME))) {
                if (TextUtils.isEmpty(getIntent().getStringExtra(Constant.TYPE_SHOP_TRAND_HOME))) {
                    EventBus.getDefault().post(Constant.TYPE_SHOP_TRAND_HOME);
                }else {
                    EventBus.getDefault().post(Constant.TYPE_SEARCH);
                }
            }
            // Runs whether or not a follow-up event was posted.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//这里注销
    }
}
