/*
 * Collects a house-for-rent listing and posts it in two stages. onCreate fills the picker option
 * lists, binds the form, sets up an image grid of up to 8 pictures and builds the decoration
 * popup. Tapping publish runs isInputValid; if it passes, postIMage hands the selected images to
 * PublishUnusedPresenter, which reports back through the PostImageListener callbacks, and
 * onAllImageSucceed feeds the returned URLs into piblish, which sends the listing fields. The
 * house-type and floor pickers share one HousePicker callback, so onClick records selectType
 * before opening either one. onSelected then writes the choice back as space-separated text that
 * the pickers later split to preselect it.
 */
package com.calmerel.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.lljjcoder.citypickerview.widget.HousePicker;
import com.luck.picture.lib.model.PictureConfig;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.PublishUnusedPresenter;
import com.calmerel.adapter.GridImageAdapter;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.HoustSelectBean;
import com.calmerel.beans.PublishUnusedBean;
import com.calmerel.grwd.R;
import com.calmerel.listener.PicClickListener;
import com.calmerel.listener.PostImageListener;
import com.calmerel.ui.widget.DialogLoading;
import com.calmerel.ui.widget.FullyGridLayoutManager;
import com.calmerel.utils.UiUtils;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The activity is its own listener for clicks, picker results, image selection, the select-all box
 * and upload results, so every callback lands in one of the methods below.
 */
public class PublishHouseForRentActivity extends SwipeBackActivity implements View.OnClickListener, HousePicker.OnCityItemClickListener
        , PicClickListener.SelectImageSuccess
        , GridImageAdapter.OnItemClickListener
        , CompoundButton.OnCheckedChangeListener, PostImageListener {

    private ImageView mIvBack;
    private RecyclerView mRecyclerView;
    private EditText mEtTitle;
    private RadioButton mRbtnPerson;
    private RadioButton mRbtnBroker;
    private RadioGroup mRgSource;
    private Button mBtnPublish;
    private LinearLayout mLlHoustType;
    private LinearLayout mLlFloor;
    private LinearLayout mLlDecoration;
    private TextView mTvDecoration;
    private FullyGridLayoutManager manager;
    /**
     * Images chosen for upload. onSelectImageSuccess replaces the whole list, isInputValid
     * requires it to be non-empty, and postIMage passes it to the presenter.
     */
    private List<LocalMedia> selectMedia;
    private PicClickListener picClickListener;
    private GridImageAdapter mPicSelectAdapter;
    /**
     * Option arrays for both pickers, filled once by initSelectData.
     */
    private HoustSelectBean selectData;
    private TextView mTvHouseType;
    private TextView mTvFloor;
    private CheckBox mCbAll;
    private CheckBox mCbBed;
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
    private EditText mEtArea;
    /**
     * Which picker is open: 1 for house type, 2 for floor. onSelected treats any value other than
     * 1 as the floor picker.
     */
    private int selectType;

    private PopupWindow popupWindow;
    private TextView mTvCancel;
    private TextView mTvCommon;
    private TextView mTvMedium;
    private TextView mTvExpert;
    private TextView mTvDelicacy;
    private TextView mTvLuxury;
    /**
     * Label of the chosen decoration option; it stays null until an option is tapped in the popup.
     */
    private String decoration;
    private EditText mEtRent;
    private EditText mEtCommunity;
    private EditText mEtDescribe;
    private EditText mEtContactPerson;
    private EditText mEtContactPhone;
    private TextView mEtGoodsName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_for_rent);
        // Runs after setContentView because it looks up the status_bar view in the inflated
        // layout.
        steepStatusBar();
        // Must run before any picker opens, because showHouseTypePicker and showFloorPicker read
        // the option arrays it fills.
        initSelectData();
        initView();

        // Must follow initView, which assigns the mRecyclerView this method configures.
        initPicSelect();

        // The popup is built once here and reused on every showDecorationPopupWindow call.
        initDecorationPopupWindow();
    }

    private void initPicSelect() {
        selectMedia = new ArrayList<>();
        // Four thumbnails per row.
        manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        picClickListener = new PicClickListener(this, selectMedia, this);
        // The same limit of 8 goes to the picker listener and to the adapter so that selection and
        // grid agree.
        picClickListener.setMaxSelectNum(8);
        mPicSelectAdapter = new GridImageAdapter(this, picClickListener);
        mPicSelectAdapter.setSelectMax(8);
        mPicSelectAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mPicSelectAdapter);
    }

    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4以下没有效果
            // From KitKat on, the status bar is made translucent so the layout draws beneath it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View vStatueBar = findViewById(R.id.status_bar);
            // The placeholder view is sized to the status bar height so the form content starts
            // below the bar instead of under it.
            vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this)));
        }
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        //图片列表
        mRecyclerView = (RecyclerView) findViewById(com.lzy.ninegrid.R.id.recyclerView);
        //标题
        mEtTitle = (EditText) findViewById(R.id.et_title);
        //内容描述
        mEtDescribe = (EditText) findViewById(R.id.et_describe);
        //货物名称
        mEtGoodsName = (TextView) findViewById(R.id.et_goods_name);
        //小区
        mEtCommunity = (EditText) findViewById(R.id.et_community);
        //租金
        mEtRent = (EditText) findViewById(R.id.et_rent);
        //户型
        mTvHouseType = (TextView) findViewById(R.id.tv_house_type);
        //面积
        mEtArea = (EditText) findViewById(R.id.et_area);
        //楼层
        mTvFloor = (TextView) findViewById(R.id.tv_floor);
        //全选
        mCbAll = (CheckBox) findViewById(R.id.cb_all);
        // Each of the 14 amenity boxes is read by getConfiguration and toggled together by
        // onCheckedChanged.
        mCbBed = (CheckBox) findViewById(R.id.bed);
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
        //联系电话
        mEtContactPhone = (EditText) findViewById(R.id.et_contact_phone);
        //个人
        mRbtnPerson = (RadioButton) findViewById(R.id.rbtn_person);
        //中介
        mRbtnBroker = (RadioButton) findViewById(R.id.rbtn_broker);
        //个人中介选择组
        mRgSource = (RadioGroup) findViewById(R.id.rg_source);
        //发布按钮
        mBtnPublish = (Button) findViewById(R.id.btn_publish);
        //户型选择
        mLlHoustType = (LinearLayout) findViewById(R.id.ll_houst_type);
        //楼层选择
        mLlFloor = (LinearLayout) findViewById(R.id.ll_floor);
        //装修选择
        mLlDecoration = (LinearLayout) findViewById(R.id.ll_decoration);
        //装修
        mTvDecoration = (TextView) findViewById(R.id.tv_decoration);
        /**
         * 点击监听
         */
        mCbAll.setOnCheckedChangeListener(this);
        mIvBack.setOnClickListener(this);
        mBtnPublish.setOnClickListener(this);
        mLlHoustType.setOnClickListener(this);
        mLlFloor.setOnClickListener(this);
        mLlDecoration.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // One handler serves the form rows and the decoration popup's options, because
        // initDecorationPopupWindow registers this activity on the popup's text views too.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_houst_type:
                // Set before the picker opens so that onSelected fills the house-type field.
                selectType = 1;
                // Hides the keyboard first so it does not cover the picker.
                clossInputMethod();
                showHouseTypePicker();
                break;
            case R.id.ll_floor:
                // Any value other than 1 makes onSelected fill the floor field.
                selectType = 2;
                clossInputMethod();
                showFloorPicker();
                break;
            case R.id.ll_decoration:
                clossInputMethod();
                showDecorationPopupWindow();
                break;
            case R.id.btn_publish:
                // isInputValid returns true when every required field is filled, so the upload
                // starts only on valid input.
                if (isInputValid()) {
                    postIMage();
                    // The loading dialog stays up until onUnusedInfoSucceed or onFailure closes
                    // it; a single image upload success does not close it.
                    DialogLoading.Builder().builder(this).show();
                }
                break;
            //装修布局========================
            case R.id.tv_cancel:
                // Closing without touching decoration keeps any earlier choice; the dismiss
                // listener still restores the window alpha.
                dismissDecorationPopupWindow();
                break;
            case R.id.tv_common:
                // Each option copies its own label into decoration, which piblish sends, and into
                // the form row, then closes the popup.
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

    private void initDecorationPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_popup_window_decoration, null);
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
        // The fourth argument makes the popup focusable; together with outside touch and a
        // background drawable this lets a tap outside close it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void showDecorationPopupWindow() {
        if (popupWindow != null) {
            // Shown at the bottom of the window that holds mLlDecoration, with zero offsets.
            popupWindow.showAtLocation(mLlDecoration,
                    Gravity.BOTTOM, 0, 0);
            // 这里是位置显示方式,在屏幕的底部
            ColorDrawable cd = new ColorDrawable(0x0000);
            // Replaces the earlier BitmapDrawable with a fully transparent colour once the popup
            // is showing.
            popupWindow.setBackgroundDrawable(cd);
            // 获取屏幕和PopupWindow的layoutParams属性
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // 设置透明度为0.4
            params.alpha = 0.4f;
            // The activity window stays dimmed to 0.4 alpha until the dismiss listener below sets
            // it back to 1.
            getWindow().setAttributes(params);
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            // The animation style is set after showing, and update() applies it to the popup that
            // is already open.
            popupWindow.update();
            // popupWindow消失监听方法
            popupWindow
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams params = getWindow().getAttributes();
                            // 恢复透明度为1
                            params.alpha = 1f;
                            getWindow().setAttributes(params);
                        }
                    });

        }
    }

    private void dismissDecorationPopupWindow() {
        if (popupWindow != null) {
            // Dismissing fires the listener from showDecorationPopupWindow, which restores full
            // window alpha.
            popupWindow.dismiss();
        }
    }

    /**
     * 收起软键盘
     */
    private void clossInputMethod() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's window token so the keyboard is hidden whichever field holds
            // focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    //发布信息
    private void piblish(List<String> urlList) {
        Map<String, String> map = new HashMap<>();
        //填充图片
        StringBuilder morepicfile = new StringBuilder();
        // Joins URLs with a six-colon separator and none after the last: ["a", "b", "c"] gives
        // "a::::::b::::::c", and one URL gives just that URL.
        for (int i = 0; i < urlList.size(); i++) {
            morepicfile.append(urlList.get(i));
            if (i != urlList.size() - 1) {
                morepicfile.append("::::::");
            }
        }

        // api, classid and the two login fields match those postIMage sends; enews here is
        // MAddInfo instead of the upload's MEditorTranFile.
        map.put("api", "forum/postInfo");
        map.put("systemType", "android");
        map.put("AppInfoType", "info");
        map.put("classid", "9");
        map.put("enews", "MAddInfo");
        map.put("faceTrade", "1");
        map.put("judge", "0");
        // The login token and user id are read from MyApplication at send time, not cached on the
        // activity.
        map.put("logintoken", MyApplication.getInstance().getTonk());
        map.put("loginuid", MyApplication.getInstance().getUserid());

        map.put("title", mEtTitle.getText().toString());
        map.put("smalltext", mEtDescribe.getText().toString());

        map.put("morepicfile", morepicfile.toString());

        // housetype and floor carry the space-joined text that onSelected wrote: three parts for
        // house type, two for floor.
        map.put("housetype", mTvHouseType.getText().toString());
        map.put("area", mEtArea.getText().toString());
        map.put("floor", mTvFloor.getText().toString());
        map.put("money", mEtRent.getText().toString());
        map.put("Contacts", mEtContactPerson.getText().toString());
        map.put("mycontact", mEtContactPhone.getText().toString());
        map.put("quarters", mEtCommunity.getText().toString());
        // getSource and getConfiguration turn the radio group and the checked amenities into label
        // text.
        map.put("source", getSource());
        map.put("configure", getConfiguration());
        // Null until a decoration option is picked (isInputValid does not check it), so it goes
        // out as "" then: a null value stops the request before it is sent.
        map.put("Renovation", decoration == null ? "" : decoration);
        // The first uploaded URL doubles as the title picture, so urlList must hold at least one
        // entry here.
        map.put("titlepic", urlList.get(0));
        // The result comes back through onUnusedInfoSucceed or onFailure.
        PublishUnusedPresenter.getInstance().postUnusedInfo(map, this);
    }

    private void postIMage() {
        // Builds the multipart text fields for the image upload; the images themselves go to the
        // presenter separately as selectMedia.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("api", formRequsetBody("forum/postInfo"));
        map.put("systemType", formRequsetBody("android"));
        map.put("logintoken", formRequsetBody(MyApplication.getInstance().getTonk()));
        map.put("enews", formRequsetBody("MEditorTranFile"));
        map.put("type", formRequsetBody("1"));
        map.put("loginuid", formRequsetBody(MyApplication.getInstance().getUserid()));
        // filepass is the current time in milliseconds, so each publish attempt sends a new value.
        map.put("filepass", formRequsetBody(new Date().getTime() + ""));
        map.put("classid", formRequsetBody("9"));
        // Progress comes back through onTextImageSucceed for each image and onAllImageSucceed with
        // the full URL list.
        PublishUnusedPresenter.getInstance().postUnusedTextImage(map, selectMedia, this);
    }

    public RequestBody formRequsetBody(String text) {
        // Wraps a plain string as a text/plain part for the multipart map.
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }

    //判断 相应的 信息是否填写
    private boolean isInputValid() {
        // Checks run in a fixed order and stop at the first empty field, showing only that field's
        // toast; decoration and source are not checked.
        boolean isFilled = false;
        if (selectMedia == null || selectMedia.size() == 0) {
            Toast.makeText(this, "图片没有选择，请选择！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEtTitle.getText())) {
            Toast.makeText(this, "标题不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEtCommunity.getText())) {
            Toast.makeText(this, "小区不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEtRent.getText())) {
            Toast.makeText(this, "租金不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mTvHouseType.getText())) {
            Toast.makeText(this, "户型不能为空，请选择！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEtArea.getText())) {
            Toast.makeText(this, "面积不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mTvFloor.getText())) {
            Toast.makeText(this, "楼层不能为空，请选择！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(getConfiguration())) {
            Toast.makeText(this, "配置最少选择一个，请选择！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEtContactPerson.getText())) {
            Toast.makeText(this, "联系人不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEtContactPhone.getText())) {
            Toast.makeText(this, "联系电话不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else {
            isFilled = true;
        }

        return isFilled;
    }

    //获取选择的配置
    private String getConfiguration() {
        // Appends each checked box's label and a comma, in the order of the checks below rather
        // than the order the boxes were ticked.
        String configuration = "";
        if (mCbBed.isChecked()) {
            configuration += mCbBed.getText() + ",";
        }
        if (mCbHeating.isChecked()) {
            configuration += mCbHeating.getText() + ",";
        }
        if (mCbBroadband.isChecked()) {
            configuration += mCbBroadband.getText() + ",";
        }
        if (mCbTv.isChecked()) {
            configuration += mCbTv.getText() + ",";
        }
        if (mCbFreezer.isChecked()) {
            configuration += mCbFreezer.getText() + ",";
        }
        if (mCbAirConditioning.isChecked()) {
            configuration += mCbAirConditioning.getText() + ",";
        }
        if (mCbCalorifier.isChecked()) {
            configuration += mCbCalorifier.getText() + ",";
        }
        if (mCbWashingMachine.isChecked()) {
            configuration += mCbWashingMachine.getText() + ",";
        }
        if (mCbMicrowaveOven.isChecked()) {
            configuration += mCbMicrowaveOven.getText() + ",";
        }
        if (mCbSofa.isChecked()) {
            configuration += mCbSofa.getText() + ",";
        }
        if (mCbChest.isChecked()) {
            configuration += mCbChest.getText() + ",";
        }
        if (mCbCooking.isChecked()) {
            configuration += mCbCooking.getText() + ",";
        }
        if (mCbToilet.isChecked()) {
            configuration += mCbToilet.getText() + ",";
        }
        if (mCbBalcony.isChecked()) {
            configuration += mCbBalcony.getText() + ",";
        }
        if (!TextUtils.isEmpty(configuration)) {
            // Drops the trailing comma: with boxes labelled A and B checked the string is "A,B,"
            // and becomes "A,B". With nothing checked the empty string is returned as is.
            return configuration.substring(0, configuration.length() - 1);
        }
        return configuration;
    }

    private String getSource() {
        // Whenever the person button is not checked, including when neither button is, the broker
        // label is returned.
        return mRbtnPerson.isChecked() ? mRbtnPerson.getText().toString() : mRbtnBroker.getText().toString();
    }

    /**
     * 户型判断
     */
    private void showHouseTypePicker() {
        // With nothing chosen yet the picker starts at 1 room, 0 halls and 0 bathrooms, the first
        // entries of the arrays filled by initSelectData.
        if (TextUtils.isEmpty(mTvHouseType.getText())) {
            showSelectDialog("户型", true, "1室", "0厅", "0卫",
                    selectData.getRoom(), selectData.getHall(), selectData.getToilet());
        } else {
            // The three split parts become the preselected room, hall and bathroom values, so the
            // picker reopens on the current choice.
            String[] strings = mTvHouseType.getText().toString().split(" ");
            showSelectDialog("户型", true, strings[0], strings[1], strings[2],
                    selectData.getRoom(), selectData.getHall(), selectData.getToilet());
        }
    }

    /**
     * 楼层判断
     */
    private void showFloorPicker() {
        if (TextUtils.isEmpty(mTvFloor.getText())) {
            // Floor uses only two wheels, so showThirdly is false and the third data array is
            // null.
            showSelectDialog("楼层", false, "第1层", "共1层", "",
                    selectData.getFloor(), selectData.getAllFloor(), null);
        } else {
            String[] strings = mTvFloor.getText().toString().split(" ");
            // The two split parts preselect the current floor and total floor count.
            showSelectDialog("楼层", false, strings[0], strings[1], "",
                    selectData.getFloor(), selectData.getAllFloor(), null);
        }
    }

    private void initSelectData() {
        selectData = new HoustSelectBean();
        // Room and total-floor labels run 1 to 99 at index i-1, while hall and bathroom labels run
        // 0 to 99 at index i; for i = 1 that gives room[0] "1室", allFloor[0] "共1层" and hall[1]
        // "1厅".
        for (int i = 0; i < 100; i++) {
            if (i != 0) {
                selectData.getRoom()[i - 1] = i + "室";
                selectData.getAllFloor()[i - 1] = "共" + i + "层";
            }

            selectData.getHall()[i] = i + "厅";
            selectData.getToilet()[i] = i + "卫";
        }
        // Floors -3 to -1 fill indexes 0 to 2 and floor 0 is skipped, so floor 1 lands at index 3
        // and floor 99 at index 101; the floor array needs at least 102 slots.
        for (int i = -3; i < 100; i++) {
            if (i < 0) {
                selectData.getFloor()[i + 3] = ("第" + i + "层");
                Log.e("PublishHouseForRent", "第" + i + "层");
            } else if (i > 0) {
                Log.e("PublishHouseForRent", "第" + i + "层");
                selectData.getFloor()[i + 2] = ("第" + i + "层");
            }
        }
    }

    private void showSelectDialog(String title, boolean showThirdly, String one, String two, String three,
                                  String[] houstOne, String[] houstTwo, String[] houstThree) {
        // A fresh picker is built on every call, with all three wheels cyclic and five items
        // visible.
        HousePicker picker = new HousePicker.Builder(this)
                .titleTextColor("#000000")
                .backgroundPop(0xa0000000)
                .title(title)
                .showThirdly(showThirdly)
                .firstDatas(houstOne)
                .secondDatas(houstTwo)
                .thirdlyDatas(houstThree)
                .first(one)
                .second(two)
                .thirdly(three)
                .textSize(16)
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(true)
                .districtCyclic(true)
                .visibleItemsCount(5)
                .itemPadding(15)
                .build();
        // Selections come back to onSelected, which uses selectType to pick the target field.
        picker.setOnCityItemClickListener(this);
        picker.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the select-all box is registered with this listener, so isChecked is its state.
        // Checking it ticks all 14 amenity boxes and unchecking it clears all of them, including
        // ones ticked by hand. Changing a single box never updates the select-all box.
        if (isChecked) {
            mCbBed.setChecked(true);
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
            mCbBed.setChecked(false);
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

    @Override
    public void onSelected(String... citySelected) {
        if (selectType == 1) {
            // Values are joined with single spaces so that showHouseTypePicker and
            // showFloorPicker can split them back apart.
            mTvHouseType.setText(citySelected[0] + " " + citySelected[1] + " " + citySelected[2]);
        } else {
            // The floor picker has two wheels, so only the first two values are used.
            mTvFloor.setText(citySelected[0] + " " + citySelected[1]);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSelectImageSuccess(List<LocalMedia> resultList) {
        // The incoming list replaces the field, so validation, preview and upload all use it; a
        // null result also replaces it, and isInputValid then treats that as no images.
        selectMedia = resultList;

        Log.e("callBack_result", selectMedia + "");
        if (selectMedia != null) {
            mPicSelectAdapter.setList(selectMedia);
            mPicSelectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRemoveImageSuccess(int position) {
        // Only redraws the grid; position is not used here.
        mPicSelectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position, View v) {
        // Opens the preview at the tapped image within the whole current selection.
        PictureConfig.getPictureConfig().externalPicturePreview(PublishHouseForRentActivity.this, position, selectMedia);
    }

    @Override
    public void onTextImageSucceed(PublishUnusedBean data) {
        // Only logs; the listing is sent once onAllImageSucceed delivers every URL.
        Log.d("PublishUnusedActivity", "上传成功一张图片");
    }

    @Override
    public void onAllImageSucceed(List<String> urlList) {
        // Second stage: the uploaded image URLs go into the listing request.
        piblish(urlList);
    }

    @Override
    public void onUnusedInfoSucceed(DynamicDiggReplyBean data) {
        // The dialog is closed before the result is checked, whatever the outcome.
        DialogLoading.Builder().close();
        // Either code 200 or status "success" counts as published; on any other result the form
        // stays open so the user can try again.
        if (data.getCode() == 200 || "success".equals(data.getStatus())) {
            Toast.makeText(this, "发布成功！", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(ApiException e) {
        // Logs the error and closes the loading dialog without a toast, leaving the form open for
        // another attempt.
        Log.e("PublishHouseForRent", "e:" + e);
        DialogLoading.Builder().close();
    }

}
