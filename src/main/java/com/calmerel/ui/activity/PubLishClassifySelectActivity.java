/*
 * Offers six kinds of classified post and opens the matching publish screen for the one that is
 * tapped; the back icon closes this screen. Two pairs of entries share a target screen and differ
 * only in an intent extra. Part-time job and practice both open PublishWorkActivity, with
 * Constant.WORK set to "1" or "2". Skill and school both open PublishSkillActivity, with
 * Constant.CLASS_ID set to "11" or "12".
 */
package com.calmerel.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aitangba.swipeback.SwipeBackActivity;
import com.calmerel.grwd.R;
import com.calmerel.utils.Constant;
import com.calmerel.utils.UiUtils;

public class PubLishClassifySelectActivity extends SwipeBackActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvRental;
    private TextView mTvWantRentHoust;
    private TextView mTvPartTimeJob;
    private TextView mTvPractice;
    private TextView mTvSkill;
    private TextView mTvSchool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pub_lish_classify_select);
        initView();
        // Runs after initView; both need only the layout that setContentView inflated.
        steepStatusBar();
    }

    /**
     * On KitKat and later the status bar is made translucent, and the status_bar view is resized
     * to the bar's height so the header stays uncovered.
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

    /**
     * Binds the back icon and the six category labels to this activity's click handler. Each id
     * must exist in the layout, or findViewById returns null and the listener call throws.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvRental = (TextView) findViewById(R.id.tv_rental);
        mIvBack.setOnClickListener(this);
        mTvRental.setOnClickListener(this);
        mTvWantRentHoust = (TextView) findViewById(R.id.tv_want_rent_houst);
        mTvWantRentHoust.setOnClickListener(this);
        mTvPartTimeJob = (TextView) findViewById(R.id.tv_part_time_job);
        mTvPartTimeJob.setOnClickListener(this);
        mTvPractice = (TextView) findViewById(R.id.tv_practice);
        mTvPractice.setOnClickListener(this);
        mTvSkill = (TextView) findViewById(R.id.tv_skill);
        mTvSkill.setOnClickListener(this);
        mTvSchool = (TextView) findViewById(R.id.tv_school);
        mTvSchool.setOnClickListener(this);
    }

    /**
     * Each publish screen starts with request code 0. This screen does not finish, so going back
     * from a publish screen returns to this list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_rental:
                startActivityForResult(new Intent(this, PublishHouseForRentActivity.class), 0);
                break;
            case R.id.tv_want_rent_houst:
                startActivityForResult(new Intent(this, PublishWantRentHouseActivity.class), 0);
                break;
            case R.id.tv_part_time_job:
                startActivityForResult(new Intent(this, PublishWorkActivity.class).putExtra(Constant.WORK, "1"), 0);
                break;
            case R.id.tv_practice:
                startActivityForResult(new Intent(this, PublishWorkActivity.class).putExtra(Constant.WORK, "2"), 0);
                break;
            case R.id.tv_skill:
                startActivityForResult(new Intent(this, PublishSkillActivity.class).putExtra(Constant.CLASS_ID, "11"), 0);
                break;
            case R.id.tv_school:
                startActivityForResult(new Intent(this, PublishSkillActivity.class).putExtra(Constant.CLASS_ID, "12"), 0);
                break;
        }
    }
}
