/*
 * Shows one goods item: its details and images, its like list and a paged list of leave-messages,
 * and lets the user like it, post or reply to messages, share it and start a purchase. Requests go
 * through the GoodsDetailsPressenter singleton, which answers through the GoodsDetailsListener
 * callbacks implemented here, and most of those callbacks end the pull-to-refresh spinner. The
 * fields indexPager, isLoad and isLoadingMore drive leave-message paging together: onLoadMore asks
 * for the next page, onGoodsMoreLeaveMessageData appends it, and onFailure gives the page back.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy, so a payment
 * event can close it while it is alive.
 */
package com.calmerel.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.bumptech.glide.Glide;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.GoodsDetailsPressenter;
import com.calmerel.adapter.GoodsLeaveMessageAdapter;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.GoodsDetailBean;
import com.calmerel.beans.GoodsLeaveMessageBean;
import com.calmerel.beans.GoodsLikeListBean;
import com.calmerel.beans.MyAddressBean;
import com.calmerel.commentedittext.PopupWindows;
import com.calmerel.grwd.R;
import com.calmerel.listener.EndlessRecyclerOnScrollListener;
import com.calmerel.listener.GoodsDetailsListener;
import com.calmerel.ui.widget.ApproveListLayout;
import com.calmerel.ui.widget.CircleImageView;
import com.calmerel.ui.widget.SharePopuWindow;
import com.calmerel.utils.Constant;
import com.calmerel.utils.NetWorkUtils;
import com.calmerel.utils.UiUtils;
import com.zh.refreshlibrary.refresh.ScrollableLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements every listener it needs itself, so one instance is the click handler, the presenter's
 * callback target, the reply submitter, the message-tap, refresh and load-more listener, and the
 * scroll watcher.
 */
public class GoodsDetailsActivity extends SwipeBackActivity implements View.OnClickListener, GoodsDetailsListener, PopupWindows.SubmitReply, GoodsLeaveMessageAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, EndlessRecyclerOnScrollListener.OnLoadMoreListener, ScrollableLayout.ScrollChanged {

    private ImageView ivGoodsBack, ivGoodsMore, ivGoodsShare, ivSell, ivGoodsLeaveMessage, ivGoodsLike;
    private TextView tvGoodsDetailsTitle, tvGoodsUserName, tvGoodsMember, tvGoodsTprice,
            tvGoodsPrice, tvLeaveMessage, tvLike, tvRead, tvPurchase, tvGoodsLike;
    private LinearLayout llGoodsDetailsImg, llGoodsLeaveMessage, llGoodsPurchase, llGoodsLike;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerview;
    private GoodsLeaveMessageAdapter mAdapter;
    private CircleImageView civUserImg;
    private ApproveListLayout approveListLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Page number for leave-messages. It starts at 1, goes up before each load-more request (back
     * down if it fails), and goes back to 1 on refresh and after posting a message.
     */
    private int indexPager = 1;
    /**
     * Read from the intent extras in initData; they name the item in every request sent to the
     * presenter.
     */
    private String classid, id;
    private MyApplication application;
    /**
     * True while the last page held a full 20 messages; once false, onLoadMore ignores scrolling
     * until a first page with 20 or more comes back.
     */
    private boolean isLoad = true;
    /** True from a load-more request until its page or a failure comes back. */
    private boolean isLoadingMore;
    /**
     * Holds the messages from the latest first-page response; load-more pages are appended to it,
     * and onItemClick indexes it by position.
     */
    private List<GoodsLeaveMessageBean.ResultBean.DataBean> leaveData;
    private ScrollableLayout scrollableLayout;
    private GoodsDetailBean mData;
    /**
     * Follows the like icon: true while goods_like is shown, false while goods_like_s is shown;
     * set from the server in setGoodsLike and flipped on each successful like in onDiggGoods.
     */
    private boolean isDigg = true;
    private View vStatueBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        application = (MyApplication) getApplication();
        // Registered before any request is sent, so PayEventBus can receive events for the
        // activity's whole life; onDestroy undoes it.
        EventBus.getDefault().register(this);
        steepStatusBar();
        initView();
        initData();
    }

    /**
     * On KitKat and later the status bar is made translucent so content draws under it, and the
     * status_bar placeholder is sized to the status bar's height to keep the layout below it. On
     * older versions nothing changes and vStatueBar stays null.
     */
    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            vStatueBar = findViewById(R.id.status_bar);
            vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this)));
        }
    }

    /**
     * The three requests are independent and can answer in any order; each callback fills only its
     * own part of the screen.
     */
    private void initData() {
        classid = getIntent().getStringExtra(Constant.CLASS_ID);
        id = getIntent().getStringExtra(Constant.ID);
        if (NetWorkUtils.isNetworkConnected(this)) {
            GoodsDetailsPressenter.getInstance().LoadGoodsDetail(this, classid, id, application.getUserid(), application.getTonk());
            GoodsDetailsPressenter.getInstance().LoadGoodsLikeList(this, classid, id, application.getUserid(), application.getTonk());
            GoodsDetailsPressenter.getInstance().LoadGoodsLeaveMessage(this, indexPager, classid, id, application.getUserid(), application.getTonk());
        } else {
            // The toast text says the network connection failed and asks the user to check it.
            Toast.makeText(this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
            endRefreshing();
        }
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.mainGreen);
        ivGoodsBack = (ImageView) findViewById(R.id.iv_goods_back);
        ivGoodsBack.setOnClickListener(this);
        ivGoodsMore = (ImageView) findViewById(R.id.iv_goods_more);
        ivGoodsMore.setOnClickListener(this);
        ivGoodsShare = (ImageView) findViewById(R.id.iv_goods_share);
        ivGoodsShare.setOnClickListener(this);
        civUserImg = (CircleImageView) findViewById(R.id.civ_user_img);
        civUserImg.setOnClickListener(this);
        ivSell = (ImageView) findViewById(R.id.iv_sell);
        tvGoodsUserName = (TextView) findViewById(R.id.tv_goods_user_name);
        tvGoodsMember = (TextView) findViewById(R.id.tv_goods_member);
        tvGoodsTprice = (TextView) findViewById(R.id.tv_goods_tprice);
        // Draws tvGoodsTprice struck through; tvGoodsPrice, set next to it, is drawn plainly.
        tvGoodsTprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        tvPurchase = (TextView) findViewById(R.id.tv_purchase);
        tvGoodsDetailsTitle = (TextView) findViewById(R.id.tv_goods_details_title);
        llGoodsDetailsImg = (LinearLayout) findViewById(R.id.ll_goods_details_img);
        ivGoodsLeaveMessage = (ImageView) findViewById(R.id.iv_goods_leave_message);
        ivGoodsLike = (ImageView) findViewById(R.id.iv_goods_like);
        llGoodsPurchase = (LinearLayout) findViewById(R.id.ll_goods_purchase);
        llGoodsPurchase.setOnClickListener(this);
        approveListLayout = (ApproveListLayout) findViewById(R.id.approveListLayout);
        tvLike = (TextView) findViewById(R.id.tv_like);
        tvRead = (TextView) findViewById(R.id.tv_read);
        tvLeaveMessage = (TextView) findViewById(R.id.tv_leave_message);
        llGoodsLeaveMessage = (LinearLayout) findViewById(R.id.ll_goods_leave_message);
        llGoodsLeaveMessage.setOnClickListener(this);
        tvGoodsLike = (TextView) findViewById(R.id.tv_goods_like);
        llGoodsLike = (LinearLayout) findViewById(R.id.ll_goods_like);
        llGoodsLike.setOnClickListener(this);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        layoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        mAdapter = new GoodsLeaveMessageAdapter(this);
        mAdapter.setOnItemClickListener(this);
        recyclerview.setAdapter(mAdapter);
        // The listener is given this activity as its OnLoadMoreListener, so reaching the end of
        // the list calls onLoadMore.
        recyclerview.addOnScrollListener(new EndlessRecyclerOnScrollListener(this));
        scrollableLayout = (ScrollableLayout) findViewById(com.tsy.sdk.pay.R.id.scrollView);
        // Registers the recycler as the scrollable container that ScrollableLayout works with;
        // scroll changes then reach onScrollChanged.
        scrollableLayout.getHelper().setCurrentScrollableContainer(recyclerview);
        scrollableLayout.setScrollChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back is handled before the network check, so it still works offline.
        switch (v.getId()) {
            case R.id.iv_goods_back:
                finish();
                break;
        }
        // Every other click needs a connection; offline it only shows the network_error toast.
        if (NetWorkUtils.isNetworkConnected(this)) {
            switch (v.getId()) {
                case R.id.iv_goods_share:
                    SharePopuWindow.Builder().builderPopuWindow(this).setShareType(Constant.SHARE_IMAGE_URL).setThumbUrlOrPath("http://sep9.cn/ykv3fe").showPopuWindow(ivGoodsShare);
                    break;
                case R.id.ll_goods_purchase:
                    // A logged-in user's addresses are fetched first, and onUserAddres picks the
                    // next screen; otherwise the login screen opens.
                    if (application.isLogin()) {
                        GoodsDetailsPressenter.getInstance().postUserAddres(this);
                    } else {
                        startActivityForResult(new Intent(this, LoginActivity.class), 0);
                    }
                    break;
                case R.id.ll_goods_leave_message:
                    // The login screen opens only when both the user id and the token are empty;
                    // if either is set, the message popup opens.
                    if (TextUtils.isEmpty(application.getUserid()) && TextUtils.isEmpty(application.getTonk())) {
                        startActivityForResult(new Intent(this, LoginActivity.class), 0);
                    } else {
                        Log.d("GoodsDetailsActivity", "qweqwe" + application.getUserid());
                        // Null name and plid are passed here, unlike onItemClick, which passes the
                        // tapped message's; the popup hands the typed text to onSubmitReply.
                        PopupWindows.Build().registerKeyBoardListener(this, null, null, this).showPopupCommnet();
                    }

                    break;
                case R.id.ll_goods_like:
                    if (TextUtils.isEmpty(application.getUserid()) && TextUtils.isEmpty(application.getTonk())) {
                        startActivityForResult(new Intent(this, LoginActivity.class), 0);
                    } else {
                        //点赞
                        GoodsDetailsPressenter.getInstance().DiggGoods(id, classid, application.getUserid(), application.getTonk(), this);
                    }
                    break;
            }
        } else {
            Toast.makeText(application, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadMore(View view) {
        // The page number goes up before the request. While isLoad is false or a page is on its
        // way, scrolling to the end does nothing.
        if (isLoad && !isLoadingMore) {
            isLoadingMore = true;
            // Example: after page 1 loads, the first scroll to the end asks for page 2; if that
            // request fails, onFailure sets the page back to 1.
            indexPager++;
            // classid and id are read from the intent again here; they are the same extras
            // initData stored in the fields.
            GoodsDetailsPressenter.getInstance().LoadMoreGoodsLeaveMessage(this, indexPager, getIntent().getStringExtra(Constant.CLASS_ID), getIntent().getStringExtra(Constant.ID), application.getUserid(), application.getTonk());
        }
    }

    @Override
    public void onRefresh() {
        if (NetWorkUtils.isNetworkConnected(this)) {
            // Resetting to page 1 also makes onGoodsMoreLeaveMessageData drop any load-more reply
            // still on its way.
            indexPager = 1;
            GoodsDetailsPressenter.getInstance().LoadGoodsDetail(this, classid, id, application.getUserid(), application.getTonk());
            GoodsDetailsPressenter.getInstance().LoadGoodsLikeList(this, classid, id, application.getUserid(), application.getTonk());
            GoodsDetailsPressenter.getInstance().LoadGoodsLeaveMessage(this, indexPager, classid, id, application.getUserid(), application.getTonk());
            Log.e("GoodsDetailsActivity", getIntent().getStringExtra(Constant.CLASS_ID));
        } else {
            Toast.makeText(application, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (TextUtils.isEmpty(application.getUserid()) && TextUtils.isEmpty(application.getTonk())) {
            startActivityForResult(new Intent(this, LoginActivity.class), 0);
        } else {
            Log.d("GoodsDetailsActivity", "qweqwe" + application.getUserid());
            // position is used directly as an index into leaveData, so the adapter's rows must
            // follow the order of that list.
            PopupWindows.Build().registerKeyBoardListener(this, leaveData.get(position).getUsername(), leaveData.get(position).getPlid(), this).showPopupCommnet();
        }
    }

    @Override
    public void onSubmitReply(String content, String plid) {
        Log.d("GoodsDetailsActivity", classid + "--" + id);
        //回复评论
        GoodsDetailsPressenter.getInstance().PostGoodsLeaveMessageContent(classid, id, plid, content, application.getUserid(), application.getTonk(), this);
    }

    private void loadSuccess() {
        endRefreshing();
    }

    @Override
    public void onGoodsDetailData(GoodsDetailBean data) {
        loadSuccess();
        // Purchase does not wait for this: onUserAddres sends the intent's id and classid, the
        // same item.
        mData = data;
        tvGoodsDetailsTitle.setText(data.getResult().getContent().getSmalltext());
        // Both prices are shown with a "￥" prefix added to the server's text.
        tvGoodsTprice.setText("￥" + data.getResult().getContent().getTprice());
        tvGoodsPrice.setText("￥" + data.getResult().getContent().getPrice());
        tvGoodsUserName.setText(data.getResult().getContent().getUserinfo().getUsername());
        tvGoodsMember.setText(data.getResult().getContent().getUserinfo().getMyschoolname());
        tvRead.setText("浏览" + data.getResult().getContent().getOnclick());
        Glide.with(this).load(data.getResult().getContent().getUserinfo().getUserpic()).into(civUserImg);
        setGoodsLike(data.getResult().getContent().getIsdigg());
        setImg(data);
        // A pmaxnum of "0" after trimming marks the item sold: " 0 " shows the sold badge,
        // disables purchase and sets the button text to "已售出" ("sold"), while "1" hides the badge
        // and enables purchase.
        if (data.getResult().getContent().getPmaxnum().trim().equals("0")) {
            ivSell.setVisibility(View.VISIBLE);
            llGoodsPurchase.setEnabled(false);
            tvPurchase.setText("已售出");
        } else {
            ivSell.setVisibility(View.GONE);
            llGoodsPurchase.setEnabled(true);
        }
    }

    @Override
    public void onGoodsLikeListData(GoodsLikeListBean data) {
        loadSuccess();
        // The like count label shows how many entries came back in this list.
        approveListLayout.updateApproveList(data.getResult().getData());
        approveListLayout.setVisibility(View.VISIBLE);
        tvLike.setText("点赞" + data.getResult().getData().size());
    }

    @Override
    public void onGoodsLeaveMessageData(GoodsLeaveMessageBean data) {
        loadSuccess();
        // A page under 20 is the last one: with 13 messages isLoad becomes false and load-more
        // stops; with exactly 20, load-more stays on and the next page may come back empty.
        if (data.getResult().getData().size() < 20) {
            isLoad = false;
            mAdapter.setLoad(isLoad);
        } else {
            isLoad = true;
            mAdapter.setLoad(isLoad);
        }
        // Replaces the whole list with page 1, so the count label "留言 N" ("messages N") shows how
        // many are loaded, not a server total.
        leaveData = data.getResult().getData();
        tvLeaveMessage.setText("留言 " + leaveData.size());
        mAdapter.setData(data);
    }

    @Override
    public void onGoodsMoreLeaveMessageData(GoodsLeaveMessageBean data) {
        isLoadingMore = false;
        // Back at page 1, a refresh or a new message has replaced the list this page belonged to.
        if (indexPager == 1) return;
        loadSuccess();
        // A short page ends paging here just as it does for page 1.
        if (data.getResult().getData().size() < 20) {
            isLoad = false;
            mAdapter.setLoad(isLoad);
        } else {
            isLoad = true;
        }
        // Example: 20 loaded plus a page of 7 gives 27 in the label, and isLoad is now false.
        leaveData.addAll(data.getResult().getData());
        tvLeaveMessage.setText("留言 " + leaveData.size());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDiggGoods(DynamicDiggReplyBean data) {
        loadSuccess();
        // Success means code 200 or status "success". The like list is fetched again so the
        // avatars and count match the server, while the icon is flipped here without waiting.
        if (data.getCode() == 200 || "success".equals(data.getStatus())) {
            GoodsDetailsPressenter.getInstance().LoadGoodsLikeList(this, classid, id, application.getUserid(), application.getTonk());
            if (isDigg) {
                Log.d("GoodsDetailsActivity", "nnnnnnn");
                ivGoodsLike.setImageResource(R.mipmap.goods_like_s);
                isDigg = false;
            } else {
                Log.d("GoodsDetailsActivity", "zzzzzzzzzzzzzzz");
                ivGoodsLike.setImageResource(R.mipmap.goods_like);
                isDigg = true;
            }
        }
    }

    @Override
    public void onPostGoodsLeaveMessageContent(DynamicDiggReplyBean data) {
        // Reloading from page 1 shows the new message and makes any pending load-more reply be
        // dropped. No loadSuccess here; page 1's callback ends the spinner.
        indexPager = 1;
        GoodsDetailsPressenter.getInstance().LoadGoodsLeaveMessage(this, indexPager, classid, id, application.getUserid(), application.getTonk());
    }

    @Override
    public void onUserAddres(MyAddressBean data) {
        // Only the first address is sent on: with two saved addresses, index 0 goes to
        // IndentActivity with the item's id and classid. With none, the address editor opens in
        // add mode.
        if (data.getResult().size() != 0) {
            startActivityForResult(new Intent(this, IndentActivity.class)
                    .putExtra(Constant.ADDRESS_ID, data.getResult().get(0).getAddressid())
                    .putExtra(Constant.ADDRESS_ADDRESS, data.getResult().get(0).getAddress())
                    .putExtra(Constant.ID, id)
                    .putExtra(Constant.CLASS_ID, classid), 0);
        } else {
            startActivityForResult(new Intent(this, EditMyAddaresActivity.class).putExtra(Constant.ADD, Constant.ADD), 0);
        }
    }

    @Override
    public void onFailure(ApiException e) {
        // Every request shares this callback, so which one failed is unknown; only the
        // isLoadingMore flag decides whether a page is given back.
        Log.e("GoodsDetailsActivity", "e:" + e);
        // A failed load-more gives its page back, so the next scroll asks for it again.
        if (isLoadingMore && indexPager > 1) indexPager--;
        // The indexPager > 1 guard keeps the page at 1 or above, for example when a refresh reset
        // it to 1 while a load-more was pending.
        isLoadingMore = false;
        endRefreshing();
    }

    private void endRefreshing() {
        // The null check lets the spinner be stopped from any callback without depending on
        // initView having run.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A server value of 1 shows goods_like and sets isDigg true; any other value shows
     * goods_like_s and sets it false.
     */
    private void setGoodsLike(int isdigg) {
        if (isdigg == 1) {
            Log.d("GoodsDetailsActivity", "zzzzzzzzzzzz");
            ivGoodsLike.setImageResource(R.mipmap.goods_like);
            isDigg = true;
        } else {
            Log.d("GoodsDetailsActivity", "nnnnnnnn");
            ivGoodsLike.setImageResource(R.mipmap.goods_like_s);
            isDigg = false;
        }
    }

    /**
     * Clears the old images first, so a refresh does not add them twice. list collects the URLs
     * handed to ShowImgActivity, and the click listeners read it when tapped.
     */
    private void setImg(GoodsDetailBean data) {
        ArrayList<String> list = new ArrayList<>();
        llGoodsDetailsImg.removeAllViews();
        // The check uses morepicTotle but the loops use the size of morepic. Example: a total of 3
        // with three entries gives three images; a total of 1 shows only titlepic, even if morepic
        // has entries.
        if (data.getResult().getContent().getMorepicTotle() > 1) {
            for (int i = 0; i < data.getResult().getContent().getMorepic().size(); i++) {
                list.add(data.getResult().getContent().getMorepic().get(i).getUrl());
            }
            for (int i = 0; i < data.getResult().getContent().getMorepic().size(); i++) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // LayoutParams margins are in pixels, so the gap of 5 looks smaller on dense
                // screens.
                params.setMargins(5, 5, 5, 5);
                imageView.setLayoutParams(params);
                Glide.with(this).load(data.getResult().getContent().getMorepic().get(i).getUrl()).into(imageView);
                // A final copy of the loop index lets each anonymous listener open the viewer at
                // its own image.
                final int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(GoodsDetailsActivity.this, ShowImgActivity.class).putExtra(Constant.INDEX, finalI).putStringArrayListExtra("imgs", list), 0);
                        overridePendingTransition(com.lzy.ninegrid.R.anim.show_img_start, 0);
                    }
                });
                llGoodsDetailsImg.addView(imageView);
            }
        } else {
            list.add(data.getResult().getContent().getTitlepic());
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 5, 5, 5);
            imageView.setLayoutParams(params);
            Glide.with(this).load(data.getResult().getContent().getTitlepic()).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The single-image viewer gets no INDEX extra and opens without an enter
                    // animation.
                    startActivityForResult(new Intent(GoodsDetailsActivity.this, ShowImgActivity.class).putStringArrayListExtra("imgs", list), 0);
                    overridePendingTransition(0, 0);
                }
            });
            llGoodsDetailsImg.addView(imageView);
        }
    }

    @Override
    public void onScrollChanged(int y) {
        // Pull-to-refresh works only at the very top (y of 0), so pulling down while scrolled does
        // not start a refresh.
        if (y == 0) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    //收到支付事件后转发通知并关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayEventBus(String code) {
        // Only the TYPE_UNESD string acts; other strings are ignored. With no TYPE_UNUSED_HOME
        // extra, TYPE_UNUSED_HOME is posted; if that extra is present and
        // TYPE_UNUSED_CLISSIFY_HOME is set, TYPE_SEARCH is posted. The activity closes either way.
        if (code.equals(Constant.TYPE_UNESD)) {
            if (TextUtils.isEmpty(getIntent().getStringExtra(Constant.TYPE_UNUSED_HOME))) {
                EventBus.getDefault().post(Constant.TYPE_UNUSED_HOME);
            } else if (!TextUtils.isEmpty(getIntent().getStringExtra(Constant.TYPE_UNUSED_CLISSIFY_HOME))) {
                EventBus.getDefault().post(Constant.TYPE_SEARCH);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so a destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }
}
