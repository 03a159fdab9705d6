/*
 * Binds an emoji picker. Each cell gets its picture, plus its text as the content description, and
 * taps go to one listener set by the caller. The cell count comes from the text array, so the
 * image array must be at least as long.
 */
package com.calmerel.commentedittext;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import emotion.SpanStringUtils;

/**
 * The emoji grid of the comment popup. Cell i shows SpanStringUtils.EmojiImageArray[i]; a tap
 * reports i, the index into SpanStringUtils.EmojiTextArray.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public MyAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns this so the listener can be set in the same expression as the constructor; a later
     * call replaces the earlier listener.
     */
    public MyAdapter setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_emoji, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.ivEmoji.setImageResource(SpanStringUtils.EmojiImageArray[position]);
        // Gives accessibility services a readable label for the picture.
        holder.ivEmoji.setContentDescription(SpanStringUtils.EmojiTextArray[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at tap time rather than captured at bind time, so the
                    // index stays right if items move. It can be RecyclerView.NO_POSITION (-1)
                    // once the holder is no longer bound.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return SpanStringUtils.EmojiTextArray.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivEmoji;

        ViewHolder(View itemView) {
            super(itemView);
            ivEmoji = itemView.findViewById(R.id.iv_emoji);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
