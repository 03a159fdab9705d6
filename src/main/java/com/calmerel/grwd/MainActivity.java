/*
 * Runs the four-tab main screen: a pager of home, trade, bbs and user fragments, with a bottom bar
 * whose icon and text colour follow the current page. Tab taps and page swipes both go through
 * switchFrgment, which resets all four tabs and then highlights one. The user tab and the add
 * button check login through MyApplication. The add button also asks UserPresenter to refresh the
 * user, and the answer comes back through this activity's RefreshUserListener callbacks, which
 * choose between the publish screen and a school-verification prompt. String events from EventBus
 * refresh the bbs or home fragment; the subscription starts in doBusiness and ends in onDestroy.
 */
package com.calmerel.grwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.UserPresenter;
import com.calmerel.adapter.ViewPagerAdapter;
import com.calmerel.beans.LoginBean;
import com.calmerel.listener.RefreshUserListener;
import com.calmerel.ui.activity.LocSchoolActivity;
import com.calmerel.ui.activity.LoginActivity;
import com.calmerel.ui.activity.PublishActivity;
import com.calmerel.ui.fragment.BbsFragment;
import com.calmerel.ui.fragment.HomeFragment;
import com.calmerel.ui.fragment.TradeFragment;
import com.calmerel.ui.fragment.UserFragment;
import com.calmerel.ui.widget.MyViewPagers;
import com.calmerel.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RefreshUserListener {

    /**
     * Public fields. The three fragment fields are assigned in initViewPager and later used by
     * PublishEventBus and onActivityResult to reach into those fragments.
     */
    public MyViewPagers mViewPager;
    private ImageView ivHome, ivTrade, ivAdd, ivBbs, ivUser;
    private TextView tvHome, tvTrade, tvBbs, tvUser;
    private LinearLayout llHome, llTrade, llBbs, llUser,activityMain;
    public HomeFragment homeFragment;
    public TradeFragment tradeFragment;
    public BbsFragment bbsFragment;
    /**
     * Time in ms of the last back press that only showed the exit hint. It starts at 0, so the
     * first press always shows the hint.
     */
    private long lastTime;

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View contentView) {
        mViewPager = (MyViewPagers) contentView.findViewById(R.id.viewpager);

        ivHome = (ImageView) contentView.findViewById(R.id.iv_home);
        tvHome = (TextView) contentView.findViewById(R.id.tv_home);
        llHome = (LinearLayout) contentView.findViewById(R.id.ll_home);

        ivTrade = (ImageView) contentView.findViewById(R.id.iv_trade);
        tvTrade = (TextView) contentView.findViewById(R.id.tv_trade);
        llTrade = (LinearLayout) contentView.findViewById(R.id.ll_trade);

        ivAdd = (ImageView) contentView.findViewById(R.id.iv_add);

        ivBbs = (ImageView) contentView.findViewById(R.id.iv_bbs);
        tvBbs = (TextView) contentView.findViewById(R.id.tv_bbs);
        llBbs = (LinearLayout) contentView.findViewById(R.id.ll_bbs);

        ivUser = (ImageView) contentView.findViewById(R.id.iv_user);
        tvUser = (TextView) contentView.findViewById(R.id.tv_user);
        llUser = (LinearLayout) contentView.findViewById(R.id.ll_user);
        activityMain = (LinearLayout) contentView.findViewById(R.id.activity_main);


        // These four containers and the add icon carry exactly the ids that widgetClick switches
        // on.
        llHome.setOnClickListener(this);
        llTrade.setOnClickListener(this);
        llBbs.setOnClickListener(this);
        llUser.setOnClickListener(this);
        ivAdd.setOnClickListener(this);

        // Runs after every tab view is found, because page selection calls switchFrgment, which
        // touches all of them.
        initViewPager();
    }

    @Override
    public void doBusiness(Context mContext) {
        // Without this registration PublishEventBus never receives events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setListener() {

    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // Titles and fragments are matched by index (0 home, 1 trade, 2 bbs, 3 user). The same
        // indices are used by switchFrgment and widgetClick, so all of them must be reordered
        // together.
        List<String> item = new ArrayList<>();
        item.add("首页");
        item.add("商城");
        item.add("发现");
        item.add("我的");

        List<Fragment> tabFragments = new ArrayList<>();
        homeFragment = HomeFragment.newInstance();
        tradeFragment = TradeFragment.newInstance();
        bbsFragment = BbsFragment.newInstance();
        tabFragments.add(homeFragment);
        tabFragments.add(tradeFragment);
        tabFragments.add(bbsFragment);
        tabFragments.add(UserFragment.newInstance());

        // A limit of 4 with four pages keeps every page created, so the fragments referenced in
        // PublishEventBus stay alive while other tabs are shown.
        mViewPager.setOffscreenPageLimit(4);
        // Swipes reach onPageSelected, which keeps the bottom bar matching the visible page.
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), tabFragments, item));
    }


    //切换状态
    private void switchFrgment(int i) {
        // Resetting first leaves at most one tab highlighted; an index outside 0-3 leaves all four
        // unselected.
        resetTabState();
        switch (i) {
            case 0:
                ivHome.setImageResource(R.mipmap.tab_home);
                tvHome.setTextColor(getResources().getColor(R.color.mainGreen));
                break;
            case 1:
                ivTrade.setImageResource(R.mipmap.tab_trade);
                tvTrade.setTextColor(getResources().getColor(R.color.mainGreen));
                break;
            case 2:
                ivBbs.setImageResource(R.mipmap.tab_bbs);
                tvBbs.setTextColor(getResources().getColor(R.color.mainGreen));
                break;
            case 3:
                ivUser.setImageResource(R.mipmap.tab_user);
                tvUser.setTextColor(getResources().getColor(R.color.mainGreen));
                break;

        }
    }

    //重置状态
    private void resetTabState() {
        // The _s images and the noSelect colour give the unselected look; switchFrgment then
        // applies the plain image and mainGreen to the chosen tab.
        ivHome.setImageResource(R.mipmap.tab_home_s);
        tvHome.setTextColor(getResources().getColor(R.color.noSelect));

        ivTrade.setImageResource(R.mipmap.tab_trade_s);
        tvTrade.setTextColor(getResources().getColor(R.color.noSelect));

        ivBbs.setImageResource(R.mipmap.tab_bbs_s);
        tvBbs.setTextColor(getResources().getColor(R.color.noSelect));

        ivUser.setImageResource(R.mipmap.tab_user_s);
        tvUser.setTextColor(getResources().getColor(R.color.noSelect));
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home:
                // The bar is updated here directly. setCurrentItem also fires onPageSelected when
                // the page really changes, which applies the same highlight again.
                switchFrgment(0);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.ll_trade:
                switchFrgment(1);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.ll_bbs:
                switchFrgment(2);
                mViewPager.setCurrentItem(2);
                break;

            case R.id.ll_user:
                // Only a logged-in user can open the user page. Otherwise login starts with
                // request code 0, and both the page and the bar stay as they were.
                if (MyApplication.getInstance().isLogin()) {
                    switchFrgment(3);
                    mViewPager.setCurrentItem(3);
                } else {
                    startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), 0);
                }
                break;
            case R.id.iv_add:
                if (MyApplication.getInstance().isLogin()) {
                    // Nothing opens here yet; the refreshed user arrives in onRefreshUserInfo, or
                    // in onNotLogin if the server says the session is gone.
                    UserPresenter.getInstance().refreshUserInfo(this);
                } else {
                    startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), 0);

                }
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switchFrgment(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //退出应用
    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. Example: a press at 10000 shows the hint and stores
        // 10000; a press at 11500 gives 1500 < 2000, so the activity closes. A press at 12500
        // instead gives 2500, shows the hint again and stores 12500.
        if (System.currentTimeMillis() - lastTime < 2000) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            lastTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onRefreshUserInfo(LoginBean data) {
        // Publishing needs both a non-zero school id and a trimmed school name that differs from
        // the unverified placeholder text; failing either check shows the prompt instead.
        if (data.getResult().getMyschoolid()!=0&&!data.getResult().getMyschoolname().trim().equals("还没认证")){
            startActivityForResult(new Intent(this, PublishActivity.class), 0);
            // slide_bottom_in animates the publish screen in, and 0 gives this activity no exit
            // animation.
            overridePendingTransition(R.anim.slide_bottom_in, 0);
        }else {
            // The snackbar is anchored to the add icon. Its action opens LocSchoolActivity with
            // request code 0, and a result of 100 from it is forwarded to bbsFragment in
            // onActivityResult.
            Snackbar.make(ivAdd, "您还没有认证，点击前往认证", Snackbar.LENGTH_SHORT)
                    .setAction("认证", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(MainActivity.this, LocSchoolActivity.class).putExtra(Constant.SCHOOL_AUTHENTICATION,Constant.SCHOOL_AUTHENTICATION), 0);
                        }
                    })
                    .setActionTextColor(ContextCompat.getColor(this, R.color.mainGreen))
                    .show();

        }
    }

    @Override
    public void onNotLogin(LoginBean data) {
        // The server reported no valid login, so the user is sent to login with the same request
        // code 0 used by the other launches.
        Toast.makeText(this, "还没有登陆，请登录！", Toast.LENGTH_SHORT).show();
        startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), 0);
    }

    @Override
    public void onFailure(ApiException e) {

    }

    /**
     * Delivered on the main thread because it touches fragment views. "200" reloads both bbs
     * lists, "100" refreshes home, and any other string posted to the default bus is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PublishEventBus(String code) {
        if ("200" .equals(code)) {
            // Each list object is checked separately, so a list that has not been created yet is
            // skipped rather than dereferenced.
            if (bbsFragment.mySchoolDynamic!=null){
                // The school list is first given the saved school id from USER_INFO, or "0" when
                // none is stored, and then reloaded.
                bbsFragment.mySchoolDynamic.setData(getSharedPreferences(Constant.USER_INFO, MODE_PRIVATE).getString(Constant.MY_SCHOOL_ID, "0")).pubRefreshData();
            }
            if (bbsFragment.fullSchoolDynamic!=null){
                bbsFragment.fullSchoolDynamic.pubRefreshData();
            }
        }else if ("100".equals(code)){
            homeFragment.onRefresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every launch in this activity uses request code 0, so only the result code 100 picks out
        // the case that bbsFragment receives.
        super.onActivityResult(requestCode, resultCode, data);
        // "+" 认证时选择的学校（结果100）同样交给同校列表
        if (requestCode == 0 && resultCode == 100) bbsFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in doBusiness; after this the activity gets no more String
        // events.
        EventBus.getDefault().unregister(this);
    }

}
