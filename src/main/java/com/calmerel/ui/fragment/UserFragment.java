/*
 * Shows the profile page. It displays the signed-in user's name, school, signature, counts,
 * balance and avatar, or logged-out placeholders, and routes taps to other screens. initData asks
 * the shared UserPresenter to refresh, passing this fragment as the RefreshUserListener. The
 * answer comes back through onRefreshUserInfo, onNotLogin or onFailure, and each of these updates
 * the views and stops the refresh spinner. Loads are started when the view is created, on
 * pull-to-refresh, on a visibility change once the view exists, and on every return from a started
 * activity. Login state lives in MyApplication; the callbacks write it, and the eye toggle and the
 * login-gated buttons read it.
 */
package com.calmerel.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.UserPresenter;
import com.calmerel.beans.LoginBean;
import com.calmerel.grwd.MainActivity;
import com.calmerel.grwd.R;
import com.calmerel.listener.RefreshUserListener;
import com.calmerel.ui.activity.CollectActivity;
import com.calmerel.ui.activity.LocSchoolActivity;
import com.calmerel.ui.activity.LoginActivity;
import com.calmerel.ui.activity.MyDynamicActivity;
import com.calmerel.ui.activity.OrderListActivity;
import com.calmerel.ui.activity.ShopingCartActivity;
import com.calmerel.ui.activity.SystemSettingActivity;
import com.calmerel.ui.activity.UserSettingActivity;
import com.calmerel.ui.activity.WebViewActivity;
import com.calmerel.ui.widget.CircleImageView;
import com.calmerel.utils.Constant;
import com.calmerel.utils.NetWorkUtils;
import com.calmerel.utils.UiUtils;

public class UserFragment extends Fragment implements View.OnClickListener, RefreshUserListener, SwipeRefreshLayout.OnRefreshListener {
    private ImageView ivLoc, ivEyes;
    private CircleImageView circleImageView;
    private TextView tvUserName, tvUserAuthentication, tvUserAutograph, tvFave, tvDynamic, tvMoney;
    private LinearLayout llUserSetting, llWallet, llMyBuy, llMySold, llMyDynamic, llCollect, llInvitation, llFeedback, llSystemSetting, llShoppingCart;
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Tracks the eye icon's state; it starts false and flips only while the user is logged in.
     */
    private boolean isEyer = false;
    /**
     * Assigned in initView; isEyers and isLoginStartActivity read its login flag.
     */
    private MyApplication application;

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.user_fragment, container, false);
        // Views are looked up before the first load, so the listener callbacks find every field
        // already set.
        initView(convertView);
        initData();
        return convertView;
    }

    protected void initView(View contentView) {
        steepStatusBar(contentView);
        application = (MyApplication) getActivity().getApplication();
        mRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainGreen));
        mRefreshLayout.setOnRefreshListener(this);

        ivLoc = (ImageView) contentView.findViewById(R.id.iv_loc);
        ivLoc.setOnClickListener(this);
        ivEyes = (ImageView) contentView.findViewById(R.id.iv_eyes);
        ivEyes.setOnClickListener(this);
        circleImageView = (CircleImageView) contentView.findViewById(R.id.circleImageView);
        //设置边框的宽度
        circleImageView.setBorderWidth(8);
        //设置边框的颜色
        circleImageView.setBorderColor(getResources().getColor(R.color.pressedGreen));
        tvUserName = (TextView) contentView.findViewById(R.id.tv_user_name);
        tvUserAuthentication = (TextView) contentView.findViewById(R.id.tv_user_authentication);
        tvUserAutograph = (TextView) contentView.findViewById(R.id.tv_user_autograph);
        llUserSetting = (LinearLayout) contentView.findViewById(R.id.ll_user_setting);
        llUserSetting.setOnClickListener(this);

        tvFave = (TextView) contentView.findViewById(R.id.tv_fave);
        tvFave.setOnClickListener(this);
        tvDynamic = (TextView) contentView.findViewById(R.id.tv_dynamic);
        tvDynamic.setOnClickListener(this);
        tvMoney = (TextView) contentView.findViewById(R.id.tv_money);

        llWallet = (LinearLayout) contentView.findViewById(R.id.ll_wallet);
        llWallet.setOnClickListener(this);
        llMyBuy = (LinearLayout) contentView.findViewById(R.id.ll_my_buy);
        llMyBuy.setOnClickListener(this);
        llMySold = (LinearLayout) contentView.findViewById(R.id.ll_my_sold);
        llMySold.setOnClickListener(this);
        llShoppingCart = (LinearLayout) contentView.findViewById(R.id.ll_shopping_cart);
        llShoppingCart.setOnClickListener(this);

        llMyDynamic = (LinearLayout) contentView.findViewById(R.id.ll_my_dynamic);
        llMyDynamic.setOnClickListener(this);
        llCollect = (LinearLayout) contentView.findViewById(R.id.ll_collect);
        llCollect.setOnClickListener(this);

        llInvitation = (LinearLayout) contentView.findViewById(R.id.ll_invitation);
        llInvitation.setOnClickListener(this);
        llFeedback = (LinearLayout) contentView.findViewById(R.id.ll_feedback);
        llFeedback.setOnClickListener(this);
        llSystemSetting = (LinearLayout) contentView.findViewById(R.id.ll_system_setting);
        llSystemSetting.setOnClickListener(this);
    }

    private void steepStatusBar(View view) {
        final View vStatueBar = view.findViewById(R.id.status_bar);
        vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(getActivity())));
    }

    private void initData() {
        UserPresenter.getInstance().refreshUserInfo(this);
    }

    /**
     * Reloads on every visibility change, whether the page is being shown or hidden, once the
     * views exist; before that, onCreateView loads.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids without a case are ignored. Every activity is started with request code 0, so
        // onActivityResult tells outcomes apart by resultCode alone.
        switch (v.getId()) {
            case R.id.ll_shopping_cart:
                // Only the shopping cart and user settings go through the login gate; the other
                // entries open directly.
                isLoginStartActivity(ShopingCartActivity.class);
                break;
            case R.id.ll_user_setting: //用户设置
                isLoginStartActivity(UserSettingActivity.class);
                break;
            case R.id.ll_feedback:
                startActivityForResult(new Intent(getActivity(), WebViewActivity.class)
                        .putExtra(Constant.TITLE, "意见反馈")
                        .putExtra(Constant.URL, "https://app.campusapp.example/e/appapi/router/?pagename=help&systemType=android"), 0);
                break;
            case R.id.iv_eyes:
                isEyers();
                break;
            case R.id.iv_loc: //切换学校
                startActivityForResult(new Intent(getActivity(), LocSchoolActivity.class), 0);
                break;
            case R.id.tv_fave: //我的收藏
                startActivityForResult(new Intent(getActivity(), CollectActivity.class), 0);
                break;
            case R.id.ll_wallet:
                startActivityForResult(new Intent(getActivity(), WebViewActivity.class)
                        .putExtra(Constant.TITLE, "我的钱包")
                        .putExtra(Constant.URL, "https://app.campusapp.example/e/appapi/router?pagename=wallet"), 0);
                break;
            case R.id.ll_my_buy:
                // The bought list and the sold list open the same activity; the two intents differ
                // only by this extra, whose value is its own key.
                startActivityForResult(new Intent(getActivity(), OrderListActivity.class)
                        .putExtra(Constant.TYPE_ORDER, Constant.TYPE_ORDER), 0);
                break;
            case R.id.ll_my_sold:
                startActivityForResult(new Intent(getActivity(), OrderListActivity.class), 0);
                break;
            case R.id.ll_my_dynamic: //我的动态
                startActivityForResult(new Intent(getActivity(), MyDynamicActivity.class), 0);
                break;
            case R.id.ll_collect: //我的收藏
                startActivityForResult(new Intent(getActivity(), CollectActivity.class), 0);
                break;
            case R.id.ll_invitation:
                startActivityForResult(new Intent(getActivity(), WebViewActivity.class)
                        .putExtra(Constant.TITLE, "我的帖子")
                        .putExtra(Constant.URL, "https://app.campusapp.example/e/appapi/router?pagename=doinfo"), 0);
                break;
            case R.id.ll_system_setting: //系统设置
                startActivityForResult(new Intent(getActivity(), SystemSettingActivity.class), 0);
                break;
            case R.id.tv_dynamic: //我的动态
                startActivityForResult(new Intent(getActivity(), MyDynamicActivity.class), 0);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the same way as the first load; the spinner is stopped by
        // whichever callback answers.
        initData();
    }

    /**
     * When logged out, a tap does nothing and the state is left as is. When logged in, false
     * becomes true and shows close_eyes, and true becomes false and shows eyea.
     */
    private void isEyers() {
        if (application.isLogin()) {
            if (isEyer) {
                isEyer = false;
                ivEyes.setImageResource(R.mipmap.eyea);
            } else {
                isEyer = true;
                ivEyes.setImageResource(R.mipmap.close_eyes);
            }
        }
    }

    /**
     * When not logged in, LoginActivity is opened instead; this method does not open the requested
     * screen after login.
     */
    public void isLoginStartActivity(Class<?> toActivity) {
        if (application.isLogin()) {
            startActivityForResult(new Intent(getActivity(), toActivity), 0);
        } else {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 0);
        }
    }

    public void isSayText(String str) {
        // A null or empty signature shows a placeholder text instead.
        if (TextUtils.isEmpty(str)) {
            tvUserAutograph.setText("用户很懒，什么都没留下~");
        } else {
            tvUserAutograph.setText(str);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results 10 and 100 both read the saved school id (default "0") and push it into
        // MainActivity's home and bbs pages. Each page's schoolId is set, and its child list is
        // given the id and reloaded. Pages or child lists that are still null are skipped. Result
        // 10 also switches MainActivity's pager to its first page.
        if (resultCode == 10) {
            String id = getActivity().getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE)
                    .getString(Constant.MY_SCHOOL_ID, "0");
            if (((MainActivity) getActivity()).homeFragment != null) {
                ((MainActivity) getActivity()).homeFragment.schoolId = id;
                if (((MainActivity) getActivity()).homeFragment.schoolFragment != null) {
                    ((MainActivity) getActivity()).homeFragment.schoolFragment.setData(id).initData();
                }
            }
            if (((MainActivity) getActivity()).bbsFragment != null) {
                ((MainActivity) getActivity()).bbsFragment.schoolId = id;
                if (((MainActivity) getActivity()).bbsFragment.mySchoolDynamic != null) {
                    ((MainActivity) getActivity()).bbsFragment.mySchoolDynamic.setData(id).initData();
                }
            }
            ((MainActivity) getActivity()).mViewPager.setCurrentItem(0);
        } else if (resultCode == 100) {
            String schoolId = getActivity().getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE)
                    .getString(Constant.MY_SCHOOL_ID, "0");
            if (((MainActivity) getActivity()).homeFragment != null) {
                ((MainActivity) getActivity()).homeFragment.schoolId = schoolId;
                if (((MainActivity) getActivity()).homeFragment.schoolFragment != null) {
                    ((MainActivity) getActivity()).homeFragment.schoolFragment.setData(schoolId).initData();
                }
            }
            if (((MainActivity) getActivity()).bbsFragment != null) {
                ((MainActivity) getActivity()).bbsFragment.schoolId = schoolId;
                if (((MainActivity) getActivity()).bbsFragment.mySchoolDynamic != null) {
                    ((MainActivity) getActivity()).bbsFragment.mySchoolDynamic.setData(schoolId).initData();
                }
            }
        }
        // Runs for every result, including a cancel, so the profile always reloads after returning
        // from any screen started here.
        initData();
    }

    @Override
    public void onRefreshUserInfo(LoginBean data) {
        // A successful refresh marks the app as logged in and stores the token and the user id,
        // turned into a String, for other code to read.
        MyApplication.getInstance().setLogin(true);
        MyApplication.getInstance().setTonk(data.getResult().getToken());
        MyApplication.getInstance().setUserid(data.getResult().getUserid()+"");
        isSayText(data.getResult().getSaytext());
        tvUserName.setText(data.getResult().getShowname());
        tvUserAuthentication.setText(data.getResult().getMyschoolname());
        // Shown again here because notLogin hides it.
        tvUserAuthentication.setVisibility(View.VISIBLE);
        tvFave.setText("收藏 " + data.getResult().getFavanum());
        tvDynamic.setText("动态 " + data.getResult().getDynamicnum());
        tvMoney.setText(data.getResult().getUsermoney());
        // Glide is given the application context, so the avatar load is tied to the application's
        // lifecycle rather than this fragment's.
        Glide.with(MyApplication.getInstance()).load(data.getResult().getUserpic()).into(circleImageView);
        endRefreshing();
    }

    @Override
    public void onNotLogin(LoginBean data) {
        // A server answer that the user is not logged in resets the page to placeholders.
        notLogin();
        endRefreshing();
    }

    @Override
    public void onFailure(ApiException e) {
        Log.e("UserFragment", "e:" + e);
        // Only code 1001 is treated as logged out; other failures leave the current contents on
        // screen.
        if (e.getCode() == 1001) {
            notLogin();
        }
        // The toast appears only when there is no network connection; otherwise the failure is
        // just logged.
        if(!NetWorkUtils.isNetworkConnected(getActivity())){
            Toast.makeText(getActivity(),"网络连接失败，请检查网络",Toast.LENGTH_SHORT).show();
        }
        endRefreshing();
    }

    /**
     * Resets the profile views to logged-out placeholders and clears the login flag, so the gated
     * buttons lead to LoginActivity and the eye toggle stops responding.
     */
    private void notLogin() {
        MyApplication.getInstance().setLogin(false);
        tvUserAuthentication.setVisibility(View.GONE);
        tvUserName.setText("登录/注册");
        tvUserAutograph.setText("登录畅想更多欢乐");
        tvFave.setText("收藏 0");
        tvDynamic.setText("动态 0");
        tvMoney.setText("");
        circleImageView.setImageResource(R.mipmap.default_login);
    }

    /**
     * Stops the pull-to-refresh spinner; all three callbacks end here, so it clears whatever the
     * outcome.
     */
    private void endRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }

    }
}
