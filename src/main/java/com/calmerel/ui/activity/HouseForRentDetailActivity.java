/*
 * Shows one house-for-rent listing. The listing is fetched through HouseForRentPresenter using the
 * class id and id from the starting intent plus the user id and token held by MyApplication. The
 * presenter answers through the HouseForRentListener callbacks: onHouseForRent fills every view
 * and stores the phone number, the image list and the collected flag, onCollectHouseForRent flips
 * that flag, and onFailure handles errors. The contact button offers a call or a text message.
 * Placing a call may first ask for the CALL_PHONE permission through AndPermission, whose answer
 * comes back into callPhone. Tapping the banner opens ShowImgActivity on the tapped image.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.bumptech.glide.Glide;
import com.hymane.expandtextview.ExpandTextView;
import com.hymane.expandtextview.OnReadMoreClickListener;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.HouseForRentPresenter;
import com.calmerel.adapter.GlideImageLoader;
import com.calmerel.adapter.HouseForRentDetailConfigAdapter;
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

public class HouseForRentDetailActivity extends SwipeBackActivity implements View.OnClickListener, OnBannerListener, HouseForRentListener, OnReadMoreClickListener {

    private Button mBtnContacts;
    private ExpandTextView mEtvInfo;
    private String classid;
    private String id;
    private HouseForRentDetailConfigAdapter mAdapter;
    private View vStatueBar;
    private TextView mTvTopTitle;
    private TextView mTvTitle;
    private TextView mTvTag1;
    private TextView mTvTag2;
    private TextView mTvPrice;
    private TextView mTvPriceUnit;
    private TextView mTvTime;
    private TextView mTvHouseType;
    private TextView mTvArea;
    private TextView mTvDecoration;
    private TextView mTvSource;
    private TextView mTvType;
    private TextView mTvFloor;
    private TextView mTvCommunity;
    private TextView mTvUserName;
    private TextView mTvAuthentication;
    private ImageView mIvBack;
    private ImageView mIvCollect;
    private ImageView mIvMore;
    private RecyclerView mRecyclerView;
    private CircleImageView mCivUserImg;
    private TextView mTvLoc;
    /**
     * Rebuilt on every detail load by setImage, and passed whole to ShowImgActivity when a banner
     * image is tapped.
     */
    private ArrayList<String> images;
    private Banner mBanner;
    /**
     * Mirrors whether the server marks this listing as collected. It is set from the detail
     * response and flipped after each successful collect request.
     */
    private boolean isCollect;
    /**
     * Stays null until the detail arrives, so the contact button only shows a toast before then or
     * when the listing has no contact.
     */
    private String phoneNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_for_rent_detail);
        steepStatusBar();
        // initView must run before initData, because the presenter callbacks write into the views
        // it looks up.
        initView();
        initData();
    }

    private void steepStatusBar() {//沉浸式状态栏（4.4 及以上）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            vStatueBar = findViewById(R.id.status_bar);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this));
            vStatueBar.setLayoutParams(params);
        }
    }


    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mIvMore = (ImageView) findViewById(R.id.iv_more);
        mIvCollect = (ImageView) findViewById(R.id.iv_goods_collect);
        mBanner = (Banner) findViewById(R.id.banner);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setBannerStyle(2);
        mBanner.setOnBannerListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTag1 = (TextView) findViewById(R.id.tv_tag_1);
        mTvTag2 = (TextView) findViewById(R.id.tv_tag_2);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvPriceUnit = (TextView) findViewById(R.id.tv_price_unit);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvHouseType = (TextView) findViewById(R.id.tv_house_type);
        mTvArea = (TextView) findViewById(R.id.tv_area);
        mTvDecoration = (TextView) findViewById(R.id.tv_decoration);
        mTvSource = (TextView) findViewById(R.id.tv_source);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mTvFloor = (TextView) findViewById(R.id.tv_floor);
        mEtvInfo = (ExpandTextView) findViewById(R.id.etv_info);
        mEtvInfo.setIndicateImage(R.drawable.ic_keyboard_arrow_down_black_24dp);
        mEtvInfo.setOnReadMoreListener(this);
        mTvLoc = (TextView) findViewById(R.id.tv_loc);
        mTvCommunity = (TextView) findViewById(R.id.tv_community);
        mCivUserImg = (CircleImageView) findViewById(R.id.civ_user_img);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvAuthentication = (TextView) findViewById(R.id.tv_authentication);
        mBtnContacts = (Button) findViewById(R.id.btn_Contacts);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Six columns per row. setTag uses the same number of six to decide whether the
        // configuration list overflows one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        mAdapter = new HouseForRentDetailConfigAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        mBtnContacts.setOnClickListener(this);
        mIvCollect.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    private void initData() {
        classid = getIntent().getStringExtra(Constant.CLASS_ID);
        id = getIntent().getStringExtra(Constant.ID);
        // When there is no connection, nothing is requested and the screen keeps its empty layout
        // after the toast.
        if (NetWorkUtils.isNetworkConnected(this)) {
            HouseForRentPresenter.getInstance().
                    LoadHouseForRentDetail(this, classid, id, MyApplication.getInstance().getUserid(), MyApplication.getInstance().getTonk());
        } else {
            Toast.makeText(this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_goods_collect:
                // The same request is sent whether the listing is collected or not; the icon
                // changes only when onCollectHouseForRent reports success.
                HouseForRentPresenter.getInstance().
                        collectHouseForRentDetail(this, classid, id, MyApplication.getInstance().getUserid(), MyApplication.getInstance().getTonk());
                break;
            case R.id.btn_Contacts:
                if (!TextUtils.isEmpty(phoneNumber)) {
                    showPhoneDialog();
                } else {
                    Toast.makeText(this, "此人很懒，没有留联系方式!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void showPhoneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(phoneNumber);
        String[] items = new String[]{"拨打电话", "发送信息"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index in items: 0 places the call, and 1 opens a messaging app
                // addressed to the number through an smsto: URI.
                if (which == 0) {
                    callPhone();
                } else if (which == 1) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
                    startActivity(intent);
                }
            }
        });
        builder.show();
    }


    /**
     * Receives the AndPermission answer that onRequestPermissionsResult forwards. On success it
     * calls callPhone again, which now passes the permission check and dials.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            callPhone();
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            Toast.makeText(HouseForRentDetailActivity.this, deniedPermissions.toString() + "权限拒绝", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * ACTION_CALL dials straight away and needs CALL_PHONE. Without that grant, the call is left
     * to the listener above once the user answers the request.
     */
    public void callPhone() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions();
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // The tapped position and the full image list let ShowImgActivity open on the same
        // picture.
        startActivityForResult(new Intent(HouseForRentDetailActivity.this, ShowImgActivity.class).
                putExtra(Constant.INDEX, position).
                putStringArrayListExtra("imgs", images), 0);
        overridePendingTransition(R.anim.show_img_start, 0);
    }

    @Override
    public void onExpand() {

    }

    @Override
    public void onFold() {
    }

    @Override
    public void onHouseForRent(GoodsDetailBean data) {
        // Every field below is read from data.getResult().getContent(), so the response must carry
        // a result and a content.
        phoneNumber = data.getResult().getContent().getMycontact();
        mTvTitle.setText(data.getResult().getContent().getTitle());
        mTvPrice.setText(data.getResult().getContent().getMoney());
        mTvPriceUnit.setText("元/月");
        // The server time goes through stampToDate and then fromToday, which turn it into a
        // relative text for display.
        mTvTime.setText(DateUtils.fromToday(DateUtils.stampToDate(data.getResult().getContent().getTruetime())));
        mTvHouseType.setText(data.getResult().getContent().getHousetype());
        mTvArea.setText(data.getResult().getContent().getArea() + "m²");
        mTvDecoration.setText(data.getResult().getContent().getRenovation());
        mTvSource.setText(data.getResult().getContent().getSource() + "房源");
        mTvType.setText("普通住宅");
        mTvFloor.setText(data.getResult().getContent().getFloor());
        mEtvInfo.setContent(data.getResult().getContent().getSmalltext());
        mTvLoc.setText(data.getResult().getContent().getQuarters());
        // The same quarters value fills both the location and the community lines.
        mTvCommunity.setText(data.getResult().getContent().getQuarters());
        mTvUserName.setText(data.getResult().getContent().getUserinfo().getUsername());
        mTvAuthentication.setText(data.getResult().getContent().getUserinfo().getGroupname());
        Glide.with(this).load(data.getResult().getContent().getUserinfo().getUserpic()).into(mCivUserImg);
        if (data.getResult().getContent().getConfigure() != null) {
            // The configuration arrives as one comma-separated string; for example "a,b,c" gives
            // the adapter three items. When it is null, setData isn't called and the adapter keeps
            // what it already had.
            mAdapter.setData(data.getResult().getContent().getConfigure().split(","));
        }
        setTag(data);
        setImage(data);
        // Only the value 1 counts as collected, and any other value shows the plain icon.
        if (data.getResult().getContent().getIsfava() == 1) {
            isCollect = true;
            mIvCollect.setImageResource(R.mipmap.collect_yello);
        } else {
            isCollect = false;
            mIvCollect.setImageResource(R.mipmap.collect_s);
        }
    }

    @Override
    public void onCollectHouseForRent(DynamicDiggReplyBean data) {

        // Only a response that fails both checks counts as an error. For example, code 200 skips
        // the status check and toggles, and code 500 with status "success" also toggles.
        if (data.getCode() != 200 && !data.getStatus().trim().equals("success")) {
            Log.e("HouseForRentDetailActiv", "错误：" + data.getInfo());
        } else {
            if (isCollect) {
                isCollect = false;
                mIvCollect.setImageResource(R.mipmap.collect_s);
            } else {
                isCollect = true;
                mIvCollect.setImageResource(R.mipmap.collect_yello);
            }
        }
    }

    private void setTag(GoodsDetailBean data) {
        if (!TextUtils.isEmpty(data.getResult().getContent().getRenovation())) {
            mTvTag1.setText(data.getResult().getContent().getRenovation());
            mTvTag1.setVisibility(View.VISIBLE);
        } else {
            mTvTag1.setVisibility(View.GONE);
        }
        // For example, "a,b,c,d,e,f,g" splits into 7 items, more than the 6 grid columns, so the
        // second tag is shown.
        if (data.getResult().getContent().getConfigure() != null
                && data.getResult().getContent().getConfigure().split(",").length > 6) {
            mTvTag2.setVisibility(View.VISIBLE);
        } else {
            mTvTag2.setVisibility(View.GONE);
        }
    }

    private void setImage(GoodsDetailBean data) {
        images = new ArrayList<>();
        // The morepic list wins, and entries with an empty url are skipped. titlepic is used only
        // when morepic is null, so an empty morepic list leaves the banner with no images.
        if (data.getResult().getContent().getMorepic() != null) {
            for (int i = 0; i < data.getResult().getContent().getMorepic().size(); i++) {
                Log.d("HouseForRentDetailActiv", "url:" + data.getResult().getContent().getMorepic().get(i).getUrl());
                if (!TextUtils.isEmpty(data.getResult().getContent().getMorepic().get(i).getUrl())) {
                    images.add(data.getResult().getContent().getMorepic().get(i).getUrl());
                }
            }
        } else {
            if (!TextUtils.isEmpty(data.getResult().getContent().getTitlepic())) {
                images.add(data.getResult().getContent().getTitlepic());
            }
        }
        mBanner.setImages(images);
        mBanner.start();
    }

    @Override
    public void onFailure(ApiException e) {
        Log.e("HouseForRentDetailActiv", "e:" + e);
        // Only code 1001 closes the screen, after a toast; every other code is only logged.
        switch (e.getCode()) {
            case 1001:
                Toast.makeText(this, "参数错误！", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    private void requestPermissions() {
        // Request code 100 identifies this request when the result comes back through
        // onRequestPermissionsResult.
        AndPermission.with(this).requestCode(100).permission(Manifest.permission.CALL_PHONE).send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // AndPermission matches the result to the request and calls listener's onSucceed or
        // onFailed.
        AndPermission.onRequestPermissionsResult(requestCode,
                permissions,
                grantResults,
                listener);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
