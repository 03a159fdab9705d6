/*
 * Shows one post (called a "dynamic" here) with its author, text, images, likers and a paged reply
 * list, and lets the user like, collect, comment, delete, shield or report it. onCreate binds the
 * views, then initData asks the DiggReplyPresenter singleton for the post details and the first
 * reply page. Every result comes back through the DynamicDiggReplyListener callbacks on this
 * activity, which fill mData and mReplyData and redraw the screen. mData stays null until the
 * first details callback, and most actions depend on it. Paging is driven by over-scroll at the
 * bottom of the ReboundScrollView, tracked by pageIndex and isLoad, and one reused bottom popup
 * serves every delete, shield and report choice.
 */
package com.calmerel.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.DiggReplyPresenter;
import com.calmerel.adapter.DynamicReplyAdapter;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.DynamicListBean;
import com.calmerel.beans.DynamicRefreshBean;
import com.calmerel.beans.GoodsLeaveMessageBean;
import com.calmerel.commentedittext.PopupWindows;
import com.calmerel.grwd.R;
import com.calmerel.listener.DynamicDiggReplyListener;
import com.calmerel.listener.EndlessRecyclerOnScrollListener;
import com.calmerel.ui.widget.CircleImageView;
import com.calmerel.ui.widget.ReboundScrollView;
import com.calmerel.utils.Constant;
import com.calmerel.utils.DateUtils;
import com.calmerel.utils.NetWorkUtils;
import com.calmerel.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for both the main views and the popup views, so onClick
 * tells them apart only by view id. It is also the presenter callback, the reply-submit target and
 * the reply adapter's item listener.
 */
public class DynamicDetailsActivity extends SwipeBackActivity implements View.OnClickListener, DynamicDiggReplyListener, PopupWindows.SubmitReply, DynamicReplyAdapter.OnItemClickListener, EndlessRecyclerOnScrollListener.OnLoadMoreListener, ReboundScrollView.OverScrolled, DynamicReplyAdapter.OnItemLongClickListener {
    private ImageView ivBack;
    private ImageView ivMore;
    private ImageView ivDelete;
    private CircleImageView civUserImg;
    private TextView tvUserName;
    private TextView tvTime;
    private TextView tvContent;
    private NineGridView nineGridView;
    private TextView tvLoc;
    private TextView tvReadNum;
    private TextView tvLeaveMessage;
    private ImageView ivLikes;
    private ImageView ivLeaveMessage;
    private ImageView ivShare;
    private TextView tvLikes;
    private RecyclerView recyclerview;

    private LinearLayout llReply;
    /**
     * Post id taken from the launching intent. It is used for the reply-list requests, while the
     * details requests after the first read the id from mData.
     */
    private String id;
    private DynamicReplyAdapter mReplyAdapter;
    private List<GoodsLeaveMessageBean.ResultBean.DataBean> mReplyData;
    /**
     * Reply page to request next. It is incremented before each load-more request and set back to
     * 1 whenever a first page arrives.
     */
    private int pageIndex = 1;
    private MyApplication application;
    private String classId;
    private LinearLayout llLeaveMessage;
    private ReboundScrollView scrollView;
    private LinearLayout llLikesList;
    /**
     * True while another reply page may exist and no load-more request is pending. It is cleared
     * as soon as a request is sent, so repeated over-scrolls send only one request until its
     * result arrives.
     */
    private boolean isLoad = true;
    private View vStatueBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before steepStatusBar and initView because both look up views.
        // application must be set before initData, which reads the user id and token from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_details);
        steepStatusBar();
        application = (MyApplication) getApplication();

        initView();
        initData();
    }

    /**
     * On 4.4 and later the status bar becomes translucent and the layout draws beneath it. The
     * placeholder view is resized to the status-bar height so the header is not covered. On older
     * versions vStatueBar stays null.
     */
    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //4.4及以上设置沉浸式
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            vStatueBar = findViewById(R.id.status_bar);
            vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this)));
        }
    }

    /**
     * Post details from the latest refresh. They are null until onDynamicDiggRefresh first runs,
     * and each refresh replaces them.
     */
    DynamicListBean.ResultBean.DataBean mData;

    /**
     * Redraws the whole header from mData. It runs after every details refresh, so the like,
     * collect and reply states always reflect the server's latest answer, not a local toggle.
     */
    private void refreshData() {
        Log.d("DynamicDetailsActivity", "--------------");
        tvUserName.setText(mData.getUsername());
        tvTime.setText(DateUtils.fromToday(mData.getFulltime()));
        tvContent.setText(mData.getSmalltext());
        tvLoc.setText(mData.getSchoolname());
        tvReadNum.setText("浏览" + mData.getOnclick() + "次");
        Glide.with(this).load(mData.getUserpic()).into(civUserImg);
        initDigg();
        initReply();
        initFave(mData.getIsfava());
        initImgContent();
    }

    /**
     * A value of 0 selects one collect icon, and any other value selects the yellow one.
     */
    private void initFave(int fave) {
        if (fave == 0)
            ivShare.setImageResource(R.mipmap.dynamic_collect_s);
        else
            ivShare.setImageResource(R.mipmap.collect_yello);
    }

    /**
     * The details and the first reply page are requested separately, so the replies may arrive
     * before mData is set. Both requests carry the current user id and token from the application.
     */
    private void initData() {
        id = getIntent().getStringExtra(Constant.ID);
        classId = getIntent().getStringExtra(Constant.CLASS_ID);

        DiggReplyPresenter.getInstance().DiggDynamicRefresh(id, classId, application.getUserid(), application.getTonk(), this);
        DiggReplyPresenter.getInstance().loadDynamicReplyList(pageIndex, classId, id, application.getUserid(), application.getTonk(), this);

    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        ivMore.setOnClickListener(this);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        ivDelete.setOnClickListener(this);

        civUserImg = (CircleImageView) findViewById(R.id.civ_user_img);
        civUserImg.setOnClickListener(this);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvContent = (TextView) findViewById(R.id.tv_content);
        nineGridView = (NineGridView) findViewById(R.id.nineGridView);
        tvLoc = (TextView) findViewById(R.id.tv_loc);
        tvLoc.setOnClickListener(this);
        tvReadNum = (TextView) findViewById(R.id.tv_read_num);
        tvLeaveMessage = (TextView) findViewById(R.id.tv_leave_message);
        ivLikes = (ImageView) findViewById(R.id.iv_likes);
        ivLikes.setOnClickListener(this);
        ivLeaveMessage = (ImageView) findViewById(R.id.iv_leave_message);
        ivLeaveMessage.setOnClickListener(this);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivShare.setOnClickListener(this);
        tvLikes = (TextView) findViewById(R.id.tv_likes);
        llLikesList = (LinearLayout) findViewById(R.id.ll_likes_list);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // Nested scrolling is turned off so the list does not scroll by itself inside the
        // ReboundScrollView. The outer view scrolls it, and its bottom over-scroll loads more
        // replies.
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mReplyAdapter = new DynamicReplyAdapter(this);
        mReplyAdapter.setOnItemClickListener(this);
        mReplyAdapter.setOnItemLongClickListener(this);
        recyclerview.setAdapter(mReplyAdapter);
        // This listener's onLoadMore callback here is empty, so in practice reply paging comes
        // only from onOverScrolled.
        recyclerview.addOnScrollListener(new EndlessRecyclerOnScrollListener(this));
        llReply = (LinearLayout) findViewById(R.id.ll_reply);
        llLeaveMessage = (LinearLayout) findViewById(R.id.ll_leave_message);
        llLeaveMessage.setOnClickListener(this);

        scrollView = (ReboundScrollView) findViewById(R.id.reboundscrollview);
        scrollView.setOnOverScrolled(this);
    }

    @Override
    public void onClick(View v) {
        // Until the post details arrive (or when they failed) mData is null, and every tap but
        // back and cancel acts on it, so those taps do nothing yet.
        if (mData == null && v.getId() != R.id.iv_back && v.getId() != R.id.tv_cancel)
            return;
        // Popup rows and main-screen views both end up here, because showPopupWindow registers
        // this activity on its rows.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The post's author is offered delete (deleteType 1), and anyone else is offered
            // shielding the author (deleteType 3). Report is the second row in both cases.
            // deleteType records what a tap on the popup title will do.
            case R.id.iv_delete:
                if (MyApplication.getInstance().getUserid().equals(mData.getUserid())) {
                    deleteType=1;
                    showPopupWindow("删除动态","举报");
                }else {
                    deleteType=3;
                    showPopupWindow("屏蔽此人动态","举报");
                }


                break;
            // When logged in, the like request is sent and onDynamicDigg then refetches the
            // details. Without a login the user is sent to LoginActivity instead.
            case R.id.iv_likes:
                if (MyApplication.getInstance().isLogin()) {
                    DiggReplyPresenter.getInstance().DiggDynamic(mData.getId(), mData.getClassid(), application.getUserid(), application.getTonk(), this);

                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 0);
                }
                break;
            case R.id.iv_leave_message:
                // Passing null as the reply target and plid makes the submitted text a comment on
                // the post itself; see onSubmitReply.
                if (MyApplication.getInstance().isLogin()) {
                    PopupWindows.Build().registerKeyBoardListener(this, null, null, this).showPopupCommnet();
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 0);
                }

                break;
            case R.id.iv_share:
                if (MyApplication.getInstance().isLogin()) {
                    DiggReplyPresenter.getInstance().collectDynamic(this, mData.getClassid(), mData.getId(), MyApplication.getInstance().getUserid(), MyApplication.getInstance().getTonk());

                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 0);
                }

                break;
            case R.id.ll_leave_message:
                if (MyApplication.getInstance().isLogin()) {
                    PopupWindows.Build().registerKeyBoardListener(this, null, null, this).showPopupCommnet();
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 0);
                }

                break;
            case R.id.tv_cancel:
                if (popupWindow != null)
                    popupWindow.dismiss();
                break;
            // The title row holds the first option, delete or shield. delete() picks the request
            // from deleteType, then the popup closes.
            case R.id.tv_popup_title:
                delete();
                if (popupWindow != null)
                    popupWindow.dismiss();
                break;
            case R.id.tv_select:
                // Opens the report page in a web view, with the post's id and classid placed in
                // the URL's extra parameter.
                startActivityForResult(new Intent(this,WebViewActivity.class).putExtra(Constant.TITLE,"举报").putExtra(Constant.URL,"http://app.campus.example/e/appapi/router?pagename=report&extra={\"id\":\""+mData.getId()+"\",\"classid\":\""+mData.getClassid()+"\"}"),0);
                if (popupWindow != null)
                    popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A reply is sent with mData's id, so it waits for the post details too.
        if (mData == null)
            return;
        if (MyApplication.getInstance().isLogin()) {
            // The tapped reply's username and plid go to the comment popup, so the submitted text
            // is posted as an answer to that reply.
            PopupWindows.Build().registerKeyBoardListener(this, mReplyData.get(position).getUsername(), mReplyData.get(position).getPlid(), this).showPopupCommnet();
        } else {
            startActivityForResult(new Intent(this, LoginActivity.class), 0);
        }
    }

    private TextView tv_select;
    private TextView tv_cancel;
    private TextView tv_popup_title;
    private PopupWindow popupWindow;

    /**
     * The popup is built once and reused. Its title and action texts are set on every show.
     */
    private void showPopupWindow(String title,String content) {
        if (popupWindow == null){
            View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_select_img, null);
            tv_select = (TextView) contentView.findViewById(R.id.tv_select);
            tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
            tv_popup_title = (TextView) contentView.findViewById(R.id.tv_popup_title);
            tv_popup_title.setOnClickListener(this);
            tv_select.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);
            popupWindow = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setContentView(contentView);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // A background must be present for outside touches to dismiss the popup. It is
            // replaced with a transparent one on every show below.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        tv_popup_title.setText(title);
        tv_select.setText(content);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity to 40% opacity while the popup is up. The dismiss listener set just
        // below restores full opacity, whatever way the popup is closed.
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
        // ivMore only supplies the window token. The popup itself sits at the bottom of the
        // screen.
        popupWindow.showAtLocation(ivMore, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Selects the popup action: 1 deletes the post, 2 deletes the reply at replyPosition, and 3
     * shields the post's author. It is set before every popup show.
     */
    private int deleteType;
    /**
     * Index into mReplyData captured at long-press time. delete() later reads the reply at this
     * index.
     */
    private int replyPosition;
    /**
     * Every long-press offers deletion. Whether a request is actually sent is decided in delete()
     * by checking ownership.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        replyPosition=position;
        deleteType=2;
        showPopupWindow("评论删除","举报");
    }
    /**
     * Checks ownership again before sending anything. Example: user A viewing post by B
     * long-presses a reply by A, and the reply is deleted. A reply by C sends nothing, because A
     * owns neither the reply nor the post. The post author may delete any reply on the post.
     */
    private void delete() {
        String userId = mData.getUserid();
        String id = mData.getId();
        String classId = mData.getClassid();
        switch (deleteType) {
            case 1: {
                if (MyApplication.getInstance().getUserid().equals(userId)) {
                    DiggReplyPresenter.getInstance().delectDynamic(id,this);
                }
            }
                break;
            case 2: {
                String replyUserId = mReplyData.get(replyPosition).getUserid();
                String plId=mReplyData.get(replyPosition).getPlid();
                if (MyApplication.getInstance().getUserid().equals(replyUserId) || MyApplication.getInstance().getUserid().equals(userId)) {
                    DiggReplyPresenter.getInstance().delectDynamicReply(id,classId,plId,this);
                }
            }
                break;
            case 3:
                // Shielding targets the post's author, taken from mData, not any reply's author.
                DiggReplyPresenter.getInstance().shieldDynamic(this,userId);
                break;
            default:


                break;
        }
    }


    /**
     * Intentionally empty; reply paging is handled by onOverScrolled.
     */
    @Override
    public void onLoadMore(View view) {

    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // clampedY with a nonzero scrollY means the scroll view hit its bottom edge; a clamp at
        // the top has scrollY 0. Example: the first page returned 20 replies, so isLoad is true.
        // Over-scrolling then requests page 2 and sets isLoad false until onReplyMoreListDynamic
        // answers.
        if (clampedY && scrollY != 0) {
            if (!isLoad)//false表示已加载完
                return;
            pageIndex++;
            DiggReplyPresenter.getInstance().loadMoreDynamicReplyList(pageIndex, classId, id, application.getUserid(), application.getTonk(), this);
            isLoad = false;
        }
    }

    private void initDigg() {
        if (mData.getDiggData() == null || mData.getDiggData().size() == 0) {
            llLikesList.setVisibility(View.GONE);
        } else {
            llLikesList.setVisibility(View.VISIBLE);
            StringBuilder sbBuilder = new StringBuilder();
            // Each name is followed by "、", and the last separator is cut off below. Example:
            // names a and b give "a、b、", which becomes "a、b".
            for (int i = 0; i < mData.getDiggData().size(); i++) {
                sbBuilder.append(mData.getDiggData().get(i).getUsername() + "、");
            }
            String likeUsers = sbBuilder.substring(0, sbBuilder.lastIndexOf("、"));

            tvLikes.setMovementMethod(LinkMovementMethod.getInstance());
            tvLikes.setText(addClickablePart(likeUsers), TextView.BufferType.SPANNABLE);
            Log.d("DynamicDetailsActivity", "mData.getIsdigg():" + mData.getIsdigg());

        }

        // Only an isdigg value of 1 shows the liked icon. Any other value shows the unliked one.
        if (mData.getIsdigg() == 1)
            ivLikes.setImageResource(R.mipmap.dynameic_details_like);
        else
            ivLikes.setImageResource(R.mipmap.dynameic_details_like_s);

    }

    /**
     * Only the section's visibility comes from the details. The reply rows themselves come from
     * the separate reply-list requests.
     */
    private void initReply() {
        if (mData.getCommentData() == null || mData.getCommentData().size() == 0) {
            llReply.setVisibility(View.GONE);
        } else {
            llReply.setVisibility(View.VISIBLE);
        }
    }

    private void initImgContent() {
        if (mData.getMorepic() == null || mData.getMorepic().size() == 0) {
            nineGridView.setVisibility(View.GONE);
        } else {
            nineGridView.setVisibility(View.VISIBLE);
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            for (int i = 0; i < mData.getMorepic().size(); i++) {
                ImageInfo info = new ImageInfo();
                // The same URL is used for the grid thumbnail and the full-size preview.
                info.setThumbnailUrl(mData.getMorepic().get(i).getUrl());
                info.setBigImageUrl(mData.getMorepic().get(i).getUrl());
                imageInfo.add(info);
            }
            nineGridView.setAdapter(new NineGridViewClickAdapter(this, imageInfo));
        }
    }

    /**
     * Builds "p " plus the names, with the "p" drawn as the like icon. Each name then gets a blue,
     * non-underlined clickable span that toasts the name.
     */
    private SpannableStringBuilder addClickablePart(String str) {
        ImageSpan span = new ImageSpan(this, R.mipmap.dynameic_details_like_s);
        SpannableString spanStr = new SpannableString("p ");
        spanStr.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);
        ssb.append(str);
        String[] likeUsers = str.split("、");
        if (likeUsers.length > 0) {
            for (int i = 0; i < likeUsers.length; i++) {
                final String name = likeUsers[i];
                // Offsets in ssb are shifted by the 2-character icon prefix. Example: in "a、b" the
                // name b is at index 2, so its span covers 4 to 5 in ssb.
                int start = str.indexOf(name) + spanStr.length();
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Toast.makeText(DynamicDetailsActivity.this, name, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.blue));
                        ds.setUnderlineText(false);
                    }
                }, start, start + name.length(), 0);
            }
        }

        // The suffix is appended after all the spans are placed, so it stays unclickable, and
        // append returns the same builder.
        return ssb.append("等觉得很赞");
    }

    @Override
    public void onSubmitReply(String content, String plid) {
        // plid is null for a comment on the post, or the chosen reply's plid when answering a
        // reply (see onItemClick).
        DiggReplyPresenter.getInstance().ReplyDynamic(mData.getId(), mData.getClassid(), plid, content, application.getUserid(), application.getTonk(), this);
    }

    @Override
    public void onDynamicDigg(DynamicDiggReplyBean data) {
        // The like result itself is not used. The details are refetched, so the icon and the liker
        // list come from the server.
        DiggReplyPresenter.getInstance().DiggDynamicRefresh(mData.getId(), mData.getClassid(), application.getUserid(), application.getTonk(), this);
    }

    @Override
    public void onDynamicDiggError(ApiException e) {
        // With a network connection, a like failure is treated as needing a login, and the login
        // screen opens. Without one, only a connection-failure toast is shown.
        if (NetWorkUtils.isNetworkConnected(this)) {
            startActivityForResult(new Intent(this, LoginActivity.class), 0);
        } else {
            Toast.makeText(this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDynamicDiggRefresh(DynamicRefreshBean data) {
        // This is the only place mData is set. Until it runs, onClick and onItemClick ignore most
        // taps.
        mData = data.getResult();
        refreshData();
    }

    @Override
    public void onDynamicDiggRefreshError(DynamicRefreshBean data) {
        Toast.makeText(this, data.getInfo(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDynamicReply(DynamicDiggReplyBean data) {
        Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
        // After a successful comment the details are refetched, and the reply list is reloaded
        // from page 1. The first-page callback then resets pageIndex.
        DiggReplyPresenter.getInstance().DiggDynamicRefresh(mData.getId(), mData.getClassid(), application.getUserid(), application.getTonk(), this);
        DiggReplyPresenter.getInstance().loadDynamicReplyList(1, classId, id, application.getUserid(), application.getTonk(), this);
    }

    @Override
    public void onDynamicReplyError(DynamicDiggReplyBean data) {
        Toast.makeText(this, data.getResult(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReplyListDynamic(GoodsLeaveMessageBean data) {
        // A first page (also the reload after a comment is posted or deleted) restarts paging.
        pageIndex = 1;
        mReplyData = data.getResult().getData();
        // Pages hold up to 20 replies, and a shorter page means it is the last one. Example: 20
        // replies keep paging on, while 7 turn it off for both this activity and the adapter.
        if (data.getResult().getData().size() < 20) {
            isLoad = false;
            mReplyAdapter.setLoad(false);

        } else {
            isLoad = true;
            mReplyAdapter.setLoad(true);
        }
        // The count shows how many replies are loaded so far, not a server total.
        tvLeaveMessage.setText("留言 " + mReplyData.size());
        mReplyAdapter.setData(mReplyData);
    }

    @Override
    public void onReplyMoreListDynamic(GoodsLeaveMessageBean data) {
        // Same 20-item rule as the first page. A full page sets isLoad true again, so the next
        // bottom over-scroll requests the following page.
        if (data.getResult().getData().size() < 20) {
            isLoad = false;
            mReplyAdapter.setLoad(false);

        } else {
            isLoad = true;
        }
        // New replies are appended to the same list the adapter already holds, so notifying a
        // change is enough to show them.
        mReplyData.addAll(data.getResult().getData());
        tvLeaveMessage.setText("留言 " + mReplyData.size());
        mReplyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDelectDynamic(DynamicDiggReplyBean data) {
        // Acts only when the code is 200 and the trimmed status is "success". Any other answer
        // leaves the screen as it is.
        if (data.getCode() == 200 && data.getStatus().trim().equals("success")) {
            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
            // Result code 100 is returned to the starting activity before the screen closes.
            setResult(100);
            finish();
        }
    }

    @Override
    public void onDelectDynamicReply(DynamicDiggReplyBean data) {
        if (data.getCode() == 200 && data.getStatus().trim().equals("success")) {
            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
            // After a reply is deleted, the list reloads from page 1, so paging starts over.
            DiggReplyPresenter.getInstance().loadDynamicReplyList(1, classId, id, application.getUserid(), application.getTonk(), this);
        }
    }

    @Override
    public void onCollectDynamic(DynamicDiggReplyBean data) {
        // After collecting, the details are refetched, so initFave redraws the collect icon from
        // the server's value.
        DiggReplyPresenter.getInstance().DiggDynamicRefresh(mData.getId(), mData.getClassid(), application.getUserid(), application.getTonk(), DynamicDetailsActivity.this);
    }

    @Override
    public void onShieldDynamic(DynamicDiggReplyBean data) {
        if (data.getCode()==200&& data.getStatus().trim().equals("success")) {
            Toast.makeText(DynamicDetailsActivity.this,"屏蔽成功",Toast.LENGTH_SHORT).show();
            // Result code 200 tells the starting activity that the author was shielded, then the
            // screen closes.
            setResult(200);
            finish();
        }
    }

    @Override
    public void onFailure(Throwable e) {
        // Transport failures are only logged here. Nothing is retried and nothing is shown to the
        // user.
        Log.e("DynameicItemViewHolder", "e:" + e);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open popup, and its dismiss listener restores the window opacity.
        // Only when no popup is showing does back leave the screen.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
