/*
 * Lets the user enter a name and pick one image, then submits both for school authentication in
 * two network steps. onClick sends taps on the prompt text or the image to the photo picker, and
 * onSelectSuccess stores the chosen image in imgList, which the validation, the picker and the
 * upload all read. On submit, isInputValid gates postIMage, which uploads the image with multipart
 * text fields through PublishUnusedPresenter and passes this activity as the listener. When
 * onAllImageSucceed is called, postUserInfo sends a second form with the name, the school from the
 * launching intent and the returned string. onUnusedInfoSucceed then closes the screen on success,
 * or shows the server's info text.
 */
package com.calmerel.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.PublishUnusedPresenter;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.PublishUnusedBean;
import com.calmerel.grwd.R;
import com.calmerel.listener.PostImageListener;
import com.calmerel.utils.Constant;
import com.calmerel.utils.UiUtils;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SchoolAuthenticationActivity extends AppCompatActivity implements View.OnClickListener, PictureConfig.OnSelectResultCallback, PostImageListener {

    private ImageView mIvBack;
    private EditText mEtName;
    private TextView mTvUploading;
    private Button mBtnSubmitAudit;
    private ImageView mIvUploadingImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_authentication);
        initView();
        // This runs after setContentView and initView because it looks up the status_bar view,
        // which exists only once the layout is inflated.
        steepStatusBar();

    }

    /**
     * On KitKat and later this makes the status bar translucent so content draws beneath it, then
     * sizes the status_bar placeholder to the status bar height so the layout starts below it; on
     * older versions nothing changes.
     */
    private void steepStatusBar() {
        // 设置状态栏全透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View vStatueBar = findViewById(R.id.status_bar);
            vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this)));
        }
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mEtName = findViewById(R.id.et_name);
        mTvUploading = findViewById(R.id.tv_uploading_img);
        mBtnSubmitAudit = findViewById(R.id.btn_submit_audit);
        mIvUploadingImg = findViewById(R.id.iv_uploading_img);



        mIvBack.setOnClickListener(this);
        mTvUploading.setOnClickListener(this);
        mBtnSubmitAudit.setOnClickListener(this);
        mIvUploadingImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_uploading_img:
                openPhotoAlbum();
                break;
            case R.id.iv_uploading_img:
                openPhotoAlbum();
                break;
            case R.id.btn_submit_audit:
                // Uploading starts only when isInputValid returns true, meaning both a name and an image
                // are present.
                if (isInputValid())
                    postIMage();
                break;
        }
    }

    /**
     * The name is checked before the image, and only the first missing item gets a toast: with
     * both missing, the user sees only the name message.
     */
    private boolean isInputValid() {
        boolean valid = false;
        if (TextUtils.isEmpty(mEtName.getText())) {
            Toast.makeText(this, "姓名不能为空,请输入！", Toast.LENGTH_SHORT).show();
        } else if (imgList == null) {
            Toast.makeText(this, "认证证件图片没有选择，请选择！", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Null until the first onSelectSuccess, which is what isInputValid checks for.
     */
    private List<LocalMedia> imgList;

    /**
     * 打开相册
     */
    private void openPhotoAlbum() {
        // Sets up the picker for a single compressed image, with the camera and preview on and
        // cropping off.
        FunctionConfig config = new FunctionConfig();
        /********************基础配置********************/
        config.setType(1);//1图片 2视频
        config.setCopyMode(11);//默认裁剪状态其他配置
        config.setCompress(true);//是否压缩
        config.setEnablePixelCompress(true);//是否像素压缩
        config.setEnableQualityCompress(true);//是否质量压缩
        config.setMaxSelectNum(1);//最大图片选择数量
        config.setSelectMode(FunctionConfig.MODE_SINGLE);//1多选 2单选
        config.setShowCamera(true);//是否显示拍照按钮
        config.setEnablePreview(true);//是否打开预览选项
        config.setEnableCrop(false);//是否打开剪切选项
        config.setCheckNumMode(true);
        /********************质量压缩配置********************/
        config.setCompressQuality(100);//图片压缩质量 (0-100)

        /********************个性化配置********************/
        config.setImageSpanCount(4);//每行显示个数
        // Passes the current selection, so a reopened picker shows the earlier image as chosen; on
        // the first open this is still null.
        config.setSelectMedia(imgList);//已选择的图片

        config.setCompressFlag(2);//1为系统自带压缩   2为luban压缩

        config.setThemeStyle(ContextCompat.getColor(this, R.color.mainGreen));//UI主题

        config.setPreviewColor(ContextCompat.getColor(this, R.color.white));//预览字体颜色
        config.setCompleteColor(ContextCompat.getColor(this, R.color.white));//完成字体颜色
        config.setPreviewBottomBgColor(ContextCompat.getColor(this,R.color.mainGreen));//预览界面底部背景色
        config.setBottomBgColor(ContextCompat.getColor(this,R.color.mainGreen));//底部背景色

        // init must run before getPictureConfig().openPhoto, and this activity is passed as the
        // select callback, so the result arrives in onSelectSuccess.
        PictureConfig.init(config);
        PictureConfig.getPictureConfig().openPhoto(this, this);
    }

    /**
     * Each field is wrapped as a text/plain part so it travels in the same multipart request as
     * the image in imgList.
     */
    private void postIMage() {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("api", formRequsetBody("forum/postInfo"));
        map.put("systemType", formRequsetBody("android"));
        map.put("logintoken", formRequsetBody(MyApplication.getInstance().getTonk()));
        map.put("enews", formRequsetBody("MEditorTranFile"));
        map.put("type", formRequsetBody("1"));
        map.put("loginuid", formRequsetBody(MyApplication.getInstance().getUserid()));
        // filepass is the current time in milliseconds as text, so it differs on each upload.
        map.put("filepass", formRequsetBody("" + new Date().getTime()));
        map.put("classid", formRequsetBody("17"));

        PublishUnusedPresenter.getInstance().postUnusedTextImage(map, imgList, this);
    }

    /**
     * Builds a text/plain request body from the string; postIMage uses it for every form field.
     */
    public RequestBody formRequsetBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }


    /**
     * Unlike postIMage, this sends a plain string map, and the one string from the upload fills
     * both titlepic and frontIdentify.
     */
    private void postUserInfo(String data){
        Map<String, String> map = new HashMap<>();
        map.put("api", "forum/postInfo");
        map.put("systemType", "android");
        map.put("enews", "MAddInfo");
        map.put("AppInfoType", "authentication");
        map.put("classid", "17");
        map.put("logintoken", MyApplication.getInstance().getTonk());
        map.put("loginuid", MyApplication.getInstance().getUserid());
        // The school id and name come from the launching intent's extras; if an extra is absent,
        // null goes into the map.
        map.put("userschool", getIntent().getStringExtra(Constant.MY_SCHOOL_ID));
        map.put("userschoolname", getIntent().getStringExtra(Constant.MY_SCHOOL));
        // The name is read when this runs, after the upload returns, so it reflects the field at
        // that moment.
        map.put("title", mEtName.getText().toString());
        map.put("titlepic", data);
        map.put("frontIdentify", data);

        PublishUnusedPresenter.getInstance().postUnusedInfo(map, this);
    }

    /**
     * Stores the selection, hides the text prompt and shows the compressed image. Because the
     * image view also opens the picker, tapping it chooses again.
     */
    @Override
    public void onSelectSuccess(List<LocalMedia> resultList) {
        imgList = resultList;
        mTvUploading.setVisibility(View.GONE);
        mIvUploadingImg.setVisibility(View.VISIBLE);
        Glide.with(this).load(resultList.get(0).getCompressPath()).into(mIvUploadingImg);
        Log.d("SchoolAuthenticationAct", imgList.get(0).getCompressPath());

    }

    @Override
    public void onTextImageSucceed(PublishUnusedBean data) {

    }

    @Override
    public void onAllImageSucceed(List<String> data) {
        Log.d("SchoolAuthenticationAct","12345678979879");
        // Only the first string is used; the picker allows at most one image.
        postUserInfo(data.get(0));
    }

    @Override
    public void onUnusedInfoSucceed(DynamicDiggReplyBean data) {
        // Either a code of 200 or a status of "success" counts as success.
        if(data.getCode() == 200 || "success".equals(data.getStatus())){
            finish();
            // A non-empty START extra makes finish skip its closing animation through
            // overridePendingTransition(0, 0).
            if (!TextUtils.isEmpty(getIntent().getStringExtra(Constant.START))){
                overridePendingTransition(0, 0);
            }
        }else {
            Toast.makeText(this,data.getInfo(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(ApiException e) {
        // Failures are only logged; the screen stays open, so the user can submit again.
        Log.e("SchoolActivity", "e:" + e);
    }
}
