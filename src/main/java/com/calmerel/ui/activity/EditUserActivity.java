/*
 * Lets the user set a nickname, a gender and an avatar, starting from values passed in the
 * launching intent. Tapping the avatar opens a bottom popup whose select entry opens the picture
 * library, limited to one cropped and compressed image. The compressed file goes to
 * UserInfoPresenter for upload, and the returned URL is loaded into the avatar. The next button
 * sends the nickname and gender update and at once opens either school selection or the main
 * screen, depending on the intent's school id. The update callbacks then close this screen.
 */
package com.calmerel.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.UserInfoPresenter;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.beans.UserInfoBean;
import com.calmerel.grwd.MainActivity;
import com.calmerel.grwd.R;
import com.calmerel.listener.UserInfoListener;
import com.calmerel.ui.widget.CircleImageView;
import com.calmerel.utils.Constant;
import com.calmerel.utils.UiUtils;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditUserActivity extends AppCompatActivity implements View.OnClickListener, PictureConfig.OnSelectResultCallback, UserInfoListener {
    private CircleImageView mCivUserImg;
    private EditText mEtNickName;
    private ImageView mIvMan;
    private LinearLayout mLlMan;
    private ImageView mIvWuman;
    private LinearLayout mLlWuman;
    private Button mBtnNext;
    private PopupWindow popupWindow;//从底部弹出界面
    /**
     * Passed to the picture library as its preselected media.
     */
    private List<LocalMedia> imgList;//本地图片集合
    private TextView tv_select;//相册
    private TextView tv_cancel;//取消
    /**
     * Holds "男" or "女" and is sent as the gender field; initData sets 男 when the intent gives
     * none.
     */
    private String sex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user);
        steepStatusBar();//沉浸式状态栏
        initView();
        // The popup is built in onCreate because showPopuWindow uses popupWindow without a null
        // check.
        newPopuWindow();//将popuwindow设置完毕
        initData();

    }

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
        mCivUserImg = (CircleImageView) findViewById(R.id.civ_user_img);
        mEtNickName = (EditText) findViewById(R.id.et_nick_name);
        mIvMan = (ImageView) findViewById(R.id.iv_man);
        mLlMan = (LinearLayout) findViewById(R.id.ll_man);
        mIvWuman = (ImageView) findViewById(R.id.iv_wuman);
        mLlWuman = (LinearLayout) findViewById(R.id.ll_wuman);
        mBtnNext = (Button) findViewById(R.id.btn_next);

        mCivUserImg.setOnClickListener(this);
        mLlMan.setOnClickListener(this);
        mLlWuman.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
    }

    private void initData() {
        mEtNickName.setText(getIntent().getStringExtra(Constant.NICK_NAME));
        Glide.with(this).load(getIntent().getStringExtra(Constant.USER_IMG)).into(mCivUserImg);
        sex = getIntent().getStringExtra(Constant.SEX);
        // A null or empty sex extra is treated as 男, so a gender is always sent.
        if ("男".equals(sex) || TextUtils.isEmpty(sex)){
            sex = "男";
            mIvMan.setImageResource(R.mipmap.man);
            mIvWuman.setImageResource(R.mipmap.wuman_s);
        }else {
            mIvMan.setImageResource(R.mipmap.man_s);
            mIvWuman.setImageResource(R.mipmap.wuman);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civ_user_img:
                showPopuWindow();
                break;
            case R.id.ll_man:
                sex = "男";
                mIvMan.setImageResource(R.mipmap.man);
                mIvWuman.setImageResource(R.mipmap.wuman_s);
                break;
            case R.id.ll_wuman:
                sex = "女";
                mIvMan.setImageResource(R.mipmap.man_s);
                mIvWuman.setImageResource(R.mipmap.wuman);
                break;
            case R.id.btn_next:
                // The update is sent first, and navigation below does not wait for its result.
                // Success or error later finishes this screen through the listener callbacks.
                updataUserInfo();
                Log.d("EditUserActivity","---"+getIntent().getStringExtra(Constant.MY_SCHOOL_ID).trim());
                // The launching intent must carry MY_SCHOOL_ID. A value of "0" after trimming
                // opens school selection with the NEW_USER extra, so it goes on to the main screen;
                // any other value opens the main screen.
                if (getIntent().getStringExtra(Constant.MY_SCHOOL_ID).trim().equals("0")) {
                    startActivityForResult(new Intent(this, LocSchoolActivity.class).putExtra(Constant.NEW_USER, Constant.NEW_USER), 0);
                }else {
                    startActivityForResult(new Intent(this, MainActivity.class), 0);
                }
                break;
            case R.id.tv_cancel:
                dismissPopuWindow();
                break;
            case R.id.tv_select:
                openPhotoAlbum();
                dismissPopuWindow();
                break;
            default:
                break;
        }
    }

    /**
     * 更新用户信息
     */
    private void updataUserInfo() {
        // Login token and user id come from the MyApplication singleton, and the nickname is sent
        // trimmed.
        Map<String, String> map = new HashMap();
        map.put("api", "user/editUserInfo");
        map.put("systemType", "android");
        map.put("logintoken", MyApplication.getInstance().getTonk());
        map.put("loginuid", MyApplication.getInstance().getUserid());
        map.put("nickname", mEtNickName.getText().toString().trim());
        map.put("gender", sex);
        UserInfoPresenter.getInstance().updataUserInfo(map, this);
    }

    @Override
    public void onUserInfo(UserInfoBean data) {

    }

    @Override
    public void onUpdataUserInfo(UpdataUserInfoBean data) {
        // On success the screen closes without a message.
        finish();
    }

    @Override
    public void onUpdataUserInfoError(UpdataUserInfoBean data) {
        // The server's info text is shown before the screen closes.
        Toast.makeText(this, data.getInfo(), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onUpdataUserImg(DynamicDiggReplyBean data) {
        // The result of an avatar upload is loaded by Glide as the new avatar image.
        Glide.with(this).load(data.getResult()).into(mCivUserImg);
    }

    @Override
    public void onFailure(ApiException e) {
        Log.e("UserFragment", "e:" + e);
        // The user may have moved on already, so the lost change is told in a toast.
        Toast.makeText(this, e.getDisplayMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * 打开图册
     */
    private void openPhotoAlbum() {
        // Single mode with at most one image, camera and preview enabled, crop on, and compression
        // at quality 100. The numeric type, copy mode and compress flag are passed through to the
        // library as they are.
        FunctionConfig config=new FunctionConfig();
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
        // init must come before getPictureConfig so that openPhoto uses this config; the selection
        // comes back to onSelectSuccess.
        PictureConfig.init(config);
        PictureConfig.getPictureConfig().openPhoto(this, this);
    }

    @Override
    public void onSelectSuccess(List<LocalMedia> list) {
        // Only one image can be selected, so index 0 is the choice. Its compressed path is used,
        // which relies on setCompress(true) above.
        UserInfoPresenter.getInstance().updataUserImg(list.get(0).getCompressPath(), this);
    }

    /**
     * 实例化popuwindow
     */
    public void newPopuWindow() {
        //view里面就是popuwindow的view，是popuwindow的布局，换句话说就是你用来需要弹出那个布局
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_select_img, null);
        // Both popup entries share this activity's onClick, which routes them by id alongside the
        // screen's own buttons.
        tv_select = (TextView) contentView.findViewById(R.id.tv_select);
        tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);

        tv_select.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        //第一个参数view是popuwindow要显示的view，第二个和第三个参数是popuwindow高宽，也可以使用 ViewGroup.LayoutParams.WRAP_CONTENT，第四个参数是是否获取焦点，true表示获取焦点
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //需要把前面设置的参数设置给PopuWindow，通过setContentView方法来把view设置给popuwindow
        popupWindow.setContentView(contentView);
        // 设置PopupWindow可触摸
        popupWindow.setTouchable(true);
        //点击外部可以让popuwindow消失，那么就要给popuwindow设置一个背景，不然外部点击不响应
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 显示popuwinow
     */
    public void showPopuWindow() {
        if (!popupWindow.isShowing()) {
            //设置PopupWindow弹出窗体可点击，如果点击区域不在PopupWindow内，弹出框关闭；
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            // Dims the activity window to 0.4 while the popup is open, and onDismiss sets it back
            // to 1 on any dismissal.
            params.alpha = 0.4f;
            this.getWindow().setAttributes(params);

            //设置动画
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

            //设置popuwindow的关闭监听
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                /**
                 * 取消popuwindow时调用
                 * 在这个方法里面让背景变回原来的颜色
                 */
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = EditUserActivity.this.getWindow().getAttributes();
                    params.alpha = 1f;
                    EditUserActivity.this.getWindow().setAttributes(params);
                }
            });

            //设置popupWindow显示的位置，参数依次是参照View、对齐方式、x轴的偏移量、y轴的偏移量
            //我们以btn为参照
            popupWindow.showAtLocation(mBtnNext, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 取消popuwinow
     */
    public void dismissPopuWindow() {
        // Guards both the null case and the not-showing case, so tapping cancel or select on a
        // closed popup does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
