/*
 * Lets the user publish a post with up to six pictures, a title, a description and a tag, plus an
 * optional contact name and phone, under the category id passed in the CLASS_ID intent extra.
 * Publishing takes two requests through PublishUnusedPresenter. postIMage uploads the selected
 * pictures, and once the presenter reports them all through onAllImageSucceed, piblish sends the
 * post itself with the returned URLs. A loading dialog opens when publishing starts and is closed
 * by onUnusedInfoSucceed or onFailure. The picture list selectMedia is shared by the picker
 * listener, the grid adapter, validation, preview and upload.
 */
package com.calmerel.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.luck.picture.lib.model.PictureConfig;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.PublishUnusedPresenter;
import com.calmerel.adapter.GridImageAdapter;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.PublishUnusedBean;
import com.calmerel.grwd.R;
import com.calmerel.listener.PicClickListener;
import com.calmerel.listener.PostImageListener;
import com.calmerel.ui.widget.DialogLoading;
import com.calmerel.ui.widget.FullyGridLayoutManager;
import com.calmerel.utils.Constant;
import com.calmerel.utils.UiUtils;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PublishSkillActivity extends SwipeBackActivity implements View.OnClickListener,PicClickListener.SelectImageSuccess,GridImageAdapter.OnItemClickListener,PostImageListener {
    private ImageView mIvBack;
    private RecyclerView mRecyclerView;
    private EditText mEtTitle;
    private EditText mEtDescribe;
    private EditText mEtTag;
    private EditText mEtContacts;
    private EditText mEtContactsPhone;
    private Button mBtnPublish;

    private FullyGridLayoutManager manager;
    /**
     * Pictures picked so far. onSelectImageSuccess replaces the whole list, and validation,
     * preview and upload then read it.
     */
    private List<LocalMedia> selectMedia;
    private PicClickListener picClickListener;
    private GridImageAdapter mPicSelectAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_skill);

        steepStatusBar();
        // initView must run first, because initIntent sets a hint on mEtDescribe and initPicSelect
        // attaches to mRecyclerView.
        initView();
        initIntent();
        initPicSelect();

    }

    /**
     * 设置沉浸式,兼容4.4以上系统
     */
    private void steepStatusBar() {
        // Only on KitKat and later, the translucent flag lets content draw under the status bar.
        // The placeholder view status_bar is then resized to the status bar height so the layout
        // starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 获取自定义状态栏View
            View vStatueBar = findViewById(R.id.status_bar);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this)); // 获取状态栏高度
            // 修改状态栏高度
            vStatueBar.setLayoutParams(params);
        }
    }


    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mEtTitle = (EditText) findViewById(R.id.et_title);
        mEtDescribe = (EditText) findViewById(R.id.et_describe);
        mEtTag = (EditText) findViewById(R.id.et_tag);
        mEtContacts = (EditText) findViewById(R.id.et_contacts);
        mEtContactsPhone = (EditText) findViewById(R.id.et_contacts_phone);
        mBtnPublish = (Button) findViewById(R.id.btn_publish);

        mBtnPublish.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    private void initIntent() {
        // The description hint depends on the category extra: "11" gets one hint and every other
        // value gets the other.
        if(getIntent().getStringExtra(Constant.CLASS_ID).equals("11")){
            mEtDescribe.setHint("拍毕业证、培训、代练、跑腿等");
        }else{
            mEtDescribe.setHint("约拍、书籍借阅、社团纳新、校园活动");
        }
    }

    private void initPicSelect() {
        selectMedia=new ArrayList<>();
        // Three-column vertical grid for the picture thumbnails.
        manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        picClickListener = new PicClickListener(this, selectMedia, this);
        // The picker and the adapter are both capped at 6, so the grid stops offering the add tile
        // at the same count the picker allows.
        picClickListener.setMaxSelectNum(6);
        mPicSelectAdapter = new GridImageAdapter(this, picClickListener);
        mPicSelectAdapter.setSelectMax(6);
        mPicSelectAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mPicSelectAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_publish:
                // Nothing is sent unless validation passes. The upload is started and then the
                // loading dialog is shown; only the later callbacks close it.
                if(isInputValid()){
                    postIMage();
                    DialogLoading.Builder().builder(this).show();
                }
                break;
            default:break;
        }
    }

    private boolean isInputValid() {
        boolean canPublish=false;
        // Checks run in order: pictures, title, description, tag. The first one that fails shows a
        // toast and the rest are skipped. Contact name and phone are optional. TextUtils.isEmpty
        // is applied to the raw text, so a field holding only spaces passes.
        if(selectMedia==null || selectMedia.size()==0){
            Toast.makeText(this, "图片没有选择，请选择！", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(mEtTitle.getText())){
            Toast.makeText(this, "标题不能为空，请输入！", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(mEtDescribe.getText())){
            Toast.makeText(this, "描述不能为空，请输入！", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(mEtTag.getText())){
            Toast.makeText(this, "标签不能为空，请输入！", Toast.LENGTH_SHORT).show();
        }else{
            canPublish=true;
        }
        return canPublish;
    }

    @Override
    public void onSelectImageSuccess(List<LocalMedia> resultList) {
        // The list is replaced by reference. The adapter is refreshed only when the result is
        // non-null.
        selectMedia=resultList;
        Log.e("callBack_result", selectMedia + "");
        if (selectMedia != null) {
            mPicSelectAdapter.setList(selectMedia);
            mPicSelectAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onRemoveImageSuccess(int position) {
        // Only redraws the grid; this method does not change selectMedia.
        mPicSelectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position, View v) {
        // Opens the full-screen preview at the tapped index over the whole current selection.
        PictureConfig.getPictureConfig()
                .externalPicturePreview(PublishSkillActivity.this, position, selectMedia);
    }

    /**
     * 发布文章请求体
     * @param urlList   图片服务器返回的url集合
     */
    private void piblish(List<String> urlList) {
        Map<String,String> map=new HashMap<>();
        StringBuilder morepicfile=new StringBuilder();
        // Joins the URLs with "::::::" and puts no separator after the last one. For example,
        // ["a","b","c"] becomes "a::::::b::::::c" and a single URL stays as it is.
        for (int i = 0; i < urlList.size(); i++) {
            morepicfile.append(urlList.get(i));
            if(i!=urlList.size()-1){
                morepicfile.append("::::::");
            }
        }
        map.put("api", "forum/postInfo");
        map.put("systemType", "android");//设备类型
        map.put("AppInfoType", "info");
        map.put("classid", getIntent().getStringExtra(Constant.CLASS_ID));
        map.put("enews", "MAddInfo");
        map.put("faceTrade", "1");
        map.put("logintoken", MyApplication.getInstance().getTonk());//logintoken
        map.put("loginuid", MyApplication.getInstance().getUserid());
        // The first uploaded URL also serves as the list picture, so urlList needs at least one
        // entry. Validation only starts a publish when at least one picture is selected.
        map.put("titlepic", urlList.get(0));//列表图片
        map.put("title", mEtTitle.getText().toString());//标题
        map.put("smalltext", mEtDescribe.getText().toString());//描述
        map.put("morepicfile", morepicfile.toString());//文章正文图片
        map.put("label", mEtTag.getText().toString());//自定义标签
        // Optional fields are added only when filled, so an empty field is left out rather than
        // sent as an empty string.
        if(!TextUtils.isEmpty(mEtContacts.getText().toString())){
            map.put("Contacts", mEtContacts.getText().toString());//联系人
        }
        if(!TextUtils.isEmpty(mEtContactsPhone.getText().toString())){
            map.put("mycontact", mEtContactsPhone.getText().toString());
        }
        PublishUnusedPresenter.getInstance().postUnusedInfo(map,PublishSkillActivity.this);
    }


    /**
     * 发布文章图片请求体
     */
    private void postIMage() {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("api", formRequsetBody("forum/postInfo"));
        map.put("systemType", formRequsetBody("android"));//设备类型
        map.put("logintoken", formRequsetBody(MyApplication.getInstance().getTonk()));//logintoken
        // Both requests use the same api value. enews tells them apart: MEditorTranFile for this
        // upload and MAddInfo for the post.
        map.put("enews", formRequsetBody("MEditorTranFile"));
        map.put("type", formRequsetBody("1"));
        map.put("loginuid", formRequsetBody(MyApplication.getInstance().getUserid()));//id
        // filepass is the current time in milliseconds, so it is new on each publish press.
        map.put("filepass", formRequsetBody("" + new Date().getTime()));
        map.put("classid", formRequsetBody(getIntent().getStringExtra(Constant.CLASS_ID)));
        PublishUnusedPresenter.getInstance().postUnusedTextImage(map, selectMedia,PublishSkillActivity.this);
    }
    //用来格式化请求体的方法
    public RequestBody formRequsetBody(String content) {
        // Each plain value is wrapped as a text/plain part for the multipart upload map.
        return RequestBody.create(MediaType.parse("text/plain"), content);
    }

    /**
     * 单张图片上传完毕回调
     * @param data  返回的数据
     */
    @Override
    public void onTextImageSucceed(PublishUnusedBean data) {
        // The per-picture callback only logs; the flow continues in onAllImageSucceed.
        Log.d("PublishSkillActivity","上传成功一张图片");
    }

    /**
     * 所有图片上传成功后回调
     * @param urlList
     */
    @Override
    public void onAllImageSucceed(List<String> urlList) {
        // Second step: the URLs returned by the upload become the post's pictures.
        piblish(urlList);
    }

    /**
     * 发布文章实体返回类
     * @param data
     */
    @Override
    public void onUnusedInfoSucceed(DynamicDiggReplyBean data) {
        DialogLoading.Builder().close();
        // Either signal counts as success: code 200 or status "success". On failure the screen
        // stays open with the form intact, so the user can press publish again.
        if(data.getCode()==200||"success".equals(data.getStatus())){
            Toast.makeText(this, "发布成功！", Toast.LENGTH_SHORT).show();
            finish();
        }else{
            Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(ApiException e) {
        // The error is only logged and the dialog closed, with no toast, so the form is kept as
        // entered.
        Log.e("PublishSkillActivity","e:"+e);
        DialogLoading.Builder().close();
    }
}
