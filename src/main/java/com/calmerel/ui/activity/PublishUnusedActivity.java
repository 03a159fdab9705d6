/*
 * Lets the user list a second-hand item: name, description, up to nine pictures, a category picked
 * from a bottom popup, and original price, current price and postage. It uses the same two-step
 * publish as the skill screen: postIMage uploads the pictures through PublishUnusedPresenter,
 * onAllImageSucceed passes the returned URLs to piblish, and onUnusedInfoSucceed closes the screen
 * on success. classid is shared state that only the four popup options set, and isInputValid
 * requires it before either request starts. On success a String event "100" is posted on the
 * default EventBus before the activity finishes.
 */
package com.calmerel.ui.activity;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

public class PublishUnusedActivity extends SwipeBackActivity implements GridImageAdapter.OnItemClickListener,
        PicClickListener.SelectImageSuccess, PostImageListener, View.OnClickListener {

    /**
     * Supplies the login token and user id for both requests. It is assigned in onCreate and again
     * in initData.
     */
    private MyApplication application;
    private FullyGridLayoutManager manager;
    private List<LocalMedia> selectMedia;
    private GridImageAdapter adapter;

    private ImageView ivBack;
    private LinearLayout llPublishClassid;
    private TextView tvClassify;
    private TextView tvPublish;
    private EditText etGoodsName;
    private EditText etGoodsInfo;
    private RecyclerView recyclerView;
    private EditText etOriginalPrice;
    private EditText etPrice;
    private EditText etPostage;
    private LinearLayout llAboutUs;
    private View statusBar;
    private TextView tvMobileDigital;
    private TextView tvComputer;
    private TextView tvClothing;
    private TextView tvBeautyMakeup;
    /**
     * Built once by newPopuWindow and then shown and dismissed repeatedly; onBackPressed also
     * checks it.
     */
    private PopupWindow popupWindow;
    /**
     * Null until a category is picked. The four popup options set it to "5", "6", "7" or "8", and
     * isInputValid blocks publishing while it is empty.
     */
    private String classid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_unused);

        application = (MyApplication) getApplication();
        steepStatusBar();

        // initView must come before initData, which uses statusBar and recyclerView and builds the
        // popup that llPublishClassid opens.
        initView();
        initData();
    }

    /**
     * 设置沉浸式
     */
    private void steepStatusBar() {
        // On KitKat and later the status bar is made translucent and the placeholder view takes
        // the status bar height, so the content is not drawn beneath it.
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

    public void initView() {
        // Kept so initData can size it again later.
        statusBar = findViewById(R.id.status_bar);
        tvClassify = (TextView) findViewById(R.id.tv_classify);
        tvPublish = (TextView) findViewById(R.id.tv_publish);
        tvPublish.setOnClickListener(this);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        etGoodsName = (EditText) findViewById(R.id.et_goods_name);
        etGoodsInfo = (EditText) findViewById(R.id.et_goods_info);
        llPublishClassid = (LinearLayout) findViewById(R.id.ll_publish_classid);
        // Tapping the category row opens the category popup.
        llPublishClassid.setOnClickListener(this);
        etOriginalPrice = (EditText) findViewById(R.id.et_original_price);
        etPrice = (EditText) findViewById(R.id.et_price);
        etPostage = (EditText) findViewById(R.id.et_postage);
        llAboutUs = (LinearLayout) findViewById(R.id.ll_about_us);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    /**
     * 初始化设置
     */
    private void initData() {
        application = (MyApplication) getApplication();
        // This runs on every SDK level, so the placeholder gets the status bar height even where
        // steepStatusBar skipped it.
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this))); // 获取状态栏高度
        selectMedia=new ArrayList<>();
        manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The PicClickListener is created inline and not stored; it starts from the empty
        // selectMedia list. Only the adapter's limit is set here, to 9.
        adapter = new GridImageAdapter(this, new PicClickListener(this,selectMedia,this));
        adapter.setSelectMax(9);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // The popup is built ahead of time so its option views exist and already send clicks to
        // onClick.
        newPopuWindow();
    }


    /**
     * 发布文章图片请求体
     */
    private void postIMage() {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("api", formRequsetBody("forum/postInfo"));
        map.put("systemType", formRequsetBody("android"));//设备类型
        map.put("logintoken", formRequsetBody(application.getTonk()));//logintoken
        map.put("enews", formRequsetBody("MEditorTranFile"));
        map.put("type", formRequsetBody("1"));
        map.put("loginuid", formRequsetBody(application.getUserid()));//id
        // The upload's timestamp. piblish computes a fresh timestamp of its own when it sends the
        // post.
        map.put("filepass", formRequsetBody("" + new Date().getTime()));
        // The upload carries the chosen category. postIMage only runs after isInputValid has
        // confirmed that classid is set.
        map.put("classid", formRequsetBody( classid));
        // Uploads the pictures; the presenter reports back through onTextImageSucceed,
        // onAllImageSucceed or onFailure.
        PublishUnusedPresenter.getInstance().postUnusedTextImage(map, selectMedia,PublishUnusedActivity.this);
    }

    /**
     *发布接口
     */
    private void piblish(List<String> urlList) {
        Map<String,String> map=new HashMap<>();
        StringBuilder morepicfile=new StringBuilder();
        // Joins the URLs with "::::::" between entries, e.g. ["a","b"] becomes "a::::::b".
        for (int i = 0; i < urlList.size(); i++) {
            morepicfile.append(urlList.get(i));
            if(i!=urlList.size()-1){
                morepicfile.append("::::::");
            }
        }
        map.put("api", "forum/postInfo");
        //设备类型
        map.put("systemType", "android");
        // Fixed values sent with every listing.
        map.put("faceTrade", "1");
        map.put("pmaxnum","1");
        map.put("enews", "MAddInfo");
        map.put("AppInfoType", "info");
        //分类id
        map.put("classid",""+classid);
        //正文
        map.put("smalltext",trimmedText(etGoodsInfo));
        //原价
        map.put("tprice",trimmedText(etOriginalPrice));
        //列表图片
        map.put("titlepic",urlList.get(0));
        map.put("logintoken", application.getTonk());
        map.put("loginuid",application.getUserid());
        //图片列表
        map.put("morepicfile",morepicfile.toString());
        map.put("filepass", "" + new Date().getTime());
        //商品名字
        map.put("title",trimmedText(etGoodsName));
        //现价
        map.put("price",trimmedText(etPrice));
        //邮费
        map.put("freight",trimmedText(etPostage));
        PublishUnusedPresenter.getInstance().postUnusedInfo(map,PublishUnusedActivity.this);
    }

    //用来格式化请求体的方法
    public RequestBody formRequsetBody(String content) {
        return RequestBody.create(MediaType.parse("text/plain"), content);
    }

    /**
     * Returns the trimmed text, or "" when it is blank, e.g. " 12.5 " becomes "12.5". isInputValid
     * checks this same text, so a field of only spaces is refused.
     */
    private String trimmedText(EditText et){
        return TextUtils.isEmpty(et.getText().toString().trim())? "" :et.getText().toString().trim();
    }

    public void newPopuWindow() {
        // Inflated with no parent; the PopupWindow constructor below supplies its size instead.
        View contentView = LayoutInflater.from(PublishUnusedActivity.this).inflate(R.layout.item_popuwindow_classify, null);

        //初始化
        tvMobileDigital = (TextView) contentView.findViewById(R.id.tv_mobile_digital);
        tvMobileDigital.setOnClickListener(this);
        tvComputer = (TextView) contentView.findViewById(R.id.tv_computer);
        tvComputer.setOnClickListener(this);
        tvClothing = (TextView) contentView.findViewById(R.id.tv_clothing);
        tvClothing.setOnClickListener(this);
        tvBeautyMakeup = (TextView) contentView.findViewById(R.id.tv_beauty_makeup);
        tvBeautyMakeup.setOnClickListener(this);

        // Full width and content height. The last argument makes it focusable, so it takes touch
        // and key input while shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //加载popu布局文件

        popupWindow.setContentView(contentView);

        popupWindow.setTouchable(true);
        //外部点击销毁
        popupWindow.setOutsideTouchable(true);
        //设置一个空的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void showPopuWindow() {
        // The guard keeps a second tap from re-running the dimming and re-showing an open popup.
        if (!popupWindow.isShowing()) {
            //设置popu透明背景色
            ColorDrawable cd = new ColorDrawable(0);
            // A fully transparent background replaces the placeholder drawable set at
            // construction.
            popupWindow.setBackgroundDrawable(cd);
            //设置外部阴影
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Dims the activity window to 0.4 alpha while the popup is open; the dismiss listener
            // sets it back to 1.
            params.alpha = 0.4f;
            getWindow().setAttributes(params);
            //设置popu的弹出动画
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            //恢复屏幕亮度
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });

            //在底部弹出
            popupWindow.showAtLocation(llPublishClassid, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Does nothing when the popup is null or already hidden.
     */
    public void dismissRankPopuWindow(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }




    @Override
    public void onClick(View v) {
        // One handler serves both the activity's own views and the popup's option views, because
        // all of them registered this listener.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_publish:
                if(isInputValid()){
                    postIMage();
                    DialogLoading.Builder().builder(this).show();
                }
                break;
            case R.id.ll_publish_classid:
                showPopuWindow();
                break;
            // Each option copies its label into tvClassify, sets classid to "5", "6", "7" or "8",
            // and closes the popup, which also restores the window alpha.
            case R.id.tv_mobile_digital:
                tvClassify.setText(tvMobileDigital.getText());
                classid = "5";
                dismissRankPopuWindow(popupWindow);
                break;
            case R.id.tv_computer:
                classid = "6";
                tvClassify.setText(tvComputer.getText());
                dismissRankPopuWindow(popupWindow);
                break;
            case R.id.tv_clothing:
                classid = "7";
                tvClassify.setText(tvClothing.getText());
                dismissRankPopuWindow(popupWindow);
                break;
            case R.id.tv_beauty_makeup:
                classid = "8";
                tvClassify.setText(tvBeautyMakeup.getText());
                dismissRankPopuWindow(popupWindow);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: name, description, pictures, category, original price, price, postage.
     * The first one that fails shows a toast and stops. Text is checked after trimming, so a field
     * of only spaces is refused.
     */
    private boolean isInputValid() {
        boolean valid = false;
        if (TextUtils.isEmpty(trimmedText(etGoodsName))) {
            Toast.makeText(this, "宝贝名称不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(trimmedText(etGoodsInfo))) {
            Toast.makeText(this, "宝贝描述不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else if (selectMedia.size() == 0) {
            Toast.makeText(this, "图片没有选择，请选择！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(classid)) {
            Toast.makeText(this, "发布栏目不能为空，请选择！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(trimmedText(etOriginalPrice))) {
            Toast.makeText(this, "原价不能为空，请选择！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(trimmedText(etPrice))) {
            Toast.makeText(this, "现价不能为空，请选择！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(trimmedText(etPostage))) {
            Toast.makeText(this, "邮费不能为空，请选择！", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * 跳转至全局查看大图页面
     * @param position  选择的图片位置
     * @param v         点击的View
     */
    @Override
    public void onItemClick(int position, View v) {
        // Opens the full-screen preview at the tapped index over the whole selection.
        PictureConfig.getPictureConfig()
                .externalPicturePreview(PublishUnusedActivity.this, position, selectMedia);
    }

    /**
     * 获取选择图片的集合
     * @param resultList List<LocalMedia>
     */
    @Override
    public void onSelectImageSuccess(List<LocalMedia> resultList) {
        // The list is replaced by reference. The grid is refreshed only when the result is
        // non-null.
        selectMedia=resultList;
        Log.e("callBack_result", selectMedia + "");
        System.out.print(resultList);
        if (selectMedia != null) {
            adapter.setList(selectMedia);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * 删除图片的回调
     * @param position  图片集合的position
     */
    @Override
    public void onRemoveImageSuccess(int position) {
        // Only redraws the grid; selectMedia is not touched here.
        adapter.notifyDataSetChanged();
    }
    /**
     * 单张图片上传完毕回调
     * @param data  返回的数据
     */
    @Override
    public void onTextImageSucceed(PublishUnusedBean data) {
        // Per-picture progress is only logged.
        Log.d("PublishUnusedActivity","上传成功一张图片");
    }

    /**
     * 所有图片上传成功后回调
     * @param urlList
     */
    @Override
    public void onAllImageSucceed(List<String> urlList) {
        // All pictures are uploaded; this sends the listing with their URLs.
        piblish(urlList);
    }

    /**
     * 发布文章实体返回类
     * @param data
     */
    @Override
    public void onUnusedInfoSucceed(DynamicDiggReplyBean data) {
        DialogLoading.Builder().close();
        // Success is accepted on either code 200 or status "success". Otherwise a toast is shown
        // and the form stays open for another try.
        if(data.getCode()==200||"success".equals(data.getStatus())){
            Toast.makeText(this, "发布成功！", Toast.LENGTH_SHORT).show();
            // A plain String is posted on the default bus before the screen closes, so subscribers
            // receive it while this activity is finishing.
            EventBus.getDefault().post("100");
            finish();
        }else{
            Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(ApiException e) {
        // The error is logged and the dialog closed; the entered data stays on screen.
        Log.e("PublishUnusedActivity","e:"+e);
        DialogLoading.Builder().close();
    }

    @Override
    public void onBackPressed() {
        // A first back press only closes an open popup; the next one leaves the screen.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
