/*
 * Shows the messages left on a goods item, each plain or with one quoted reply, plus a trailing
 * footer row. All data is read from the whole response bean through getResult().getData(). The
 * holders here only keep view references, and onBindViewHolder fills them itself. View-type codes
 * are 1 for plain and 2 for a message with a reply; the last slot gets 0 while isLoad is true and
 * 3 otherwise, and onCreateViewHolder inflates the matching layout. After filling a message row,
 * onClick attaches the optional click and long-click listeners.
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

/**
 * 商品留言Adapter
 */

public class GoodsLeaveMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The whole response bean; every lookup walks getResult().getData(), so once the bean is
     * non-null, both of those must be non-null too.
     */
    private GoodsLeaveMessageBean mData;
    private boolean isLoad = true;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public GoodsLeaveMessageAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the bean and redraws every row; passing null empties the adapter, footer included.
     */
    public void setData(GoodsLeaveMessageBean data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Stores the flag only; a notify call is needed for the footer row to switch between spinner
     * and finished text.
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
            // Code 3, and any code not matched above, gets the finished footer.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_footer_load_finish, parent, false);
            holder = new LoadFinish(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolders) {
            // Only message rows reach this point, so position is below the data size and get stays
            // in range.
            GoodsLeaveMessageBean.ResultBean.DataBean data = mData.getResult().getData().get(position);
            Glide.with(mContext).load(data.getUserpic()).into(((ViewHolders) holder).civUserImg);
            ((ViewHolders) holder).tvUserName.setText(data.getUsername());
            ((ViewHolders) holder).tvTime.setText(DateUtils.fromToday(data.getFulltime()));
            ((ViewHolders) holder).tvContent.setText(SpanStringUtils.getEmotionContent(mContext, ((ViewHolders) holder).tvContent, data.getSaytext()));
            onClick(holder);
        } else if (holder instanceof ReplyViewHolders) {
            GoodsLeaveMessageBean.ResultBean.DataBean data = mData.getResult().getData().get(position);
            Glide.with(mContext).load(data.getUserpic()).into(((ReplyViewHolders) holder).civUserImg);
            ((ReplyViewHolders) holder).tvUserName.setText(data.getUsername());
            ((ReplyViewHolders) holder).tvTime.setText(DateUtils.fromToday(data.getFulltime()));
            ((ReplyViewHolders) holder).tvContent.setText(SpanStringUtils.getEmotionContent(mContext, ((ReplyViewHolders) holder).tvContent, data.getSaytext()));
            ((ReplyViewHolders) holder).tvReply.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
            ((ReplyViewHolders) holder).tvReply.setMovementMethod(LinkMovementMethod.getInstance());
            ((ReplyViewHolders) holder).tvReply.setText(" 回复 ");
            ((ReplyViewHolders) holder).tvReply.append(setTextClick(data.getReplys().getUsername()));
            ((ReplyViewHolders) holder).tvReply.append(SpanStringUtils.getEmotionContent(mContext, ((ReplyViewHolders) holder).tvReply, " : " + data.getReplys().getSaytext().trim()));
            onClick(holder);
        }
    }

    /**
     * Wraps the whole string in one clickable span that toasts the same string and draws it in the
     * com.lzy.ninegrid blue without an underline; str must be non-null, since its length sets the
     * span end.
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

    /**
     * 点击事件
     */
    public void onClick(final RecyclerView.ViewHolder holder) {
        // Handlers are attached only for listeners already set when the row is bound, and each
        // reports getLayoutPosition at event time. The long-click handler returns true, so the
        // ordinary click does not also fire after a long press.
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

    @Override
    public int getItemViewType(int position) {
        // The last slot is the position equal to the data size. With 4 messages, position 4 is the
        // footer (0 while isLoad is true, else 3), and positions 0 to 3 are 2 when their replys
        // object is non-null and 1 otherwise.
        return (position + 1) == (mData.getResult().getData().size() + 1) ? isLoad ?
                0 : 3 : (mData.getResult().getData().get(position).getReplys() != null ? 2 : 1);
    }

    @Override
    public int getItemCount() {
        // One footer slot after the messages, so 4 messages give 5 rows; a null bean gives 0 rows,
        // so getItemViewType is never asked about any position.
        return mData == null ? 0 : mData.getResult().getData().size() + 1;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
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
            // Replaces the layout's text with this adapter's end-of-list message.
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
    }

    /**
     * 回复留言ViewHolder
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
    }
}
