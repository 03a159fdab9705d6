/*
 * Lets the user write a text post with up to nine pictures and publish it with classid "3".
 * PicClickListener reports picked pictures to onSelectImageSuccess, the grid shows them, and
 * tapping one opens a preview. With pictures, publishing takes two steps. First, postIMage hands
 * the files to PublishUnusedPresenter. Then onAllImageSucceed passes its URL list to piblish,
 * which sends the post fields. Without pictures, piblish is called directly. A loading dialog
 * stays up until onUnusedInfoSucceed or onFailure closes it.
 */
package com.calmerel.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.calmerel.utils.UiUtils;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class PublishDynamicActivity extends SwipeBackActivity implements PicClickListener.SelectImageSuccess, GridImageAdapter.OnItemClickListener, PostImageListener, View.OnClickListener {

    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    private FullyGridLayoutManager manager;
    /**
     * Pictures picked so far. It starts empty and is replaced by the list that
     * onSelectImageSuccess receives.
     */
    private List<LocalMedia> selectMedia;
    private EditText etDynamicInfo;
    private TextView tvPublish;
    private MyApplication application;
    private ImageView ivBack;
    private LinearLayout llAboutUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dynamic);
        application = (MyApplication) getApplication();
        steepStatusBar();
        initView();
        initData();
    }

    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View vStatueBar = findViewById(R.id.status_bar);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this));
            vStatueBar.setLayoutParams(lp);
        }
    }

    public void initView() {
        tvPublish = (TextView) findViewById(R.id.tv_publish);
        tvPublish.setOnClickListener(this);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        etDynamicInfo = (EditText) findViewById(R.id.et_dynamic_info);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        llAboutUs = (LinearLayout) findViewById(R.id.ll_about_us);
    }

    private void initData() {
        selectMedia = new ArrayList<>();
        manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // PicClickListener gets the initial empty list and this activity as its SelectImageSuccess
        // callback. The grid has three columns and holds at most nine pictures.
        adapter = new GridImageAdapter(this, new PicClickListener(this, selectMedia, this));
        adapter.setSelectMax(9);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the upload form, with every field wrapped as a text/plain body. The fields are enews
     * "MEditorTranFile", classid "3", the token and user id from MyApplication, and the current
     * time in milliseconds as filepass. The presenter gets selectMedia and this activity as its
     * PostImageListener.
     */
    private void postIMage() {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("api", formRequsetBody("forum/postInfo"));
        map.put("systemType", formRequsetBody("android"));
        map.put("logintoken", formRequsetBody(application.getTonk()));
        map.put("enews", formRequsetBody("MEditorTranFile"));
        map.put("type", formRequsetBody("1"));
        map.put("loginuid", formRequsetBody(application.getUserid()));
        map.put("filepass", formRequsetBody(new Date().getTime() + ""));
        map.put("classid", formRequsetBody("3"));
        PublishUnusedPresenter.getInstance().postUnusedTextImage(map, selectMedia, this);
    }

    /**
     * Sends the post itself. With URLs a, b and c, morepicfile becomes "a::::::b::::::c", with the
     * separator only between items, and titlepic is a. With null or an empty list, both keys are
     * left out. The same text fills smalltext and title.
     */
    private void piblish(List<String> urlList) {
        Map<String, String> map = new HashMap<>();
        if (urlList != null && urlList.size() != 0) {
            StringBuilder morepicfile = new StringBuilder();
            for (int i = 0; i < urlList.size(); i++) {
                morepicfile.append(urlList.get(i));
                if (i != urlList.size() - 1) {
                    morepicfile.append("::::::");
                }
            }
            map.put("morepicfile", morepicfile.toString());
            map.put("titlepic", urlList.get(0));
        }
        map.put("api", "forum/postInfo");
        map.put("systemType", "android");
        map.put("AppInfoType", "info");
        map.put("enews", "MAddInfo");
        map.put("faceTrade", "1");
        map.put("classid", "3");
        map.put("filepass", new Date().getTime() + "");
        map.put("logintoken", application.getTonk());
        map.put("loginuid", application.getUserid());
        map.put("smalltext", etDynamicInfo.getText().toString());
        map.put("title", etDynamicInfo.getText().toString());
        PublishUnusedPresenter.getInstance().postUnusedInfo(map, this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_publish:
                // A null or empty selection skips the upload step.
                if (selectMedia != null && selectMedia.size() != 0) {
                    postIMage();
                } else {
                    piblish(null);
                }
                // Shown after the request starts, and closed only in onUnusedInfoSucceed or
                // onFailure.
                DialogLoading.Builder().builder(this).show();
                break;
        }
    }

    public RequestBody formRequsetBody(String text) {
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }

    @Override
    public void onSelectImageSuccess(List<LocalMedia> resultList) {
        // The returned list replaces the field, so later uploads and previews use it.
        this.selectMedia = resultList;
        Log.e("callBack_result", resultList + "");
        System.out.print(resultList);
        if (selectMedia != null) {
            adapter.setList(selectMedia);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRemoveImageSuccess(int position) {
        // Only redraws the grid; selectMedia is not changed here.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position, View v) {
        PictureConfig.getPictureConfig().externalPicturePreview(PublishDynamicActivity.this, position, selectMedia);
    }

    @Override
    public void onTextImageSucceed(PublishUnusedBean data) {
        // Only logs; the post is sent from onAllImageSucceed.
        Log.d("PublishUnusedActivity", "上传成功一张图片");
    }

    @Override
    public void onAllImageSucceed(List<String> urlList) {
        piblish(urlList);
    }

    @Override
    public void onUnusedInfoSucceed(DynamicDiggReplyBean data) {
        DialogLoading.Builder().close();
        // The post counts as published if the code is 200 or the status is "success". On success
        // it posts "200" on the default EventBus and closes. Otherwise it shows the server's info
        // text and stays open, so the user can try again.
        if (data.getCode() == 200 || "success".equals(data.getStatus())) {
            Toast.makeText(this, "发布成功！", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post("200");
            finish();
        } else {
            Toast.makeText(this, data.getInfo(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(ApiException e) {
        // Closing the dialog lets the user tap publish again; no message is shown.
        Log.e("PublishDynamicActivity", "e:" + e);
        DialogLoading.Builder().close();
    }

}
