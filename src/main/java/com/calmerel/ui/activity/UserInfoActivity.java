/*
 * Shows and edits the current user's profile. onCreate loads the profile through
 * UserInfoPresenter, which calls back onUserInfo to fill the fields and the avatar. The submit row
 * sends the editable fields back through updataUserInfo, and success closes the screen. Tapping
 * the avatar row opens a bottom popup whose select option launches the picture picker. The chosen
 * image's compressed path is uploaded, and onUpdataUserImg shows the image returned. The popup is
 * built once in onCreate and shared by the show and dismiss helpers. The activity is the click
 * listener for both the layout rows and the popup's buttons.
 */
package com.calmerel.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.UserInfoPresenter;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.beans.UserInfoBean;
import com.calmerel.grwd.R;
import com.calmerel.listener.UserInfoListener;
import com.calmerel.ui.widget.CircleImageView;
import com.calmerel.utils.UiUtils;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoActivity extends SwipeBackActivity implements UserInfoListener, PictureConfig.OnSelectResultCallback,View.OnClickListener {
    private ImageView iv_back;
    private CircleImageView circleImageView;
    /**
     * Only ll_user_img and ll_updata get click listeners; the other rows are bound to fields but
     * react to nothing.
     */
    private LinearLayout ll_user_img, ll_nickname, ll_name, ll_phone, ll_qq, ll_sayText,ll_updata;
    private EditText et_nickname, et_name, et_phone, et_qq, et_saytext;
    private TextView tv_user_name, tv_select, tv_cancel;
    private PopupWindow popupWindow;
    private List<LocalMedia> imgList;
    private View vStatueBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        steepStatusBar();
        initView();
        initData();
        // newPopuWindow runs in onCreate so that popupWindow is non-null before any tap on the
        // avatar row; showPopuWindow uses it without a null check.
        newPopuWindow();
    }

    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        circleImageView = (CircleImageView) findViewById(R.id.circleImageView);
        ll_user_img = (LinearLayout) findViewById(R.id.ll_user_img);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        ll_nickname = (LinearLayout) findViewById(R.id.ll_nickname);
        et_name = (EditText) findViewById(R.id.et_name);
        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        et_qq = (EditText) findViewById(R.id.et_qq);
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        et_saytext = (EditText) findViewById(R.id.et_saytext);
        ll_sayText = (LinearLayout) findViewById(R.id.ll_sayText);
        ll_updata = (LinearLayout) findViewById(R.id.ll_updata);
        iv_back.setOnClickListener(this);
        ll_user_img.setOnClickListener(this);
        ll_updata.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This one switch also handles tv_select and tv_cancel, because newPopuWindow registers
        // this activity as their listener too.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_updata:
                updataUserInfo();
                break;
            case R.id.ll_user_img:
                showPopuWindow();
                break;
            case R.id.tv_cancel:
                dismissPopuWindow();
                break;
            case R.id.tv_select:
                openPhotoAlbum();
                // The picker is opened first and then the popup is dismissed. The dismissal fires
                // the listener set in showPopuWindow, which restores the window alpha.
                dismissPopuWindow();
                break;
        }
    }

    private void initData() {
        // The result comes back through onUserInfo on success or onFailure on error.
        UserInfoPresenter.getInstance().loadUserInfo(this);
    }

    /**
     * All five fields are sent on every submit, trimmed, whether or not the user changed them, and
     * an empty field is sent as an empty string. Unlike the password screen, no local check runs
     * before the request.
     */
    private void updataUserInfo(){
        Map<String,String> map = new HashMap<>();
        map.put("api","user/editUserInfo");
        map.put("systemType","android");
        map.put("logintoken", MyApplication.getInstance().getTonk());
        map.put("loginuid", MyApplication.getInstance().getUserid());
        map.put("nickname",et_nickname.getText().toString().trim());
        map.put("truename",et_name.getText().toString().trim());
        map.put("phone",et_phone.getText().toString().trim());
        map.put("oicq",et_qq.getText().toString().trim());
        map.put("saytext",et_saytext.getText().toString().trim());
        UserInfoPresenter.getInstance().updataUserInfo(map,this);
    }
    @Override
    public void onUserInfo(UserInfoBean data) {
        tv_user_name.setText(data.getResult().getUsername());
        et_nickname.setText(data.getResult().getNickname());
        et_name.setText(data.getResult().getTruename());
        et_phone.setText(data.getResult().getPhone());
        et_qq.setText(data.getResult().getOicq());
        et_saytext.setText(data.getResult().getSaytext());
        // Glide loads the avatar URL into the circular view and ties the request to this
        // activity's lifecycle.
        Glide.with(UserInfoActivity.this).load(data.getResult().getUserpic()).into(circleImageView);
    }

    public void newPopuWindow() {
        // 获取弹窗布局的视图
        View customView = LayoutInflater.from(this).inflate(R.layout.popuwindow_select_img, null);
        tv_select = (TextView) customView.findViewById(R.id.tv_select);
        tv_cancel = (TextView) customView.findViewById(R.id.tv_cancel);
        tv_select.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // 创建PopupWindow实例，宽度占满，高度自适应
        popupWindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(customView);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void showPopuWindow() {
        if (!popupWindow.isShowing()) {
            // Replaced with a transparent drawable on each show, so the dimming comes only from
            // the activity window alpha set below.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // An alpha of 0.4 dims the whole activity window while the popup is up. The dismiss
            // listener sets it back to 1, so every way of closing (cancel, select, outside touch,
            // back) undims the screen.
            params.alpha = 0.4f;
            getWindow().setAttributes(params);
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
            // Shown at the bottom of the window with zero offsets; ll_user_img only supplies the
            // window token, not the position.
            popupWindow.showAtLocation(ll_user_img, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismissPopuWindow() {
        // Lets the cancel and select paths call this even when the popup is already closed.
        if (popupWindow != null&&popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onUpdataUserInfo(UpdataUserInfoBean data) {
        // Closing returns to UserSettingActivity, whose onActivityResult reloads the profile so
        // the new values appear there.
        finish();
    }

    @Override
    public void onUpdataUserInfoError(UpdataUserInfoBean data) {
        Toast.makeText(this,"修改资料失败",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUpdataUserImg(DynamicDiggReplyBean data) {
        // The value in getResult() is used as the new avatar's image source and replaces the
        // picture shown before the upload.
        Glide.with(this).load(data.getResult()).into(circleImageView);
    }

    @Override
    public void onFailure(ApiException e) {
        // Errors from loading, saving or uploading all end here and are only logged; the screen
        // keeps whatever it showed.
        Log.e("UserInfoActivity","e:"+e);
    }

    private void openPhotoAlbum() {
        // Sets up the picker for a single image (at most one selection) with camera, preview, crop
        // and compression enabled, quality 100, a four-column grid, and colours taken from the
        // app's resources.
        FunctionConfig config = new FunctionConfig();
        config.setType(1);
        config.setCopyMode(11);
        config.setCompress(true);
        config.setEnablePixelCompress(true);
        config.setEnableQualityCompress(true);
        config.setMaxSelectNum(1);
        config.setSelectMode(FunctionConfig.MODE_SINGLE);
        config.setShowCamera(true);
        config.setEnablePreview(true);
        config.setEnableCrop(true);
        config.setCheckNumMode(true);
        config.setCompressQuality(100);
        config.setImageSpanCount(4);
        config.setSelectMedia(imgList);
        config.setCompressFlag(2);
        config.setThemeStyle(ContextCompat.getColor(this,R.color.mainGreen));
        config.setPreviewColor(ContextCompat.getColor(this,R.color.white));
        config.setCompleteColor(ContextCompat.getColor(this,R.color.white));
        config.setPreviewBottomBgColor(ContextCompat.getColor(this,R.color.mainGreen));
        config.setBottomBgColor(ContextCompat.getColor(this,R.color.mainGreen));
        // init stores this config in PictureConfig before openPhoto uses it. Passing this as the
        // second argument makes the activity receive the selection in onSelectSuccess.
        PictureConfig.init(config);
        PictureConfig.getPictureConfig().openPhoto(this,this);
    }
    @Override
    public void onSelectSuccess(List<LocalMedia> list) {
        // Only the first item is used, matching the maximum of one selection. The compressed path
        // is uploaded because compression was enabled in openPhotoAlbum.
        UserInfoPresenter.getInstance().updataUserImg(list.get(0).getCompressPath(),this);
    }

    private void steepStatusBar(){
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            vStatueBar = findViewById(R.id.status_bar);
            vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this)));
        }
    }
}
