/*
 * Posts a recruitment listing from a form. onCreate binds the views, preselects the job type from
 * the intent, and builds one picker popup. That popup is shared by the salary-unit, education and
 * experience choosers, and popupType records which chooser opened it so a picked row goes back to
 * the right view. On publish, isInputValid gates piblish, which packs the form into a string map
 * for PublishUnusedPresenter. The presenter answers through this activity's PostImageListener
 * callbacks, and both of those close the loading dialog.
 */
package com.calmerel.ui.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.PublishUnusedPresenter;
import com.calmerel.adapter.PubWorkPopupRecyclerAdapter;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.PublishUnusedBean;
import com.calmerel.grwd.R;
import com.calmerel.listener.PostImageListener;
import com.calmerel.ui.widget.DialogLoading;
import com.calmerel.utils.Constant;
import com.calmerel.utils.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishWorkActivity extends SwipeBackActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, PostImageListener, PubWorkPopupRecyclerAdapter.OnItemClickListener {
    /**
     * Which chooser the shared popup is serving: 1 salary unit, 2 education, 3 experience. onClick
     * sets it before showing the popup, and onItemClick reads it; any other value makes a pick
     * change nothing.
     */
    private int popupType;
    private ImageView mIvBack;
    private RadioButton mRbtnPartTimeJob;
    private RadioButton mRbtnPractice;
    private RadioGroup mRgSource;
    private EditText mEtTitle;
    private EditText mEtPeopleNumber;
    private EditText mEtSalary;
    private TextView mTvSalary;
    private EditText mEtWorkAddress;
    private CheckBox mCbAll;
    private CheckBox mCbMonday;
    private CheckBox mCbTuesday;
    private CheckBox mCbWednesday;
    private CheckBox mCbThursday;
    private CheckBox mCbFriday;
    private CheckBox mCbSaturday;
    private CheckBox mCbSunday;
    private EditText mEtDescribe;
    private EditText mEtContactPhone;
    private EditText mEtContactPerson;
    private Button mBtnPublish;
    private TextView mTvPeopleNumber;
    private TextView mTvEducation;
    private LinearLayout mLlEducation;
    private TextView mTvExperience;
    private LinearLayout mLlExperience;
    private PubWorkPopupRecyclerAdapter mPopupAdapter;
    private RecyclerView mPopupRecyclerView;
    private TextView mTvCancel;
    private TextView mTvTitle;
    private PopupWindow popupWindow;


    /**
     * The order matters. setContentView must come before any findViewById, initView must fill the
     * fields before initData uses them, and the RadioGroup listener is attached in initView before
     * initData checks a button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_work);
        steepStatusBar();
        initView();
        initData();
        initPickerPopupWindow();
    }

    private void initData() {
        // The value "1" selects part-time with a per-day unit, and any other value selects the
        // other type with a per-month unit. getStringExtra is dereferenced directly, so the
        // launching intent must carry Constant.WORK. Since the group listener is already attached,
        // setChecked also runs onCheckedChanged, which writes the same unit text.
        if (getIntent().getStringExtra(Constant.WORK).equals("1")) {
            mRbtnPartTimeJob.setChecked(true);
            mTvSalary.setText("元/天");
        } else {
            mRbtnPractice.setChecked(true);
            mTvSalary.setText("元/月");

        }
    }

    /**
     * From KITKAT on, the window draws under a translucent status bar, so the status_bar
     * placeholder is stretched to the status-bar height to push the content below it. The
     * placeholder is given LinearLayout params, so its parent in the layout is a LinearLayout. On
     * older versions it keeps its layout size.
     */
    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View vStatueBar = findViewById(R.id.status_bar);
            vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this)));
        }
    }


    private void initView() {

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mRbtnPartTimeJob = (RadioButton) findViewById(R.id.rbtn_part_time_job);
        mRbtnPractice = (RadioButton) findViewById(R.id.rbtn_practice);
        mRgSource = (RadioGroup) findViewById(R.id.rg_source);
        mEtTitle = (EditText) findViewById(R.id.et_title);
        mEtPeopleNumber = (EditText) findViewById(R.id.et_people_number);
        mEtSalary = (EditText) findViewById(R.id.et_salary);
        mTvSalary = (TextView) findViewById(R.id.tv_salary);
        mEtWorkAddress = (EditText) findViewById(R.id.et_work_address);
        mCbAll = (CheckBox) findViewById(R.id.cb_all);
        mCbMonday = (CheckBox) findViewById(R.id.cb_monday);
        mCbTuesday = (CheckBox) findViewById(R.id.cb_tuesday);
        mCbWednesday = (CheckBox) findViewById(R.id.cb_wednesday);
        mCbThursday = (CheckBox) findViewById(R.id.cb_thursday);
        mCbFriday = (CheckBox) findViewById(R.id.cb_friday);
        mCbSaturday = (CheckBox) findViewById(R.id.cb_saturday);
        mCbSunday = (CheckBox) findViewById(R.id.cb_Sunday);
        mEtDescribe = (EditText) findViewById(R.id.et_describe);
        mEtContactPhone = (EditText) findViewById(R.id.et_contact_phone);
        mEtContactPerson = (EditText) findViewById(R.id.et_contact_person);
        mBtnPublish = (Button) findViewById(R.id.btn_publish);
        mTvPeopleNumber = (TextView) findViewById(R.id.tv_people_number);
        mTvEducation = (TextView) findViewById(R.id.tv_education);
        mLlEducation = (LinearLayout) findViewById(R.id.ll_education);
        mTvExperience = (TextView) findViewById(R.id.tv_experience);
        mLlExperience = (LinearLayout) findViewById(R.id.ll_experience);


        mRgSource.setOnCheckedChangeListener(this);
        mBtnPublish.setOnClickListener(this);
        //全周
        mCbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking or unchecking "all" copies that state to all seven day boxes. Changing
                // a single day never updates mCbAll, so it can stay checked while some days are
                // clear.
                for (CheckBox day : new CheckBox[]{mCbMonday, mCbTuesday, mCbWednesday, mCbThursday, mCbFriday, mCbSaturday, mCbSunday})
                    day.setChecked(isChecked);
            }
        });
        // The salary-unit label, the education row and the experience row each open the shared
        // picker popup from onClick.
        mTvSalary.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mLlEducation.setOnClickListener(this);
        mLlExperience.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_publish:
                // isInputValid returns true only when every required field is filled. Only then is
                // the request sent and the loading dialog shown; onUnusedInfoSucceed or onFailure
                // closes the dialog.
                if (isInputValid()) {
                    piblish();
                    DialogLoading.Builder().builder(this).show();
                }
                break;
            // Each picker case follows the same steps: record popupType, hide the keyboard so it
            // does not cover the bottom popup, load that option list into the shared adapter,
            // retitle, then show.
            case R.id.tv_salary:
                popupType = 1;
                clossInputMethod();
                mPopupAdapter.setData(getSalaryData());
                mTvTitle.setText("结算方式");
                showPickerPopupWindow();
                break;
            case R.id.ll_education:
                popupType = 2;
                clossInputMethod();
                mPopupAdapter.setData(getEducationData());
                mTvTitle.setText("学历要求");
                showPickerPopupWindow();
                break;
            case R.id.ll_experience:
                popupType = 3;
                clossInputMethod();
                mPopupAdapter.setData(getExperienceData());
                mTvTitle.setText("工作经验");
                showPickerPopupWindow();
                break;
            // tv_cancel lives inside the popup view; initPickerPopupWindow registers it with this
            // same listener.
            case R.id.tv_cancel:
                dismissPickerPopupWindow();
                break;
            default:
                break;
        }
    }


    /**
     * Switching job type resets the unit to that type's default. This overwrites any unit picked
     * earlier from the popup.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rbtn_part_time_job:

                mTvSalary.setText("元/天");
                break;
            case R.id.rbtn_practice:
                mTvSalary.setText("元/月");
                break;
            default:
                break;
        }
    }

    /**
     * The picked text is read from the clicked view itself, so the adapter must hand over a
     * TextView.
     */
    @Override
    public void onItemClick(View view, int position) {
        // Dismissing first runs the OnDismissListener set in showPickerPopupWindow, which restores
        // the window's full opacity.
        dismissPickerPopupWindow();
        switch (popupType) {
            case 1:
                mTvSalary.setText(((TextView) view).getText().toString());
                break;
            case 2:
                mTvEducation.setText(((TextView) view).getText().toString());
                break;
            case 3:
                mTvExperience.setText(((TextView) view).getText().toString());
                break;
            default:
                break;
        }

    }

    /**
     * 初始化选项弹窗
     */
    private void initPickerPopupWindow() {
        // 加载popupWindow布局文件
        View view = LayoutInflater.from(this).inflate(R.layout.item_popup_window_education, null);
        // 加载控件
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        // One RecyclerView and one adapter serve all three option lists; setData in onClick swaps
        // the contents before each show.
        mPopupRecyclerView = (RecyclerView) view.findViewById(R.id.popu_recyclerView);
        mPopupRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPopupAdapter = new PubWorkPopupRecyclerAdapter(this);
        mPopupAdapter.setOnItemClickListener(this);
        mPopupRecyclerView.setAdapter(mPopupAdapter);
        mTvCancel.setOnClickListener(this);
        // The popup is focusable, so it takes touches and the back key. With outside touches on
        // and a background drawable set, a tap outside dismisses it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 显示弹框
     */
    private void showPickerPopupWindow() {
        if (popupWindow != null) {
            // The anchor view only supplies the window token; Gravity.BOTTOM with zero offsets
            // places the popup at the bottom of the screen.
            popupWindow.showAtLocation(mLlEducation, Gravity.BOTTOM, 0, 0);
            // 0x000000 has an alpha of zero, so the popup background is fully transparent, and the
            // popup's own layout shows through.
            ColorDrawable cd = new ColorDrawable(0x000000);
            popupWindow.setBackgroundDrawable(cd);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // This dims the whole activity window to 40% opacity while the popup is open.
            // onDismiss sets alpha back to 1.
            params.alpha = 0.4f;
            getWindow().setAttributes(params);
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            popupWindow.update();
            //关闭时恢复窗口透明度
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
        }
    }

    /**
     * 关闭弹窗
     */
    private void dismissPickerPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 关闭输入法
     */
    private void clossInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's token hides the keyboard whichever field holds focus. With no
            // keyboard shown, the call does nothing.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 获取学历要求
     */
    private String[] getEducationData() {
        return new String[]{"不限", "初中", "高中", "中专/技校", "大专", "本科", "硕士及以上"};
    }


    /**
     * 获取工作经验要求
     */
    private String[] getExperienceData() {
        return new String[]{"不限", "1年以内", "1-3年", "3-5年", "5-10年", "10年以上"};
    }

    /**
     * 获取结算方式
     */
    private String[] getSalaryData() {
        // The unit picked here becomes the text of mTvSalary, which piblish sends as Settlement.
        return new String[]{"元/天", "元/小时", "元/周", "元/月"};
    }

    /**
     * Fixed request keys come first, then the session token and user id from MyApplication, then
     * one entry per form field. Values are sent as typed, without trimming.
     */
    private void piblish() {
        Map<String, String> map = new HashMap<>();
        map.put("api", "forum/postInfo");
        map.put("systemType", "android");
        map.put("AppInfoType", "info");
        map.put("classid", "10");
        map.put("enews", "MAddInfo");
        map.put("faceTrade", "1");
        map.put("logintoken", MyApplication.getInstance().getTonk());
        map.put("loginuid", MyApplication.getInstance().getUserid());
        // getType sends the label of the checked radio button, not a code.
        map.put("RecruitType", getType());
        map.put("title", mEtTitle.getText().toString());
        map.put("people", mEtPeopleNumber.getText().toString());
        map.put("money", mEtSalary.getText().toString());
        map.put("Settlement", mTvSalary.getText().toString());
        map.put("address", mEtWorkAddress.getText().toString());
        // This is the same comma-joined string that isInputValid checked, trailing comma included.
        map.put("worktime", getWorkTime());
        // When nothing has been picked, the view's hint text is sent instead of an empty string.
        // For that reason education and experience are not among the required fields.
        map.put("Education", TextUtils.isEmpty(mTvEducation.getText()) ? mTvEducation.getHint().toString() : mTvEducation.getText().toString());
        map.put("experience", TextUtils.isEmpty(mTvExperience.getText()) ? mTvExperience.getHint().toString() : mTvExperience.getText().toString());
        map.put("smalltext", mEtDescribe.getText().toString());
        map.put("Contacts", mEtContactPerson.getText().toString());
        map.put("mycontact", mEtContactPhone.getText().toString());
        // This activity is the callback: the answer arrives in onUnusedInfoSucceed, and errors
        // arrive in onFailure.
        PublishUnusedPresenter.getInstance().postUnusedInfo(map, this);

    }

    /**
     * 判断输入内容是否为空
     */
    private boolean isInputValid() {
        // Fields are checked in screen order, and only the first empty one shows a toast. isEmpty
        // tests length only, so a field holding just spaces passes. The salary unit needs no check
        // because initData always sets it.
        boolean result = false;
        if (TextUtils.isEmpty(mEtTitle.getText())) {
            Toast.makeText(this, "标题不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEtPeopleNumber.getText())) {
            Toast.makeText(this, "招聘人数不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEtSalary.getText())) {
            Toast.makeText(this, "薪资不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEtWorkAddress.getText())) {
            Toast.makeText(this, "工作地点不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(getWorkTime())) {
            Toast.makeText(this, "工作时间不能为空，请选择！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEtDescribe.getText())) {
            Toast.makeText(this, "描述不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEtContactPerson.getText())) {
            Toast.makeText(this, "联系人不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEtContactPhone.getText())) {
            Toast.makeText(this, "联系电话不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else
            result = true;
        return result;
    }

    /**
     * 获取选中的工作时间，以逗号分隔
     */
    private String getWorkTime() {
        // Days are appended in fixed Monday-to-Sunday order, each followed by a comma, so Monday
        // and Friday give "<Mon>,<Fri>,". The trailing comma is kept. The result is empty when no
        // day is checked, which isInputValid rejects.
        String configuration = "";
        // Example: with Monday and Friday checked, the result is the Monday label, a comma, the
        // Friday label and a final comma.
        if (mCbMonday.isChecked()) {
            configuration = configuration + mCbMonday.getText() + ",";
        }
        if (mCbTuesday.isChecked()) {
            configuration = configuration + mCbTuesday.getText() + ",";
        }
        if (mCbWednesday.isChecked()) {
            configuration = configuration + mCbWednesday.getText() + ",";
        }
        if (mCbThursday.isChecked()) {
            configuration = configuration + mCbThursday.getText() + ",";
        }
        if (mCbFriday.isChecked()) {

            configuration = configuration + mCbFriday.getText() + ",";
        }
        if (mCbSaturday.isChecked()) {
            configuration = configuration + mCbSaturday.getText() + ",";
        }
        if (mCbSunday.isChecked()) {
            configuration = configuration + mCbSunday.getText() + ",";
        }
        return configuration;
    }

    private String getType() {
        // If the part-time button is not checked, the practice label is sent; initData always
        // checks one of the two.
        return mRbtnPartTimeJob.isChecked() ? mRbtnPartTimeJob.getText().toString() : mRbtnPractice.getText().toString();
    }

    /**
     * Left empty: this screen sends only the text map built in piblish, no images.
     */
    @Override
    public void onTextImageSucceed(PublishUnusedBean data) {

    }

    /**
     * Left empty for the same reason; there is no image list to receive.
     */
    @Override
    public void onAllImageSucceed(List<String> urlList) {

    }

    @Override
    public void onUnusedInfoSucceed(DynamicDiggReplyBean data) {
        DialogLoading.Builder().close();
        // A failure is reported only when the code is not 200 and the status is not "success".
        // Either signal alone counts as success; for example, code 500 with status "success" shows
        // the success toast and closes the screen.
        if (data.getCode() != 200 && !"success".equals(data.getStatus())) {
            Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "发布成功！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onFailure(ApiException e) {
        // The dialog is closed and the error logged, with no toast. The form stays filled, so the
        // user can tap publish again.
        DialogLoading.Builder().close();
        Log.e("PublishWorkActivity", "e:" + e);
    }
}
