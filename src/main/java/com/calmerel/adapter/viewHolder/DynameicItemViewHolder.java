/*
 * Binds one post of a feed list to its row and sends the row's like, favourite, comment, delete,
 * shield and report actions to the shared DiggReplyPresenter, with this holder as the callback
 * listener. The adapter sets setMyDynamic and the shield listener first, then calls setData, which
 * stores the list and position that every later click reads. The "more" icon and a long press on a
 * shown comment open one bottom popup. The deleteType set just before it opens decides what its
 * title row does. Successful like, comment, favourite and comment-delete calls ask the presenter
 * for a fresh copy of the post, which goes to the adapter. A deleted post is removed from the
 * shared list, and a shield is passed to the listener.
 */
package com.calmerel.adapter.viewHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.DiggReplyPresenter;
import com.calmerel.adapter.DynamicListAdapter;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.DynamicListBean;
import com.calmerel.beans.DynamicRefreshBean;
import com.calmerel.beans.GoodsLeaveMessageBean;
import com.calmerel.commentedittext.PopupWindows;
import com.calmerel.grwd.R;
import com.calmerel.listener.DynamicDiggReplyListener;
import com.calmerel.ui.activity.LoginActivity;
import com.calmerel.ui.activity.WebViewActivity;
import com.calmerel.ui.widget.ApproveListLayout;
import com.calmerel.ui.widget.CircleImageView;
import com.calmerel.utils.Constant;
import com.calmerel.utils.DateUtils;
import com.calmerel.utils.NetWorkUtils;

import emotion.SpanStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds one item of the dynamic list and handles its clicks and presenter callbacks. The presenter
 * callbacks act on the item the request was made for (actionItem), found in the list by its id,
 * whatever row this holder has been bound to since.
 */
public class DynameicItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DynamicDiggReplyListener, PopupWindows.SubmitReply, View.OnLongClickListener {
    private Context mContext;
    private DynamicListAdapter mAdapter;
    public CircleImageView civUserImg;
    public TextView tvUserName;
    public TextView tvTime;
    public TextView tvSchoolName;
    public ImageView ivMore;
    public TextView tvContent;
    public NineGridView nineGridView;
    public TextView tvReply1;
    public TextView tvReply2;
    private ApproveListLayout approveListLayout;
    public LinearLayout llLeaveContent;
    /**
     * The list is shared with the adapter, so removing a post in onDelectDynamic changes the
     * adapter's data too.
     */
    private List<DynamicListBean.ResultBean.DataBean> mData;
    /**
     * The index in mData given to the last setData call, and every click handler reads the post at
     * this index.
     */
    private int position;
    // The item the last like, comment, favourite or delete was sent for.
    private DynamicListBean.ResultBean.DataBean actionItem;
    public LinearLayout llLeaveMessage;
    public LinearLayout llShare;
    public LinearLayout llLikes;
    public ImageView ivLikes;
    public ImageView ivSex;
    public ImageView ivShare;
    public TextView tvFave;
    public TextView tvLeaveMessage;
    public TextView tvLikes;
    public LinearLayout llOperation;
    private PopupWindow popupWindow;
    private DynamicListAdapter.OnShieldDynamicListener mOnShieldDynamicListener;
    private String userId;
    private Activity activity;
    /**
     * 1, 2 or 3, set by the click that opened the popup and read by delete() when the popup title
     * row is tapped.
     */
    private int deleteType;
    private boolean isMyDynamic;
    /**
     * 0 or 1, the shown comment row that was long-pressed, used as an index into the post's
     * comment list.
     */
    private int replyPosition;
    private TextView tv_select;
    private TextView tv_cancel;
    private TextView tv_popup_title;

    public DynameicItemViewHolder(View itemView, Context mContext, DynamicListAdapter mAdapter) {
        super(itemView);
        this.mContext = mContext;
        this.mAdapter = mAdapter;
        // The cast needs the context to be an Activity, or construction fails with
        // ClassCastException. The activity is used to start the login, report and web screens and
        // to dim its window behind the popup.
        activity = (Activity) this.mContext;
        civUserImg = itemView.findViewById(R.id.civ_user_img);
        tvUserName = itemView.findViewById(R.id.tv_user_name);
        tvTime = itemView.findViewById(R.id.tv_time);
        tvSchoolName = itemView.findViewById(R.id.tv_school_name);
        // This id comes from the image-grid library's resource class, and the matching case in
        // onClick uses the same constant.
        ivMore = itemView.findViewById(com.lzy.ninegrid.R.id.iv_more);
        ivMore.setOnClickListener(this);
        tvContent = itemView.findViewById(R.id.tv_content);
        nineGridView = itemView.findViewById(R.id.nineGridView);
        tvReply1 = itemView.findViewById(R.id.tv_reply_1);
        // Only the two comment rows take long presses, and each sets replyPosition before the
        // popup opens.
        tvReply1.setOnLongClickListener(this);
        tvReply2 = itemView.findViewById(R.id.tv_reply_2);
        tvReply2.setOnLongClickListener(this);
        approveListLayout = itemView.findViewById(R.id.approveListLayout);
        llLeaveContent = itemView.findViewById(R.id.ll_leave_content);
        ivLikes = itemView.findViewById(R.id.iv_likes);
        ivSex = itemView.findViewById(R.id.iv_sex);
        ivShare = itemView.findViewById(R.id.iv_share);
        tvFave = itemView.findViewById(R.id.tv_fave);
        tvLeaveMessage = itemView.findViewById(R.id.tv_leave_message);
        tvLikes = itemView.findViewById(R.id.tv_likes);
        llOperation = itemView.findViewById(R.id.ll_operation);
        llLeaveMessage = itemView.findViewById(R.id.ll_leave_message);
        llLeaveMessage.setOnClickListener(this);
        llShare = itemView.findViewById(R.id.ll_share);
        llShare.setOnClickListener(this);
        llLikes = itemView.findViewById(R.id.ll_likes);
        llLikes.setOnClickListener(this);
    }

    /**
     * Returns this so calls can chain, and it must come before setData, which reads isMyDynamic to
     * pick the layout.
     */
    public DynameicItemViewHolder setMyDynamic(boolean isMyDynamic) {
        this.isMyDynamic = isMyDynamic;
        return this;
    }

    public DynameicItemViewHolder setOnShieldDynamicListener(DynamicListAdapter.OnShieldDynamicListener mOnShieldDynamicListener) {
        this.mOnShieldDynamicListener = mOnShieldDynamicListener;
        return this;
    }

    /**
     * Must be called before any click on the row, since onClick, delete and onSubmitReply all read
     * mData and position.
     */
    public DynameicItemViewHolder setData(List<DynamicListBean.ResultBean.DataBean> mData, int position) {
        this.mData = mData;
        this.position = position;
        // The author's id is kept for the ownership checks in onClick and delete.
        userId = mData.get(position).getUserid();
        tvUserName.setText(mData.get(position).getUsername());
        tvTime.setText(DateUtils.fromToday(mData.get(position).getFulltime()));
        tvContent.setText(mData.get(position).getSmalltext());
        // The counts are turned into strings first, because TextView.setText with an int would
        // treat the number as a resource id.
        tvFave.setText("" + mData.get(position).getFavanum());
        tvLikes.setText("" + mData.get(position).getDiggnum());
        tvLeaveMessage.setText("" + mData.get(position).getPlnum());
        Glide.with(mContext).load(mData.get(position).getUserpic()).into(civUserImg);
        // The text is cleared when there is no school name, so a recycled row does not keep the
        // previous post's school.
        if (!TextUtils.isEmpty(mData.get(position).getSchoolname()))
            tvSchoolName.setText("来自" + mData.get(position).getSchoolname());
        else
            tvSchoolName.setText("");

        initSex(mData.get(position).getGender());

        // Other people's posts show the action bar, the like avatars and up to two comments.
        if (!isMyDynamic) {//不是我的动态
            llOperation.setVisibility(View.VISIBLE);
            approveListLayout.setVisibility(View.VISIBLE);
            llLeaveContent.setVisibility(View.GONE);
            initDigg(mData, position);
            initFave(mData.get(position).getIsfava());
            initReply(mData, position);
        } else {
            // The user's own posts hide the action bar and like avatars, and comment rows are not
            // rebound here.
            llLeaveContent.setVisibility(View.VISIBLE);
            llOperation.setVisibility(View.GONE);
            approveListLayout.setVisibility(View.GONE);
        }
        // Pictures are bound in both modes.
        initImgContent(mData, position);
        return this;
    }

    private void initFave(int fave) {
        // Only 0 counts as not favourited, and any other value shows the favourited icon.
        if (fave == 0) {//未收藏
            ivShare.setImageResource(R.mipmap.dynamic_collect_s);
        } else {//已收藏
            ivShare.setImageResource(R.mipmap.collect_yello);
        }
    }

    private void initDigg(List<DynamicListBean.ResultBean.DataBean> mData, int position) {
        // If the like list is null or empty, the avatars are hidden and the unliked icon is shown,
        // whatever isdigg says.
        if (mData.get(position).getDiggData() != null && mData.get(position).getDiggData().size() != 0) {
            List<String> list = new ArrayList<>();
            // Collects one avatar URL per liker, in list order, for the avatar strip.
            for (int i = 0; i < mData.get(position).getDiggData().size(); i++) {
                list.add(mData.get(position).getDiggData().get(i).getUserpic());
            }
            approveListLayout.updateApproveList(list);
            approveListLayout.setVisibility(View.VISIBLE);
            // Only isdigg == 1 shows the liked icon, for example 0 or 2 both show the unliked one.
            if (mData.get(position).getIsdigg() == 1) {
                ivLikes.setImageResource(R.mipmap.dynameic_details_like);
            } else {
                ivLikes.setImageResource(R.mipmap.dynameic_details_like_s);
            }
        } else {
            approveListLayout.setVisibility(View.GONE);
            ivLikes.setImageResource(R.mipmap.dynameic_details_like_s);
        }

    }

    private void initSex(String gender) {
        // After trimming, only the exact value "nan" picks the male icon, and every other value
        // picks the female one. A null gender throws here.
        if(gender.trim().equals("nan")){
            ivSex.setImageResource(R.mipmap.man);
        }else{
            ivSex.setImageResource(R.mipmap.wuman);
        }

    }

    /**
     * The popup is built once on first use and then reused, and only its two texts change per
     * call. While it is shown the activity window is dimmed to alpha 0.4, and the dismiss listener
     * puts it back to 1.0.
     */
    private void showPopupWindow(String titleStr, String typeStr) {

        if (null == popupWindow) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.popuwindow_select_img, null);
            tv_popup_title = contentView.findViewById(R.id.tv_popup_title);
            tv_select = contentView.findViewById(R.id.tv_select);
            tv_cancel = contentView.findViewById(R.id.tv_cancel);
            // All three rows send clicks to this holder's onClick, which tells them apart by view
            // id.
            tv_popup_title.setOnClickListener(this);
            tv_select.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);

            // The popup is focusable, so it takes touches away from the list while it is open.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setContentView(contentView);
            popupWindow.setTouchable(true);
            // Outside touches dismiss the popup, which on older platforms also needs a background
            // drawable set.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        tv_popup_title.setText(titleStr);
        tv_select.setText(typeStr);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.4f;
        activity.getWindow().setAttributes(params);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // A new listener is set on each call and replaces the previous one, so exactly one restore
        // runs per dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1.0f;
                activity.getWindow().setAttributes(params);
            }
        });
        // ivMore only supplies the window token, and the popup sits at the bottom of the screen.
        popupWindow.showAtLocation(ivMore, Gravity.BOTTOM, 0, 0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.lzy.ninegrid.R.id.iv_more:
                // Compares the logged-in user with the post author to choose between delete (type
                // 1) and shield (type 3), and needs a non-null current user id.
                if (MyApplication.getInstance().getUserid().equals(userId)) {//本人的动态
                    deleteType = 1;
                    showPopupWindow("删除动态", "举报");
                } else {//他人的动态
                    deleteType = 3;
                    showPopupWindow("屏蔽此人动态", "举报");
                }
                break;
            case R.id.ll_leave_message://评论
                if (MyApplication.getInstance().isLogin()) {
                    // Opens the comment input with this holder as the SubmitReply target, so a
                    // submitted comment arrives at onSubmitReply.
                    PopupWindows.Build().registerKeyBoardListener(mContext, null, null, this).showPopupCommnet();
                } else {
                    // Users who are not logged in go to the login screen with request code 0, and
                    // nothing is sent.
                    activity.startActivityForResult(new Intent(mContext, LoginActivity.class), 0);
                }
                break;
            case R.id.ll_share://收藏
                if (MyApplication.getInstance().isLogin()) {
                    // The post is saved in actionItem so the collect callback refreshes this post
                    // even if the row is rebound in the meantime.
                    actionItem = mData.get(position);
                    DiggReplyPresenter.getInstance().collectDynamic(this, actionItem.getClassid(), actionItem.getId(), MyApplication.getInstance().getUserid(), MyApplication.getInstance().getTonk());
                } else {
                    activity.startActivityForResult(new Intent(mContext, LoginActivity.class), 0);
                }
                break;
            case R.id.ll_likes://点赞
                if (MyApplication.getInstance().isLogin()) {
                    actionItem = mData.get(position);
                    // DiggDynamic takes id before classid and the listener last, while
                    // collectDynamic takes the listener first and classid before id.
                    DiggReplyPresenter.getInstance().DiggDynamic(actionItem.getId(), actionItem.getClassid(), MyApplication.getInstance().getUserid(), MyApplication.getInstance().getTonk(), this);
                } else {
                    activity.startActivityForResult(new Intent(mContext, LoginActivity.class), 0);
                }
                break;
            case R.id.tv_cancel:
                if (popupWindow != null) popupWindow.dismiss();
                break;
            // The title row runs delete(), which acts by deleteType, and then closes the popup.
            case R.id.tv_popup_title:
                delete();
                if (popupWindow != null) popupWindow.dismiss();
                break;
            case R.id.tv_select://举报
                // Opens the report page in a web view, with this post's id and classid placed as
                // JSON in the page's extra query value.
                activity.startActivityForResult(new Intent(activity, WebViewActivity.class).putExtra(Constant.TITLE, "举报").putExtra(Constant.URL, "http://app.campus-portal.example/e/appapi/router?pagename=report&extra={\"id\":\"" + mData.get(position).getId() + "\",\"classid\":\"" + mData.get(position).getClassid() + "\"}"), 0);
                if (popupWindow != null) popupWindow.dismiss();
                break;
        }
    }

    /**
     * Returns false, so the long press is reported as not consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.tv_reply_1) {
            replyPosition = 0;
        } else if (v.getId() == R.id.tv_reply_2) {
            replyPosition = 1;
        }
        deleteType = 2;//2 删除评论，1 删除本人动态，3 屏蔽他人动态
        showPopupWindow("评论删除", "举报");
        return false;
    }

    /**
     * Each case sends a request only if its check passes, and the result comes back through the
     * matching callback. With deleteType 2 and replyPosition 1, the second comment's author id and
     * plid are read.
     */
    private void delete() {
        actionItem = mData.get(position);
        String id = mData.get(position).getId();
        String classId = mData.get(position).getClassid();
        switch (deleteType) {
            case 1:
                // The author check is repeated here before deleting the whole post.
                if (MyApplication.getInstance().getUserid().equals(userId)) {
                    DiggReplyPresenter.getInstance().delectDynamic(id, this);
                }
                break;
            case 2:
                String replyUserId = mData.get(position).getCommentData().get(replyPosition).getUserid();
                String plId = mData.get(position).getCommentData().get(replyPosition).getPlid();
                // A comment can be deleted by the user who wrote it or by the post's author.
                if (MyApplication.getInstance().getUserid().equals(replyUserId) || MyApplication.getInstance().getUserid().equals(userId)) {
                    DiggReplyPresenter.getInstance().delectDynamicReply(id, classId, plId, this);
                }
                break;
            case 3:
                // Shielding targets the post author's user id, not this post.
                DiggReplyPresenter.getInstance().shieldDynamic(this, userId);
                break;
        }
    }

    private void initReply(List<DynamicListBean.ResultBean.DataBean> mData, int position) {
        // At most two comments are shown: none hides both rows and the comment area, one shows
        // only the first row, and two or more show the first two.
        if (mData.get(position).getCommentData() == null || mData.get(position).getCommentData().size() == 0) {
            tvReply1.setVisibility(View.GONE);
            tvReply2.setVisibility(View.GONE);
            llLeaveContent.setVisibility(View.GONE);
        } else {
            if (mData.get(position).getCommentData().size() == 1) {
                llLeaveContent.setVisibility(View.VISIBLE);
                tvReply1.setVisibility(View.VISIBLE);
                tvReply2.setVisibility(View.GONE);
                setReplyText(tvReply1, 0);
            } else if (mData.get(position).getCommentData().size() > 1) {
                llLeaveContent.setVisibility(View.VISIBLE);
                tvReply1.setVisibility(View.VISIBLE);
                tvReply2.setVisibility(View.VISIBLE);
                setReplyText(tvReply1, 0);
                setReplyText(tvReply2, 1);
            }
        }
    }

    /**
     * Writes the commenter's name as a clickable span, then appends " : " and the trimmed comment
     * text after the emotion utility has processed it.
     */
    private void setReplyText(TextView tv, int reply) {
        // A transparent highlight stops a coloured box appearing on the name when it is pressed.
        tv.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(setTextClick(mData.get(position).getCommentData().get(reply).getUsername()));
        tv.append(SpanStringUtils.getEmotionContent(mContext, tv, " : " + mData.get(position).getCommentData().get(reply).getSaytext().trim()));
    }

    /**
     * @return 设置评论人点击高亮
     */
    private SpannableString setTextClick(final String str) {
        // The span covers the whole name, from 0 to its length, and a tap shows the name in a
        // toast.
        SpannableString spanableInfo = new SpannableString(str);
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The default link style is applied first, then the colour and underline are
                // overridden.
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(mContext.getResources().getColor(com.lzy.ninegrid.R.color.blue));
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * Each picture's URL is used for both the thumbnail and the full image, and a new grid adapter
     * is built on every bind.
     */
    private void initImgContent(List<DynamicListBean.ResultBean.DataBean> mData, int position) {
        if (mData.get(position).getMorepic() == null || mData.get(position).getMorepic().size() == 0) {
            nineGridView.setVisibility(View.GONE);
        } else {
            nineGridView.setVisibility(View.VISIBLE);
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            for (int j = 0; j < mData.get(position).getMorepic().size(); j++) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(mData.get(position).getMorepic().get(j).getUrl());
                info.setBigImageUrl(mData.get(position).getMorepic().get(j).getUrl());
                imageInfo.add(info);
            }
            nineGridView.setAdapter(new NineGridViewClickAdapter(this.mContext, imageInfo));
        }
    }

    @Override
    public void onSubmitReply(String content, String plid) {
        // The post is taken when the comment is submitted, not when the input was opened, and the
        // plid from the input is passed through unchanged.
        actionItem = mData.get(position);
        DiggReplyPresenter.getInstance().ReplyDynamic(actionItem.getId(), actionItem.getClassid(), plid, content, MyApplication.getInstance().getUserid(), MyApplication.getInstance().getTonk(), this);
    }

    @Override
    public void onDynamicDigg(DynamicDiggReplyBean data) {
        // The response body is not checked, and a fresh copy of actionItem is requested whenever
        // the like call reports success.
        DiggReplyPresenter.getInstance().DiggDynamicRefresh(actionItem.getId(), actionItem.getClassid(), MyApplication.getInstance().getUserid(), MyApplication.getInstance().getTonk(), this);
    }

    @Override
    public void onDynamicDiggError(ApiException e) {
        // When the network is up, the error leads to the login screen, otherwise a toast reports
        // the network failure.
        if (NetWorkUtils.isNetworkConnected(mContext))
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 0); //登陆
        else
            Toast.makeText(mContext, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDynamicDiggRefresh(DynamicRefreshBean data) {
        // The digg, reply, collect and delete-reply callbacks all end here. The adapter replaces
        // the refreshed item where it now is in the list, if it is still there.
        int index = indexOf(data.getResult().getId());
        if (index >= 0) mAdapter.itemRefresh(data.getResult(), index);
    }

    @Override
    public void onDynamicDiggRefreshError(DynamicRefreshBean data) {
        // The server's info text is shown as it is.
        Toast.makeText(mContext, data.getInfo(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDynamicReply(DynamicDiggReplyBean data) {
        Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
        // After the success toast, the post is refetched so its comment count and shown comments
        // update.
        DiggReplyPresenter.getInstance().DiggDynamicRefresh(actionItem.getId(), actionItem.getClassid(), MyApplication.getInstance().getUserid(), MyApplication.getInstance().getTonk(), this);
    }

    @Override
    public void onDynamicReplyError(DynamicDiggReplyBean data) {
        // This error path shows the response's result string.
        Toast.makeText(mContext, data.getResult(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReplyListDynamic(GoodsLeaveMessageBean data) {

    }

    @Override
    public void onReplyMoreListDynamic(GoodsLeaveMessageBean data) {

    }

    @Override
    public void onDelectDynamic(DynamicDiggReplyBean data) {
        // Success needs both code 200 and a status of "success" after trimming, and any other
        // response does nothing.
        if (data.getCode() == 200 && data.getStatus().trim().equals("success")) {
            Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
            // The post is found by id because it may have moved since the request. If it is not
            // found, nothing is removed but the adapter is still told to redraw.
            int index = indexOf(actionItem.getId());
            if (index >= 0) mData.remove(index);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDelectDynamicReply(DynamicDiggReplyBean data) {
        if (data.getCode() == 200 && data.getStatus().trim().equals("success")) {
            Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
            // Refetches the post so the shown comment rows and the count drop the deleted comment.
            DiggReplyPresenter.getInstance().DiggDynamicRefresh(actionItem.getId(), actionItem.getClassid(), MyApplication.getInstance().getUserid(), MyApplication.getInstance().getTonk(), this);
        }
    }

    @Override
    public void onCollectDynamic(DynamicDiggReplyBean data) {
        // Refetches the post whatever the response says, so the favourite icon and count match the
        // server.
        DiggReplyPresenter.getInstance().DiggDynamicRefresh(actionItem.getId(), actionItem.getClassid(), MyApplication.getInstance().getUserid(), MyApplication.getInstance().getTonk(), this);
    }

    @Override
    public void onShieldDynamic(DynamicDiggReplyBean data) {
        // This holder removes nothing, and hiding the author's posts is left to the listener.
        if (data.getCode() == 200 && data.getStatus().trim().equals("success")) {
            if (mOnShieldDynamicListener != null) {
                mOnShieldDynamicListener.onShieldDynamic();
            }
        }
    }

    /** The index of the item with this id in the bound list, or -1. */
    private int indexOf(String id) {
        // Linear scan that returns the first match, and every item's id must be non-null.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getId().equals(id)) return i;
        }
        return -1;
    }

    @Override
    public void onFailure(Throwable e) {
        // Presenter failures are only logged, and the row is left as it was.
        Log.e("DynameicItemViewHolder", "e:" + e);
    }
}
