/*
 * Shows a form for adding or editing one address, choosing its mode from the launching intent's
 * extras. The ADD extra hides the delete button. The EDIT extra fills the fields from other extras
 * and keeps the address id. Saving validates the fields, then asks MyAddressPresenter to add when
 * no id is held and to update otherwise; onEditMyAddress then shows the server message and closes
 * the screen. At startup, location permissions are requested, and on either outcome Baidu location
 * starts. A network location fix presets the city picker. Choosing in the picker fills the
 * province, city, district and postcode fields.
 */
package com.calmerel.ui.activity;

import android.Manifest;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.baidu.location.BDLocation;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.calmerel.Http.ApiException;
import com.calmerel.Presenter.MyAddressPresenter;
import com.calmerel.beans.MyAddressBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.grwd.R;
import com.calmerel.listener.MyAddressListener;
import com.calmerel.utils.BaiduLocationUtils;
import com.calmerel.utils.Constant;
import com.calmerel.utils.UiUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

public class EditMyAddaresActivity extends SwipeBackActivity implements View.OnClickListener, BaiduLocationUtils.BaiduLoctionListener, CityPicker.OnCityItemClickListener, MyAddressListener {
    /**
     * Null or empty means add mode. It is set only from the EDIT intent, and it is both the id
     * sent on update and the one sent on delete.
     */
    private String addressid;
    private ImageView ivBack;
    private TextView tvSave;
    private EditText etAddresName;
    private EditText etName;
    private EditText etPhone;
    private LinearLayout llAddress;
    private TextView tvProvince;
    private TextView tvCity;
    private TextView tvDistrict;
    private EditText etAddress;
    private EditText etPostcode;
    private ImageView ivDefault;
    /**
     * Holds "0" or "1" and is sent as is on save. In edit mode it comes straight from the intent,
     * so if that extra is absent it is null: the icon then shows agree, and the first tap sets
     * "0".
     */
    private String isDefault = "0";
    private TextView tvTitle;
    /**
     * Built once and reused, so a location fix or an earlier choice carries over to the next time
     * it opens.
     */
    private CityPicker cityPicker;
    private Button btnDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_addares);
        // Runs after setContentView because it looks up the status_bar view in the inflated
        // layout.
        steepStatusBar();//沉浸式状态栏
        initView();
        initData();
        // The picker is built before permissions are requested, because the location callback that
        // follows writes into cityPicker.
        initAddressSelectDialog();
        requestPermissions();

    }

    /**
     * On KitKat and later the window draws under a translucent status bar. The status_bar
     * placeholder is resized to the bar's height so the content below starts beneath it. This
     * assumes the placeholder's parent is a LinearLayout.
     */
    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.
                    FLAG_TRANSLUCENT_STATUS);
            View vStatueBar = findViewById(R.id.status_bar);
            vStatueBar.setLayoutParams(new LinearLayout.LayoutParams
                    (WindowManager.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this)));
        }
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);
        tvSave = findViewById(R.id.tv_save);
        etAddresName = findViewById(R.id.et_addres_name);
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        llAddress = findViewById(R.id.ll_address);
        tvProvince = findViewById(R.id.tv_province);
        tvCity = findViewById(R.id.tv_city);
        tvDistrict = findViewById(R.id.tv_district);
        etAddress = findViewById(R.id.et_address);
        etPostcode = findViewById(R.id.et_postcode);
        ivDefault = findViewById(R.id.iv_default);
        btnDelete = findViewById(R.id.btn_delete);

        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        ivDefault.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
    }

    /**
     * The two checks are independent. If an intent carries both extras, the EDIT block runs second
     * and its title and visibility win; with neither extra, the layout's defaults stay.
     */
    private void initData() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra(Constant.ADD))) {
            //使用add进行跳转，即代表着点击添加新地址
            btnDelete.setVisibility(View.GONE);
            tvTitle.setText("添加地址");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(Constant.EDIT))) {
            btnDelete.setVisibility(View.VISIBLE);
            tvTitle.setText("修改地址");
            addressid = getIntent().getStringExtra(Constant.ADDRESS_ID);
            etAddresName.setText(getIntent().getStringExtra(Constant.ADDRESS_NICK_NAME));
            etName.setText(getIntent().getStringExtra(Constant.ADDRESS_NAME));
            etPhone.setText(getIntent().getStringExtra(Constant.ADDRESS_PHONE));
            etPostcode.setText(getIntent().getStringExtra(Constant.ADDRESS_POSTCODE));
            isDefault = getIntent().getStringExtra(Constant.ADDRESS_DEFAULT);
            String address = getIntent().getStringExtra(Constant.ADDRESS_ADDRESS);
            // 地址中缺少“省”或“市”时（如直辖市）跳过日志，避免截取越界
            if (address != null && address.indexOf("省") >= 0 && address.indexOf("市") > address.indexOf("省")) {
                Log.d("EditMyAddaresActivity", address.substring(0, address.indexOf("省")));
                Log.d("EditMyAddaresActivity", address.substring(address.indexOf("省") + 1, address.indexOf("市")));
                Log.d("EditMyAddaresActivity", address.substring(address.indexOf("市") + 1, address.length()));
            }
            if ("0".equals(isDefault)) {
                ivDefault.setImageResource(R.mipmap.agree_not);
            } else {
                ivDefault.setImageResource(R.mipmap.agree);
            }
        }
    }

    private void initAddressSelectDialog() {
        //实例化城市选择器
        cityPicker = new CityPicker.Builder(this)
                .titleTextColor("#000000")
                .backgroundPop(0xa0000000)
                .province("北京市")
                .city("北京市")
                .district("昌平区")
                .textSize(14)
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(5)
                .itemPadding(10)
                .build();
        cityPicker.setOnCityItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_delete://删除地址
                // Deletes by the id kept from the EDIT intent; in add mode the button is hidden.
                MyAddressPresenter.getInstance().deleteMyAddress(this, addressid);
                break;
            case R.id.tv_save://保存或添加地址
                save();
                break;
            case R.id.ll_address://选择地址
                // Hides the keyboard first so it does not cover the picker that opens from the
                // bottom.
                clossInputMethod();
                showAddressSelectDialog();
                break;
            case R.id.iv_default://设为默认地址
                // Any value other than "0", null included, counts as default, so a tap turns it
                // off.
                if ("0".equals(isDefault)) {
                    isDefault = "1";
                    ivDefault.setImageResource(R.mipmap.agree);
                } else {
                    isDefault = "0";
                    ivDefault.setImageResource(R.mipmap.agree_not);
                }
                break;
        }
    }

    private void save() {
        if (isInputValid()) {
            String addressName = etAddresName.getText().toString();
            String name = etName.getText().toString();
            String phone = etPhone.getText().toString();
            String postcode = etPostcode.getText().toString();
            String address = etAddress.getText().toString().trim();
            // Each part gets a trailing space, so province 广东省, city 深圳市 and district 南山区 become
            // "广东省 深圳市 南山区 ", with the final space included.
            StringBuilder region = new StringBuilder();
            region.append(tvProvince.getText().toString().trim() + " ")
                    .append(tvCity.getText().toString().trim() + " ")
                    .append(tvDistrict.getText().toString().trim() + " ");
            // The argument order differs between add and update: update takes the id and region
            // first.
            if (TextUtils.isEmpty(addressid)) {
                MyAddressPresenter.getInstance().addMyAddress(this, addressName, name, phone, region.toString(), address, postcode, isDefault);

            } else {
                MyAddressPresenter.getInstance().updataMyAddress(this, addressid, region.toString(), addressName, name, phone, address, postcode, isDefault);
            }
        }
    }

    /**
     * Checks run in order, and only the first failure shows a toast. For the phone, only the
     * trimmed length of 11 is checked here. Only the province is checked for the region, since the
     * picker sets all three parts together.
     */
    private boolean isInputValid() {
        if (TextUtils.isEmpty(etAddresName.getText())) {
            Toast.makeText(this, "地址昵称不能为空，请输入！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(etName.getText())) {
            Toast.makeText(this, "姓名不能为空，请输入！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(etPhone.getText())) {
            Toast.makeText(this, "手机号码不能为空，请输入！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etPhone.getText().toString().trim().length() != 11) {
            Toast.makeText(this, "手机号码不合法，请重新输入！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(tvProvince.getText())) {
            Toast.makeText(this, "所在地区不能为空，请选择！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(etAddress.getText())) {
            Toast.makeText(this, "详细地址不能为空，请选择！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etAddress.getText().toString().trim().length() < 5) {
            Toast.makeText(this, "详细地址不足5个字，请重新输入！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 显示城市选择器
     */
    private void showAddressSelectDialog() {
        // The picker is preset from the fields only when all three are filled, so a partial region
        // leaves it at its last position.
        if (!(TextUtils.isEmpty(tvProvince.getText()) || TextUtils.isEmpty(tvCity.getText()) || TextUtils.isEmpty(tvDistrict.getText()))) {
            cityPicker.
                    province(tvProvince.getText().toString()).
                    city(tvCity.getText().toString()).
                    district(tvDistrict.getText().toString());
        }
        cityPicker.show();
    }

    /**
     * 软键盘的关闭
     */
    private void clossInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onSelected(String... citySelected) {
        // The picker's values are read by position: province, city, district, then postcode at
        // index 3.
        tvProvince.setText(citySelected[0]);
        tvCity.setText(citySelected[1]);
        tvDistrict.setText(citySelected[2]);
        etPostcode.setText(citySelected[3]);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onReceiveLocationSuccess(BDLocation bdLocation) {
        // Only network-based fixes move the picker's start position, and the text fields are left
        // as they are. Other location types are ignored.
        if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
            cityPicker.
                    province(bdLocation.getProvince()).
                    city(bdLocation.getCity()).
                    district(bdLocation.getDistrict());
        }
    }

    /**
     * 开启百度定位
     */
    private void initLoction() {
        BaiduLocationUtils.getInstance().onLoction(this);
    }

    @Override
    public void onMyAddressList(MyAddressBean data) {

    }

    @Override
    public void onEditMyAddress(UpdataUserInfoBean data) {
        // Both add and update end here: the server's message is shown and the screen closes.
        Toast.makeText(this, data.getInfo(), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onFailure(ApiException e) {
        // Failures are only logged, so the screen stays open with its input kept.
        Log.e("EditMyAddaresActivity", "e:" + e);
    }

    /**
     * Location is started whether permissions are granted or denied. A denial also lists the
     * refused permissions in a toast.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            initLoction();
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            initLoction();
            Toast.makeText(EditMyAddaresActivity.this, deniedPermissions.toString() + "权限拒绝", Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * 请求权限
     */
    private void requestPermissions() {
        // Request code 100 asks for coarse location and phone state. The system's answer comes
        // back through onRequestPermissionsResult, which routes it to listener.
        AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE
                )
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 只需要调用AndPermission.onRequestPermissionsResult()方法这个一个句话
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
        // AndPermission gets the result first so that listener runs. Then the superclass handles
        // it as usual.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
