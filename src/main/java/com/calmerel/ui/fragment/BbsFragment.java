/*
 * Shows a two-tab forum screen: a ViewPager holds two DynamicFragment lists, one for all schools
 * and one for the user's own school, under a TabLayout with custom tab views. initView sizes the
 * status-bar spacer and builds the tabs. initTab reads the saved school id, where "0" means none
 * was chosen, and passes it to the second list. Selecting that tab while the id is still "0" shows
 * a Snackbar that opens LocSchoolActivity. A result code of 100 from there re-reads the id and
 * reloads the second list.
 */
package com.calmerel.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmerel.adapter.ViewPagerAdapter;
import com.calmerel.grwd.R;
import com.calmerel.ui.activity.LocSchoolActivity;
import com.calmerel.utils.Constant;
import com.calmerel.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class BbsFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private TabLayout mTablayout;
    private ViewPager mViewPager;
    /**
     * Tab background drawables, indexed in step with the title list in initTab.
     */
    private List<Integer> tabImage;
    public DynamicFragment fullSchoolDynamic;
    public DynamicFragment mySchoolDynamic;
    /**
     * School id read from SharedPreferences; "0" is the default when none was saved, and it is the
     * value onPageSelected tests for.
     */
    public String schoolId;

    public BbsFragment() {
        // Required empty public constructor
    }

    public static BbsFragment newInstance() {
        return new BbsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bbs_fragment;
    }

    @Override
    protected void initView(View view) {
        steepStatusBar(view);
        mTablayout =  view.findViewById(R.id.tablayout);
        mViewPager =  view.findViewById(R.id.viewPager);
        // This fragment receives the page changes, which drive the school prompt in
        // onPageSelected.
        mViewPager.addOnPageChangeListener(this);
        initTab();

    }

    private void steepStatusBar(View view) {
        View vStatueBar = view.findViewById(R.id.status_bar);
        // Gives the spacer view the height of the system status bar, so the content below starts
        // under the bar.
        vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(getActivity())));
    }

    @Override
    protected void initData() {

    }

    public void initTab() {
        tabImage = new ArrayList<>();
        tabImage.add(R.drawable.tab_left);
        tabImage.add(R.drawable.tab_right);
        List<String> item = new ArrayList<>();
        item.add("全部");
        item.add("同校");
        List<Fragment> tabFragments = new ArrayList<>();
        SharedPreferences sp = getActivity().getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE);
        schoolId = sp.getString(Constant.MY_SCHOOL_ID, "0");
        fullSchoolDynamic = DynamicFragment.newInstance();
        // An empty id makes this list cover all schools; see DynamicFragment.initData.
        fullSchoolDynamic.setData("");
        mySchoolDynamic = DynamicFragment.newInstance();
        mySchoolDynamic.setData(schoolId);
        tabFragments.add(fullSchoolDynamic);
        tabFragments.add(mySchoolDynamic);
        // Pages keep the list order: page 0 is all schools and page 1 is the user's school, which
        // onPageSelected relies on.
        mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), tabFragments, item));
        //添加标题
        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTablayout.setupWithViewPager(mViewPager);
        // item and tabImage both hold two entries, so index i is valid in each; adding a title
        // needs a matching drawable.
        for (int i = 0; i < item.size(); i++) {
            TabLayout.Tab itemTab = mTablayout.getTabAt(i);
            if(itemTab != null){
                itemTab.setCustomView(R.layout.item_tablayout_custom);
                TextView itemTv = itemTab.getCustomView().findViewById(R.id.tv_menu_item);
                itemTv.setText(item.get(i));
                itemTv.setBackgroundResource(tabImage.get(i));
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 1 is the same-school list, and with id "0" it has nothing to load, so the user is
        // prompted to pick a school.
        if(position==1&&schoolId.equals("0")){
            Snackbar.make(mViewPager, "还没有选择学校，点击前往选择",Snackbar.LENGTH_SHORT).setAction("选择",new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Request code 0 is not checked on return; onActivityResult looks only at the
                    // result code.
                    startActivityForResult(new Intent(getActivity(), LocSchoolActivity.class),0);
                }
            }).setActionTextColor(ContextCompat.getColor(getActivity(), R.color.mainGreen)).show();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择学校后（结果100）把学校交给同校列表
        if (resultCode == 100 && mySchoolDynamic != null) {
            // The id is read back from preferences rather than from the returned Intent. It is
            // then pushed into the list, which reloads from page 1.
            schoolId = getActivity().getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE).getString(Constant.MY_SCHOOL_ID, "0");
            mySchoolDynamic.setData(schoolId).initData();
        }
    }

}
