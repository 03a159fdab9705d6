/*
 * Detail screen for a single listing: it reads a class id and item id from the Intent, asks
 * HouseForRentPresenter for the details, and fills the title, time, text, contact and poster views
 * in the onHouseForRent callback. The collect icon toggles through the presenter, and
 * onCollectHouseForRent flips the local isCollect flag only when the server reports success. A
 * phone number from the details drives a call/SMS dialog, with the call permission requested
 * through AndPermission and retried from its success listener. Banner images are gathered into a
 * list that is handed to ShowImgActivity when a banner page is tapped.
 */
package com.calmerel.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.bumptech.glide.Glide;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.HouseForRentPresenter;
import com.calmerel.adapter.GlideImageLoader;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.GoodsDetailBean;
import com.calmerel.grwd.R;
import com.calmerel.listener.HouseForRentListener;
import com.calmerel.ui.widget.CircleImageView;
import com.calmerel.utils.Constant;
import com.calmerel.utils.DateUtils;
import com.calmerel.utils.NetWorkUtils;
import com.calmerel.utils.UiUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class SkillDetailsActivity extends SwipeBackActivity implements View.OnClickListener, HouseForRentListener, OnBannerListener
{
    private ImageView mIvBack;
    private TextView mTvTopTitle;
    private ImageView mIvMore;
    private TextView mEtvInfo;
    private  TextView mTvTag1;
    private Banner mBanner;
    private ImageView mIvCollect;
    private TextView mTvTitle;
    private TextView mTvTime;
    private TextView mTvContacts;
    private TextView mTvUserName;
    private TextView mTvAuthentication;
    private Button mBtnContacts;
    private String classid;
    private String id;
    /**
     * Mirrors the server's collected state; it is set from getIsfava in onHouseForRent and flipped
     * after each successful collect call, so the icon stays correct only if both happen in that
     * order.
     */
    private boolean isCollect;
    /**
     * Built by setImage and passed as the "imgs" extra to ShowImgActivity; its positions match the
     * banner's.
     */
    private ArrayList<String> images;
    private CircleImageView mCivUserImg;
    /**
     * Null until onHouseForRent runs; the contacts button checks it for emptiness before opening
     * the dialog.
     */
    private String phoneNumber;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_details);
        steepStatusBar();
        // Views are bound before initData starts the request, since the callbacks write into them.
        initView();
        initData();
    }

    private void steepStatusBar()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // A placeholder view under the translucent status bar is sized to the status bar
            // height so content is not drawn beneath it.
            View vStatueBar = findViewById(R.id.status_bar);
            vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    UiUtils.getStatusHeight(this)
            ));
        }
    }

    private void initView()
    {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mIvMore = (ImageView) findViewById(com.lzy.ninegrid.R.id.iv_more);
        mIvCollect = (ImageView) findViewById(R.id.iv_goods_collect);
        mBanner = (Banner) findViewById(R.id.banner);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置banner样式
        mBanner.setBannerStyle(2);
        mBanner.setOnBannerListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTag1 = (TextView) findViewById(R.id.tv_tag_1);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mEtvInfo = (TextView) findViewById(R.id.etv_info);
        mTvContacts = (TextView) findViewById(R.id.tv_contacts);
        mCivUserImg = (CircleImageView) findViewById(R.id.civ_user_img);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvAuthentication = (TextView) findViewById(R.id.tv_authentication);
        mBtnContacts = (Button) findViewById(R.id.btn_Contacts);
        mBtnContacts.setOnClickListener(this);
        mIvCollect.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    private void initData()
    {
        classid = getIntent().getStringExtra(Constant.CLASS_ID);
        id = getIntent().getStringExtra(Constant.ID);
        // Without a connection only a toast appears and no request is made, so the screen keeps
        // its layout defaults.
        if (NetWorkUtils.isNetworkConnected(this))
        {
            //网络状态正常，请求数据
            HouseForRentPresenter.getInstance().LoadHouseForRentDetail(this, classid, id, MyApplication.getInstance().getUserid(), MyApplication.getInstance().getTonk());
        } else
        {
            Toast.makeText(this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_goods_collect:
                // The same call serves both collect and un-collect; its result arrives in
                // onCollectHouseForRent.
                HouseForRentPresenter.getInstance().collectHouseForRentDetail(this, classid, id, MyApplication.getInstance().getUserid(), MyApplication.getInstance().getTonk());
                break;
            case R.id.btn_Contacts:

                if (!TextUtils.isEmpty(phoneNumber))
                {
                    showPhoneDialog();
                }else
                {
                    Toast.makeText(this, "此人很懒，没有留联系方式!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    private void showPhoneDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(phoneNumber);
        String[] items = new String[]{"拨打电话","发送信息"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Item 0 dials through callPhone; item 1 opens an SMS composer with a smsto: URI
                // for the same number.
                if (which==0){
                    callPhone();
                }else if(which==1){
                    Intent intent=new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phoneNumber));
                    startActivity(intent);
                }
            }
        });
        builder.show();
    }
    public void callPhone() {
        // ACTION_CALL needs CALL_PHONE at runtime; when it is missing the request goes out, and
        // the listener's onSucceed calls back into this method, which then passes the check.
        if (ActivityCompat.checkSelfPermission(SkillDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions();
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        }
    }
    @Override
    public void onHouseForRent(GoodsDetailBean data)
    {
        phoneNumber = data.getResult().getContent().getMycontact();
        mTvTitle.setText(data.getResult().getContent().getTitle());
        // The raw timestamp is first turned into a date by stampToDate, then into a relative form
        // by fromToday.
        mTvTime.setText(DateUtils.fromToday(DateUtils.stampToDate(data.getResult().getContent().getTruetime())));
        mEtvInfo.setText(data.getResult().getContent().getSmalltext());
        mTvContacts.setText(data.getResult().getContent().getContacts());
        mTvUserName.setText(data.getResult().getContent().getUserinfo().getUsername());
        mTvAuthentication.setText(data.getResult().getContent().getUserinfo().getGroupname());
        mTvTag1.setText(data.getResult().getContent().getLabel());
        Glide.with(this).load(data.getResult().getContent().getUserinfo().getUserpic()).into(mCivUserImg);

        setImage(data);
        // Only an isfava value of 1 counts as collected; any other value shows the empty icon.
        if (data.getResult().getContent().getIsfava() == 1)
        {
            isCollect = true;
            mIvCollect.setImageResource(R.mipmap.collect_yello);
        } else
        {
            isCollect = false;
            mIvCollect.setImageResource(R.mipmap.collect_s);
        }
    }

    @Override
    public void onCollectHouseForRent(DynamicDiggReplyBean data)
    {
        // Either a 200 code or a "success" status counts as success; the status is trimmed before
        // comparing.
        if (data.getCode() == 200 || data.getStatus().trim().equals("success"))
        {
            if (isCollect)
            {
                isCollect = false;
                mIvCollect.setImageResource(R.mipmap.collect_s);
            } else
            {
                isCollect = true;
                mIvCollect.setImageResource(R.mipmap.collect_yello);
            }
        } else
        {
            Log.e("HouseForRentDetailActiv", "错误：" + data.getInfo());
        }
    }

    private void setImage(GoodsDetailBean data)
    {
        //设置图片
        images = new ArrayList<>();
        // Morepic takes priority: when its list is present, titlepic is not used even if every URL
        // in the list is empty, so images can end up empty.
        if (data.getResult().getContent().getMorepic() != null)
        {
            for (int i = 0; i < data.getResult().getContent().getMorepic().size(); i++)
            {
                Log.d("HouseForRentDetailActiv", data.getResult().getContent().getMorepic().get(i).getUrl());
                // Empty URLs are skipped so the banner and the viewer get no blank pages.
                if (!TextUtils.isEmpty(data.getResult().getContent().getMorepic().get(i).getUrl()))
                {
                    images.add(data.getResult().getContent().getMorepic().get(i).getUrl());
                }
            }
        } else
        {
            if (!TextUtils.isEmpty(data.getResult().getContent().getTitlepic()))
            {
                images.add(data.getResult().getContent().getTitlepic());
            }
        }
        mBanner.setImages(images);
        mBanner.start();
    }

    @Override
    public void onFailure(ApiException e)
    {
        Log.e("HouseForRentDetailActiv", "e:" + e);
        // Only code 1001 gets a toast and closes the screen; other failures are only logged.
        if (e.getCode() == 1001)
        {
            Toast.makeText(this, "参数错误！", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed( int requestCode, List<String> grantedPermissions) {
            // 权限申请成功回调。
            callPhone();
        }

        @Override
        public void onFailed( int requestCode,@NonNull List<String> deniedPermissions) {
            // 权限申请失败回调。
            Toast.makeText(SkillDetailsActivity.this, deniedPermissions.toString() + "权限拒绝", Toast.LENGTH_SHORT).show();
        }
    };
    private void requestPermissions() {
        // Request code 100 is used nowhere else in this class; the outcome reaches listener
        // through onRequestPermissionsResult.
        AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.CALL_PHONE)
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Forwards the system result to AndPermission, which dispatches it to listener's onSucceed
        // or onFailed.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void OnBannerClick(int position)
    {
        // Position and images line up with ShowImgActivity's Constant.INDEX and "imgs" extras;
        // show_img_start pairs with the show_img_end exit animation used there.
        startActivityForResult(new Intent(this, ShowImgActivity.class).putExtra(Constant.INDEX, position).putStringArrayListExtra("imgs", images), 0);
        overridePendingTransition(R.anim.show_img_start, 0);
    }

}
