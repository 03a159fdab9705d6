/*
 * Shows a list of messages on a dynamic post, each either plain or carrying one quoted reply,
 * followed by one footer row. getItemViewType maps each position to an integer code: 1 for a plain
 * message and 2 when getReplys() is non-null. For the last slot it returns 0 (loading spinner)
 * while isLoad is true, or 3 (finished text) otherwise; onCreateViewHolder inflates the matching
 * layout. Each message holder fills its own views from the shared mData list by position. setClick
 * wires the optional click and long-click listeners on message rows only, not on footers.
 */
package com.calmerel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.calmerel.beans.GoodsLeaveMessageBean;
import com.calmerel.grwd.R;
import com.calmerel.ui.widget.CircleImageView;
import com.calmerel.utils.DateUtils;

import emotion.SpanStringUtils;

import java.util.List;

/**
 * 动态回复Adapter
 */

public class DynamicReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The caller's list itself; setData stores this reference, and the holders read from it by
     * position on every bind.
     */
    private List<GoodsLeaveMessageBean.ResultBean.DataBean> mData;
    private boolean isLoad = true;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public DynamicReplyAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<GoodsLeaveMessageBean.ResultBean.DataBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Stores the flag only; a notify call is needed afterwards for the footer row to switch
     * between spinner and finished text.
     */
    public void setLoad(boolean load) {
        isLoad = load;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        if (viewType == 2) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_leave_message_2, parent, false);
            holder = new ReplyViewHolders(view);
        } else if (viewType == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_leave_message_1, parent, false);
            holder = new ViewHolders(view);
        } else if (viewType == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
            holder = new Footer(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_footer_load_finish, parent, false);
            holder = new LoadFinish(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolders) {
            ((ViewHolders) holder).setData(position);
            setClick(holder);
        } else if (holder instanceof ReplyViewHolders) {
            ((ReplyViewHolders) holder).setData(position);
            setClick(holder);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one footer slot after the messages, so an empty list still gives 1 row (the footer
        // alone). A null list gives 0, so getItemViewType is never asked about any position.
        return mData == null ? 0 : mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the list size is the footer. With 2 messages, position 2 gives 0 or
        // 3 depending on isLoad, while positions 0 and 1 give 2 if that message has a replys
        // object and 1 if not. This check also decides which holder binds the row, so
        // ReplyViewHolders.setData can rely on getReplys() being non-null.
        return (position + 1) == (mData.size() + 1) ? isLoad ?
                0 : 3 : (mData.get(position).getReplys() != null ? 2 : 1);
    }

    public class Footer extends RecyclerView.ViewHolder {
        SpinKitView spinKitView;

        public Footer(View itemView) {
            super(itemView);
            spinKitView = itemView.findViewById(R.id.spinkitview);
        }
    }

    public class LoadFinish extends RecyclerView.ViewHolder {
        TextView tvLoadFinish;

        public LoadFinish(View itemView) {
            super(itemView);
            tvLoadFinish = itemView.findViewById(R.id.tv_load_finish);
            // Overrides the layout's text with this adapter's end-of-list message.
            tvLoadFinish.setText("全部看完了~");
        }
    }

    /**
     * 普通留言ViewHolder
     */
    private class ViewHolders extends RecyclerView.ViewHolder {
        CircleImageView civUserImg;
        TextView tvUserName;
        TextView tvTime;
        TextView tvContent;

        public ViewHolders(View itemView) {
            super(itemView);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
            civUserImg = itemView.findViewById(R.id.circleImageView);
        }

        public void setData(int position) {
            // The avatar URL goes through Glide, the time through DateUtils.fromToday, and the
            // text through SpanStringUtils.getEmotionContent, which also receives the TextView it
            // will be shown in.
            Glide.with(mContext).load(mData.get(position).getUserpic()).into(civUserImg);
            tvUserName.setText(mData.get(position).getUsername());
            tvTime.setText(DateUtils.fromToday(mData.get(position).getFulltime()));
            tvContent.setText(SpanStringUtils.getEmotionContent(mContext, tvContent, mData.get(position).getSaytext()));
        }
    }

    /**
     * 回复ViewHolder
     */
    private class ReplyViewHolders extends RecyclerView.ViewHolder {
        CircleImageView civUserImg;
        TextView tvUserName;
        TextView tvTime;
        TextView tvContent;
        TextView tvReply;

        public ReplyViewHolders(View itemView) {
            super(itemView);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvReply = itemView.findViewById(R.id.tv_reply);
            civUserImg = itemView.findViewById(R.id.circleImageView);
        }

        public void setData(int position) {
            Glide.with(mContext).load(mData.get(position).getUserpic()).into(civUserImg);
            tvUserName.setText(mData.get(position).getUsername());
            tvTime.setText(DateUtils.fromToday(mData.get(position).getFulltime()));
            tvContent.setText(SpanStringUtils.getEmotionContent(mContext, tvContent, mData.get(position).getSaytext()));
            // LinkMovementMethod is needed for the ClickableSpan on the name to receive taps; the
            // transparent highlight keeps a pressed span from showing a colored background.
            tvReply.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
            tvReply.setMovementMethod(LinkMovementMethod.getInstance());
            // setText resets the reply line first, because holders are recycled and the following
            // appends would otherwise pile onto the previous row's text. The finished line reads "
            // 回复 ", then the clickable replier name, then " : " and the trimmed reply text with
            // emotions converted.
            tvReply.setText(" 回复 ");
            tvReply.append(setTextClick(mData.get(position).getReplys().getUsername()));
            tvReply.append(SpanStringUtils.getEmotionContent(mContext, tvReply, " : " + mData.get(position).getReplys().getSaytext().trim()));
        }
    }

    /**
     * Wraps the whole string in one clickable span that shows a short Toast with the same string
     * and draws it in the blue color from com.lzy.ninegrid resources, without an underline. str
     * must be non-null, since its length sets the span end.
     */
    private SpannableString setTextClick(String str) {
        SpannableString spanableInfo = new SpannableString(str);
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(com.lzy.ninegrid.R.color.blue));
                ds.setUnderlineText(false);
            }
        }, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Handlers are installed only for listeners already set when the row is bound, and each reads
     * getLayoutPosition at event time. The long-click handler returns true, which consumes the
     * event so the ordinary click does not also fire after a long press.
     */
    private void setClick(final RecyclerView.ViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = holder.getLayoutPosition();
                    mOnItemLongClickListener.onItemLongClick(holder.itemView, position);
                    return true;
                }
            });
        }
    }
}
