/*
 * Shows the products of one order so the user can rate and comment on each, then sends the review.
 * The ShopCommentModel singleton loads the order and calls back onShopInfo, which fills the
 * adapter. The adapter reports each row's rating and text through onRadioSelect and onEditUpdata,
 * and the activity keeps them in two lists keyed by row position. Submit validates those lists,
 * builds a form map keyed by product id and sends it; a successful reply posts an event and closes
 * the screen.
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
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.calmerel.Http.ApiException;
import com.calmerel.adapter.ShopCommentAdapter;
import com.calmerel.beans.CommentContentBean;
import com.calmerel.beans.SubmitOrderToInfoBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.grwd.R;
import com.calmerel.model.ShopCommentModel;
import com.calmerel.utils.Constant;
import com.calmerel.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ShopCommentActivity extends SwipeBackActivity implements View.OnClickListener, ShopCommentModel.ShopCommentListener, ShopCommentAdapter.ViewUpdata {

    private ImageView mIvBack;
    private RecyclerView mRecyclerView;
    private ShopCommentAdapter mAdapter;
    private Button mBtnSubmit;
    /**
     * Stays null until onShopInfo accepts a response, and isInputValid refuses to submit while it
     * is null.
     */
    private SubmitOrderToInfoBean mData;
    /**
     * One entry per rated row, in the order rows were last touched; each entry's position is an
     * index into the loaded product list.
     */
    private List<CommentContentBean> ratings;
    private List<CommentContentBean> sayText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_comment);

        // Runs after setContentView because it looks up the status_bar view. initView runs before
        // initData so the adapter and lists exist when the load callback arrives.
        steepStatusBar();
        initView();
        initData();
    }

    /**
     * 沉浸式状态栏
     */
    private void steepStatusBar() {
        // From KitKat on the status bar is made translucent, so the placeholder view is resized to
        // the status bar height to keep content out from under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View vStatueBar = findViewById(R.id.status_bar);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this));
            vStatueBar.setLayoutParams(layoutParams);
        }
    }

    private void initData() {
        // A missing or empty TYPE_ORDER extra selects "trade/viewSold"; any other value selects
        // "trade/viewOrder". Both requests use the DDID extra.
        if (TextUtils.isEmpty(getIntent().getStringExtra(Constant.TYPE_ORDER))) {
            ShopCommentModel.getInstance().loadShopInfo(getIntent().getStringExtra(Constant.DDID), "trade/viewSold", this);
        } else {
            ShopCommentModel.getInstance().loadShopInfo(getIntent().getStringExtra(Constant.DDID), "trade/viewOrder", this);
        }
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
        // The id constant comes from the ninegrid library's R class rather than the app's own.
        mRecyclerView = (RecyclerView) findViewById(com.lzy.ninegrid.R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ShopCommentAdapter(this);
        mAdapter.setOnViewUpdata(this);
        mRecyclerView.setAdapter(mAdapter);
        // Both lists start empty, so submitting before any row is filled fails validation.
        sayText = new ArrayList<>();
        ratings = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                if (isInputValid()) submitComment();
                break;
        }
    }

    private void submitComment() {
        // Besides the three fixed fields, each entry adds four fields keyed by its product id. For
        // a text entry at position 1 whose product id is 57, the keys are rate[saytext][57],
        // rate[pf][57], rate[id][57] with value "57", and rate[classid][57].
        Map<String, String> map = new HashMap<>();
        map.put("api", "trade/doaction");
        map.put("ddid",mData.getResult().getDdid());
        map.put("enews", "RateDd");
        for (int i = 0; i < sayText.size(); i++) {
        map.put("rate[saytext][" + mData.getResult().getProduct().get(sayText.get(i).getPosition()).getId() + "]",sayText.get(i).getSatText());
        // The rating is taken from the same index of ratings, but its key uses that rating's own
        // position.
        map.put("rate[pf][" + mData.getResult().getProduct().get(ratings.get(i).getPosition()).getId() + "]",ratings.get(i).getPf());
        map.put("rate[id][" + mData.getResult().getProduct().get(sayText.get(i).getPosition()).getId() + "]", mData.getResult().getProduct().get(sayText.get(i).getPosition()).getId() + "");
        map.put("rate[classid][" + mData.getResult().getProduct().get(sayText.get(i).getPosition()).getId() + "]", mData.getResult().getProduct().get(sayText.get(i).getPosition()).getClassid() + "");
        }

        // The reply arrives in onSubmitComment on success or onFailure on error.
        ShopCommentModel.getInstance().SubmitComment(map, this);
    }

    /**
     * Returns true only when the form may be sent. Both lists must hold at least one entry per
     * product, and no rating or comment may be empty. The first failure shows a toast and stops
     * the check, with ratings checked before comments. Before the order has loaded nothing is
     * sent.
     */
    private boolean isInputValid() {
        if (mData != null && ratings.size() >= mData.getResult().getProduct().size()) {
            for (int i = 0; i < ratings.size(); i++) {
                if (TextUtils.isEmpty(ratings.get(i).getPf())) {
                    Toast.makeText(this, "评分不能为空，请选择！", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }else {
            Toast.makeText(this, "评分不能为空，请选择！", Toast.LENGTH_SHORT).show();
            return false;
        }
        // mData is non-null here because the branch above returned otherwise.
        if (sayText.size() >= mData.getResult().getProduct().size()) {
            for (int i = 0; i < sayText.size(); i++) {
                if (TextUtils.isEmpty(sayText.get(i).getSatText())) {
                    Toast.makeText(this, "评论不能为空，请选择！", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        } else {
            Toast.makeText(this, "评论不能为空，请选择！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onShopInfo(SubmitOrderToInfoBean data) {
        // mData and the adapter are only filled when the code is 200 or the status is "success".
        if (data.getCode() == 200 || "success".equals(data.getStatus())) {
            mData = data;
            // Adapter row indices match product list indices, and these indices come back as
            // positions in the edit callbacks.
            mAdapter.setData(mData.getResult().getProduct());
        }
    }

    @Override
    public void onSubmitComment(UpdataUserInfoBean data) {
        // On success, Constant.TYPE_INFO is posted on the default EventBus for any subscribers and
        // the screen closes. Any other reply leaves the screen open without a message.
        if (data.getCode() == 200 || "success".equals(data.getStatus())) {
            Toast.makeText(this, "评论成功！", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(Constant.TYPE_INFO);
            finish();
        }
    }

    @Override
    public void onFailure(ApiException e) {
        // Errors are only logged; the user sees no message.
        Log.e("ShopCommentActivity", "e:" + e);
    }

    @Override
    public void onRadioSelect(String rating, int position) {
        // Drops the row's earlier rating so the newest selection replaces it. For example,
        // choosing "5" then "3" on row 2 leaves one entry for row 2 with "3".
        for (int i = 0; i < ratings.size(); i++) {
            if (ratings.get(i).getPosition() == position) {
                ratings.remove(i);
            }
        }
        CommentContentBean content = new CommentContentBean();
        content.setPosition(position);
        content.setPf(rating);
        ratings.add(content);
    }

    @Override
    public void onEditUpdata(String text, int position) {
        // Works like onRadioSelect, keeping only the latest text for each row.
        for (int i = 0; i < sayText.size(); i++) {
            if (sayText.get(i).getPosition() == position) {
                sayText.remove(i);
            }
        }
        CommentContentBean content = new CommentContentBean();
        content.setPosition(position);
        content.setSatText(text);
        sayText.add(content);
    }
}
