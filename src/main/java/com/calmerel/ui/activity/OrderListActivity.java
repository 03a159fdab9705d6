/*
 * Shows a tabbed list of orders, with one OrderListFragment per status filter inside a ViewPager.
 * A non-empty TYPE_ORDER extra selects the trade/listOrder endpoint with five tabs, and otherwise
 * trade/listSold with four; each fragment receives its status key and that endpoint. The activity
 * also listens on EventBus and closes with result 400 when TYPE_INFO is posted.
 */
package com.calmerel.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.aitangba.swipeback.SwipeBackActivity;
import com.calmerel.adapter.ViewPagerAdapter;
import com.calmerel.grwd.R;
import com.calmerel.ui.fragment.OrderListFragment;
import com.calmerel.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListActivity extends SwipeBackActivity implements View.OnClickListener {

    private TabLayout mTablayout;
    private ViewPager mViewPager;
    private ImageView mIvBack;
    private List<Integer> tabImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        EventBus.getDefault().register(this);
        initView();
        initTab();
    }

    protected void initView() {
        mTablayout = (TabLayout) findViewById(R.id.tablayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // Keeping four pages on each side retains every fragment in either tab set (at most five),
        // so switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(4);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);

    }

    private void initTab() {
        tabImage = new ArrayList<>();
        tabImage.add(R.drawable.tab_left);
        tabImage.add(R.drawable.tab_right);
        // item holds the tab titles and status holds the matching filter keys; both must keep the
        // same order because index i pairs them, for example tab 2 of the first set is 待发货 with
        // unshipped.
        List<String> item = new ArrayList<>();
        String api;
        List<String> status= new ArrayList<>();
        if(!TextUtils.isEmpty(getIntent().getStringExtra(Constant.TYPE_ORDER))){
            api = "trade/listOrder";
            item.add("全部");
            item.add("待付款");
            item.add("待发货");
            item.add("待评价");
            item.add("已完成");

            status.add("all");
            status.add("unpay");
            status.add("unshipped");
            status.add("unrate");
            status.add("finished");
        } else{
            api = "trade/listSold";
            item.add("全部");
            item.add("待发货");
            item.add("待收货");
            item.add("已完成");

            status.add("all");
            status.add("unshipped");
            status.add("unchecked");
            status.add("finished");

        }

        List<Fragment> tabFragments = new ArrayList<>();
        // Loops over item, so status must have at least as many entries.
        for (int i = 0; i < item.size(); i++) {
            tabFragments.add(OrderListFragment.newInstance(status.get(i),api));
        }

        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), tabFragments, item));
        // Fixed mode splits the width among all tabs; setupWithViewPager builds the tabs from the
        // adapter's page titles and keeps the selection in sync with swiping.
        mTablayout.setTabMode(TabLayout.MODE_FIXED);
        mTablayout.setupWithViewPager(mViewPager);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Handles TYPE_INFO the same way as the detail screen, so both close when that event arrives
     * while each is registered.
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
        // Unregisters the subscriber that onCreate registered.
        EventBus.getDefault().unregister(this);
    }
}
