/*
 * Presents a form for posting a want-to-rent housing request and sends it to the server. onCreate
 * sizes the status bar, fills the arrays for the room, hall and toilet picker, binds the form
 * views and builds the decoration popup; onClick then handles every click on the screen and in the
 * popup. Publishing runs isInputValid, then piblish builds a parameter map and hands it to
 * PublishUnusedPresenter with this activity as the listener. onUnusedInfoSucceed or onFailure then
 * closes the loading dialog. Text shown in mTvHouseType and the decoration field also act as
 * stored form state that piblish reads back.
 */
package com.calmerel.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.lljjcoder.citypickerview.widget.HousePicker;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.PublishUnusedPresenter;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.HoustSelectBean;
import com.calmerel.beans.PublishUnusedBean;
import com.calmerel.grwd.R;
import com.calmerel.listener.PostImageListener;
import com.calmerel.ui.widget.DialogLoading;
import com.calmerel.utils.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布求租房界面
 */
public class PublishWantRentHouseActivity extends SwipeBackActivity implements View.OnClickListener, HousePicker.OnCityItemClickListener, PostImageListener , CompoundButton.OnCheckedChangeListener {

    private ImageView mIvBack;
    private EditText mEtTitle;
    /**
     * 描述（选填）
     */
    private EditText mEtDescribe;
    private TextView mEtGoodsName;
    /**
     * 小区
     */
    private EditText mEtCommunity;
    /**
     * 租金
     */
    private EditText mEtRent;
    /**
     * 户型
     */
    private TextView mTvHouseType;
    private LinearLayout mLlHoustType;
    /**
     * 面积
     */
    private EditText mEtArea;
    /**
     * 装修
     */
    private TextView mTvDecoration;
    private LinearLayout mLlDecoration;
    /**
     * 全选
     */
    private CheckBox mCbAll;
    /**
     * 床
     */
    private CheckBox mBed;
    private CheckBox mCbHeating;
    private CheckBox mCbBroadband;
    private CheckBox mCbTv;
    private CheckBox mCbFreezer;
    private CheckBox mCbAirConditioning;
    private CheckBox mCbCalorifier;
    private CheckBox mCbWashingMachine;
    private CheckBox mCbMicrowaveOven;
    private CheckBox mCbSofa;
    private CheckBox mCbChest;
    private CheckBox mCbCooking;
    private CheckBox mCbToilet;
    private CheckBox mCbBalcony;
    /**
     * 联系人
     */
    private EditText mEtContactPerson;
    /**
     * 联系电话
     */
    private EditText mEtContactPhone;
    private Button mBtnPublish;
    private TextView mTvCancel;
    private TextView mTvCommon;
    private TextView mTvMedium;
    private TextView mTvExpert;
    private TextView mTvDelicacy;
    private TextView mTvLuxury;
    private PopupWindow popupWindow;
    private HoustSelectBean selectData;
    /**
     * Holds null until one of the decoration options in the popup is tapped. piblish sends ""
     * for null.
     */
    private String decoration;


    /**
     * The order matters: setContentView must come before any findViewById. The picker arrays and
     * the popup views must exist before a click can reach showHouseTypePicker or the popup cases
     * in onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_rent_house);
        steepStatusBar();
        initSelectData();
        initView();
        initDecorationPopupWindow();
    }

    /**
     * 沉浸式状态栏*/
    private void steepStatusBar() {
        // Below KITKAT nothing changes and the status_bar view keeps its layout size. On KITKAT
        // and later the content draws under the translucent status bar. The placeholder view is
        // then set to the status bar height so the form starts below it. The
        // LinearLayout.LayoutParams assume status_bar sits inside a LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            //将状态栏事务透明
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View vStatueBar = (View) findViewById(R.id.status_bar);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this));
            vStatueBar.setLayoutParams(layoutParams);
        }
    }
    /**
     * Only mCbAll gets a checked-change listener. The fourteen facility boxes are read on demand
     * by getConfiguration and have no listener of their own.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mEtTitle = (EditText) findViewById(R.id.et_title);
        mEtDescribe = (EditText) findViewById(R.id.et_describe);
        mEtGoodsName = (TextView) findViewById(R.id.et_goods_name);
        mEtCommunity = (EditText) findViewById(R.id.et_community);
        mEtRent = (EditText) findViewById(R.id.et_rent);
        mTvHouseType = (TextView) findViewById(R.id.tv_house_type);
        mLlHoustType = (LinearLayout) findViewById(R.id.ll_houst_type);
        mEtArea = (EditText) findViewById(R.id.et_area);
        mTvDecoration = (TextView) findViewById(R.id.tv_decoration);
        mLlDecoration = (LinearLayout) findViewById(R.id.ll_decoration);
        mCbAll = (CheckBox) findViewById(R.id.cb_all);
        mBed = (CheckBox) findViewById(R.id.bed);
        mCbHeating = (CheckBox) findViewById(R.id.cb_heating);
        mCbBroadband = (CheckBox) findViewById(R.id.cb_broadband);
        mCbTv = (CheckBox) findViewById(R.id.cb_tv);
        mCbFreezer = (CheckBox) findViewById(R.id.cb_freezer);
        mCbAirConditioning = (CheckBox) findViewById(R.id.cb_air_conditioning);
        mCbCalorifier = (CheckBox) findViewById(R.id.cb_calorifier);
        mCbWashingMachine = (CheckBox) findViewById(R.id.cb_washing_machine);
        mCbMicrowaveOven = (CheckBox) findViewById(R.id.cb_microwave_oven);
        mCbSofa = (CheckBox) findViewById(R.id.cb_sofa);
        mCbChest = (CheckBox) findViewById(R.id.cb_chest);
        mCbCooking = (CheckBox) findViewById(R.id.cb_cooking);
        mCbToilet = (CheckBox) findViewById(R.id.cb_toilet);
        mCbBalcony = (CheckBox) findViewById(R.id.cb_balcony);
        mEtContactPerson = (EditText) findViewById(R.id.et_contact_person);
        mEtContactPhone = (EditText) findViewById(R.id.et_contact_phone);
        mBtnPublish = (Button) findViewById(R.id.btn_publish);

        mCbAll.setOnCheckedChangeListener(this);
        mIvBack.setOnClickListener(this);
        mBtnPublish.setOnClickListener(this);
        mLlHoustType.setOnClickListener(this);
        mLlDecoration.setOnClickListener(this);
    }

    /**
     * One handler serves both the activity views and the popup's option views.
     * initDecorationPopupWindow registers this same listener on them, so all of them are told
     * apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_houst_type:
                clossInputMethod();
                showHouseTypePicker();
                break;

            case R.id.ll_decoration:
                showDecorationPopupWindow();
                break;

            case R.id.btn_publish:
                // Validation comes first, so an incomplete form only shows a toast. The loading
                // dialog opened after the request is closed again in onUnusedInfoSucceed or
                // onFailure.
                if (isInputValid()){
                   piblish();
                    DialogLoading.Builder().builder(this).show();
                }
                break;

            case R.id.tv_cancel:
                dismissDecorationPopupWindow();
                break;

            case R.id.tv_common:
                // The label shown in the popup is stored as is and is later sent as the Renovation
                // value. The same text is copied into mTvDecoration so the form shows the choice.
                decoration = mTvCommon.getText().toString();
                mTvDecoration.setText(decoration);
                dismissDecorationPopupWindow();
                break;

            case R.id.tv_medium:
                decoration = mTvMedium.getText().toString();
                mTvDecoration.setText(decoration);
                dismissDecorationPopupWindow();
                break;

            case R.id.tv_expert:
                decoration = mTvExpert.getText().toString();
                mTvDecoration.setText(decoration);
                dismissDecorationPopupWindow();
                break;

            case R.id.tv_delicacy:
                decoration = mTvDelicacy.getText().toString();
                mTvDecoration.setText(decoration);
                dismissDecorationPopupWindow();
                break;

            case R.id.tv_luxury:
                decoration = mTvLuxury.getText().toString();
                mTvDecoration.setText(decoration);
                dismissDecorationPopupWindow();
                break;
        }
    }
    /**
     * 初始化户型选择数据（室、厅、卫） */
    private void initSelectData() {
        selectData= new HoustSelectBean();
        for (int i = 0; i < 100; i++) {
            if (i != 0){
                selectData.getRoom()[i - 1]=i + "室";
            }
            selectData.getHall()[i] = i + "厅";
            selectData.getToilet()[i] = i + "卫";
        }
    }

    /**
     * Builds the popup once and keeps it in popupWindow for reuse. Each option view gets this
     * activity as its click listener, so picking an option goes through onClick.
     */
    private void initDecorationPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_popup_window_decoration,null);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mTvCommon = (TextView) view.findViewById(R.id.tv_common);
        mTvCommon.setOnClickListener(this);
        mTvMedium = (TextView) view.findViewById(R.id.tv_medium);
        mTvMedium.setOnClickListener(this);
        mTvExpert = (TextView) view.findViewById(R.id.tv_expert);
        mTvExpert.setOnClickListener(this);
        mTvDelicacy = (TextView) view.findViewById(R.id.tv_delicacy);
        mTvDelicacy.setOnClickListener(this);
        mTvLuxury = (TextView) view.findViewById(R.id.tv_luxury);
        mTvLuxury.setOnClickListener(this);

        // Passing true as the focusable argument lets the popup take focus, so it can be closed
        // with the back key as well as by an outside touch.
        popupWindow = new PopupWindow(view,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);

        //  设置外面可以触摸
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        //   Drawable 必须有 否则点击不消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Shows the popup at the bottom and dims the activity window to 0.4 alpha. A new dismiss
     * listener is set on every show and puts alpha back to 1, so the dimming ends however the
     * popup closes.
     */
    private void showDecorationPopupWindow() {
        if (popupWindow != null){
            popupWindow.showAtLocation(mLlDecoration, Gravity.BOTTOM, 0, 0);
            ColorDrawable cd = new ColorDrawable(0x000000);
            popupWindow.setBackgroundDrawable(cd);
            WindowManager.LayoutParams params=getWindow().getAttributes();
            params.alpha=0.4f;
            getWindow().setAttributes(params);
            // These changes are made after showAtLocation, so update() is needed to apply them to
            // the popup already on screen.
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            popupWindow.update();
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp=getWindow().getAttributes();
                    lp.alpha=1f;
                    getWindow().setAttributes(lp);
                }
            });
        }
    }

    /**
     * Closing the popup this way also fires the dismiss listener set in showDecorationPopupWindow,
     * which brings the window alpha back.
     */
    private void dismissDecorationPopupWindow() {
        if (popupWindow != null){
            popupWindow.dismiss();
        }
    }
    /**
     * 隐藏输入法
     */
    private void clossInputMethod() {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 发布
     */
    private void piblish() {
        Map<String, String> map = new HashMap<>();
        map.put("api", "forum/postInfo");
        map.put("systemType","android");
        map.put("AppInfoType","info");
        map.put("classid", "9");
        map.put("enews", "MAddInfo");
        map.put("faceTrade", "1");
        map.put("judge", "1");
        map.put("logintoken",MyApplication.getInstance().getTonk());
        map.put("loginuid", MyApplication.getInstance().getUserid());
        map.put("title", mEtTitle.getText().toString());
        map.put("smalltext",mEtDescribe.getText().toString());
        map.put("housetype", mTvHouseType.getText().toString());
        map.put("area", mEtArea.getText().toString());
        map.put("money",mEtRent.getText().toString());
        map.put("Contacts",mEtContactPerson.getText().toString());
        map.put("mycontact",mEtContactPhone.getText().toString());
        map.put("quarters",mEtCommunity.getText().toString());
        map.put("configure",getConfiguration());
        map.put("Renovation",decoration == null ? "" : decoration);
        PublishUnusedPresenter.getInstance().postUnusedInfo(map,this);
    }

    /**
     * Checks the required fields in a fixed order and toasts only for the first empty one, so one
     * tap reports one problem. Description and decoration are optional. The house type counts as
     * filled once the picker has set mTvHouseType, and at least one facility box must be checked.
     */
    private boolean isInputValid() {
        boolean valid = false;
        if (TextUtils.isEmpty(mEtTitle.getText())){
            Toast.makeText(this, "标题不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEtCommunity.getText())){
            Toast.makeText(this, "小区不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEtRent.getText())){
            Toast.makeText(this, "租金不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mTvHouseType.getText())){
            Toast.makeText(this, "户型不能为空，请选择！", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(mEtArea.getText())){
            Toast.makeText(this, "面积不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(getConfiguration())){
            Toast.makeText(this, "配置最少选择一个，请选择！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEtContactPerson.getText())){
            Toast.makeText(this, "联系人不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEtContactPhone.getText())){
            Toast.makeText(this, "联系电话不能为空，请输入！", Toast.LENGTH_SHORT).show();
        }
        else
            valid = true;
        return valid;
    }
    /**
     * Joins the labels of the checked facility boxes in a fixed order, each followed by a comma,
     * then drops the final comma. For example, two checked boxes with labels A and B give "A,B,"
     * and then "A,B". With nothing checked it returns "", which isInputValid treats as a missing
     * field.
     */
    private String getConfiguration() {
        // Starts from an empty string so that "nothing checked" can be told apart by
        // TextUtils.isEmpty below.
        String configuration = "";
        if (mBed.isChecked()){
            configuration = configuration + mBed.getText() + ",";
        }
        if (mCbHeating.isChecked()){
            configuration = configuration + mCbHeating.getText() + ",";
        }
        if (mCbBroadband.isChecked()){
            configuration = configuration + mCbBroadband.getText() + ",";
        }
        if (mCbTv.isChecked()){
            configuration = configuration + mCbTv.getText() + ",";
        }
        if (mCbFreezer.isChecked()){
            configuration = configuration + mCbFreezer.getText() + ",";
        }
        if (mCbAirConditioning.isChecked()){
            configuration = configuration + mCbAirConditioning.getText() + ",";
        }
        if (mCbCalorifier.isChecked()){
            configuration = configuration + mCbCalorifier.getText() + ",";
        }
        if (mCbWashingMachine.isChecked()){
            configuration = configuration + mCbWashingMachine.getText() + ",";
        }
        if (mCbMicrowaveOven.isChecked()){
            configuration = configuration + mCbMicrowaveOven.getText() + ",";
        }
        if (mCbSofa.isChecked()){
            configuration = configuration + mCbSofa.getText() + ",";
        }
        if (mCbChest.isChecked()){
            configuration = configuration + mCbChest.getText() + ",";
        }
        if (mCbCooking.isChecked()){
            configuration = configuration + mCbCooking.getText() + ",";
        }
        if (mCbToilet.isChecked()){
            configuration = configuration + mCbToilet.getText() + ",";
        }
        if (mCbBalcony.isChecked()){
            configuration = configuration + mCbBalcony.getText() + ",";
        }
        // The guard is needed because on an empty string, length() - 1 is -1 and substring would
        // throw.
        if (!TextUtils.isEmpty(configuration)){
            configuration = configuration.substring(0,configuration.length() - 1);
            Log.d("PublishHouseForRent",configuration);
        }
        return configuration;
    }

    /**
     * Opens the picker at the house type already chosen, or at 1室, 0厅, 0卫 the first time. The
     * current text is split on spaces, which relies on the format written by onSelected. For
     * example, "2室 1厅 1卫" splits into "2室", "1厅" and "1卫" and preselects those three values.
     */
    private void showHouseTypePicker() {
        if (TextUtils.isEmpty(mTvHouseType.getText())){
            showSelectDialog("户型",true,"1室","0厅","0卫",selectData.getRoom(),selectData.getHall(),selectData.getToilet());
        } else {
            String[] split = mTvHouseType.getText().toString().split(" ");
            showSelectDialog("户型",true,split[0],split[1],split[2],selectData.getRoom(),selectData.getHall(),selectData.getToilet());
        }
    }
    /**
     * house  户型选择
     * @param showThirdly 是否展示第三列数据
     */
    private void showSelectDialog(String title, boolean showThirdly, String first, String second, String thirdly, String[] datas, String[] secondDatas, String[] thirdlyDatas) {
        // The three arrays from initSelectData feed the columns. The first, second and thirdly
        // strings pick the start positions, so they should match entries in those arrays. The
        // three cyclic flags let each wheel wrap around from its last entry to its first.
        HousePicker picker = new HousePicker.Builder(this)
                .titleTextColor("#000000")
                .backgroundPop(0xa0000000).title(title)
                .showThirdly(showThirdly)
                .firstDatas(datas).secondDatas(secondDatas)
                .thirdlyDatas(thirdlyDatas)
                .first(first).second(second).thirdly(thirdly)
                .textSize(16).textColor(Color.parseColor("#000000"))

                .provinceCyclic(true).cityCyclic(true).districtCyclic(true)
                .visibleItemsCount(5) //默认展示 5条数据

                .itemPadding(15)   // 值越大  滚轮越短
                .build();
        // The choice comes back through onSelected or onCancel on this activity.
        picker.setOnCityItemClickListener(this);
        picker.show();
    }

    /**
     * Only mCbAll is registered, so this always reacts to the select-all box. Checking it checks
     * all fourteen facility boxes and unchecking it clears them all. Changing a single facility
     * box does not update mCbAll.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            mBed.setChecked(true);
            mCbHeating.setChecked(true);
            mCbBroadband.setChecked(true);
            mCbTv.setChecked(true);
            mCbFreezer.setChecked(true);
            mCbAirConditioning.setChecked(true);
            mCbCalorifier.setChecked(true);
            mCbWashingMachine.setChecked(true);
            mCbMicrowaveOven.setChecked(true);
            mCbSofa.setChecked(true);
            mCbChest.setChecked(true);
            mCbCooking.setChecked(true);
            mCbToilet.setChecked(true);
            mCbBalcony.setChecked(true);
        } else {
            mBed.setChecked(false);
            mCbHeating.setChecked(false);
            mCbBroadband.setChecked(false);
            mCbTv.setChecked(false);
            mCbFreezer.setChecked(false);
            mCbAirConditioning.setChecked(false);
            mCbCalorifier.setChecked(false);
            mCbWashingMachine.setChecked(false);
            mCbMicrowaveOven.setChecked(false);
            mCbSofa.setChecked(false);
            mCbChest.setChecked(false);
            mCbCooking.setChecked(false);
            mCbToilet.setChecked(false);
            mCbBalcony.setChecked(false);
        }

    }

    /**
     * Joins the three picked values with single spaces. showHouseTypePicker later splits the text
     * on spaces, and piblish sends it as the housetype value.
     */
    @Override
    public void onSelected(String... citySelected) {
        mTvHouseType.setText(citySelected[0]+" "+citySelected[1]+" "+citySelected[2]);
    }
    /**
     * Cancelling the picker leaves any house type chosen earlier unchanged.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Left empty; this screen reacts only to onUnusedInfoSucceed and onFailure.
     */
    @Override
    public void onTextImageSucceed(PublishUnusedBean data) {

    }

    /**
     * Left empty like onTextImageSucceed.
     */
    @Override
    public void onAllImageSucceed(List<String> urlList) {

    }

    /**
     * Either a 200 code or a "success" status counts as a successful post. Success closes the
     * screen, while any other reply keeps the form so the user can try again.
     */
    @Override
    public void onUnusedInfoSucceed(DynamicDiggReplyBean data) {
        DialogLoading.Builder().close();
        if (data.getCode() == 200 || "success".equals(data.getStatus())){
            Toast.makeText(this, "发布成功！", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The error is only logged and the loading dialog closed. No toast is shown, and the form
     * stays filled so it can be sent again.
     */
    @Override
    public void onFailure(ApiException e) {
        Log.e("PublishWantRentHouse","e:"+e);
        DialogLoading.Builder().close();
    }
}
