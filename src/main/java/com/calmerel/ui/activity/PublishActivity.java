/*
 * Acts as the entry menu for publishing. Idle items, classified info and dynamic posts each open
 * their own screen. The goods entry only shows a notice dialog. The close icon or the back key
 * dismisses the menu. Opening a screen also finishes the menu at once, so going back from that
 * screen skips the menu.
 */
package com.calmerel.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aitangba.swipeback.SwipeBackActivity;
import com.calmerel.grwd.R;
import com.calmerel.utils.UiUtils;

public class PublishActivity extends SwipeBackActivity implements View.OnClickListener {

    private LinearLayout llIdleItems;
    private LinearLayout llClassifyInfo;
    private LinearLayout llPublishGoods;
    private LinearLayout llPublishDynamic;
    private ImageView ivCloss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        // Runs after setContentView, because it looks up status_bar in this layout. On KitKat and
        // later it makes the bar translucent and sizes that view to the bar's height.
        steepStatusBar();
        initView();
    }

    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View vStatueBar = findViewById(R.id.status_bar);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this));
            vStatueBar.setLayoutParams(lp);
        }
    }

    public void initView() {
        llIdleItems = (LinearLayout) findViewById(R.id.ll_idle_items);
        llClassifyInfo = (LinearLayout) findViewById(R.id.ll_classify_info);
        llPublishGoods = (LinearLayout) findViewById(R.id.ll_publish_goods);
        llPublishDynamic = (LinearLayout) findViewById(R.id.ll_publish_dynamic);
        ivCloss = (ImageView) findViewById(R.id.iv_closs);
        llIdleItems.setOnClickListener(this);
        llClassifyInfo.setOnClickListener(this);
        llPublishGoods.setOnClickListener(this);
        llPublishDynamic.setOnClickListener(this);
        ivCloss.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_idle_items: // 闲置物品
                startActivityForResult(new Intent(this, PublishUnusedActivity.class), 0);
                finish();
                break;
            case R.id.ll_classify_info: // 分类信息
                startActivityForResult(new Intent(this, PubLishClassifySelectActivity.class), 0);
                finish();
                break;
            case R.id.ll_publish_goods: // 发布商品
                showDialog();
                break;
            case R.id.ll_publish_dynamic: // 动态
                startActivityForResult(new Intent(this, PublishDynamicActivity.class), 1);
                finish();
                break;
            // Calling overridePendingTransition after finish sets this exit to play
            // slide_bottom_out, with no animation (0) for the screen that is revealed.
            case R.id.iv_closs: // 关闭
                this.finish();
                this.overridePendingTransition(0, R.anim.slide_bottom_out);
                break;
        }
    }

    /**
     * Shows a one-button notice that publishing goods is open only to invited merchants. The
     * button has a null listener, so it just dismisses the dialog and the menu stays open.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("此功能只针对邀约商户开放");
        builder.setPositiveButton("好", null);
        builder.show();
    }


    /**
     * The back key gets the same exit animation as the close icon, so both ways of leaving look
     * the same.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(0, R.anim.slide_bottom_out);
    }


}
