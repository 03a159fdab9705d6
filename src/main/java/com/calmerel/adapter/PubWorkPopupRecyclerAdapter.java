/*
 * Shows an array of strings as a simple clickable list, one title per row. setData replaces the
 * array and refreshes all rows, and a tap reports the row's title view and its position to the
 * listener.
 */
package com.calmerel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmerel.grwd.R;

public class PubWorkPopupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private String[] mData;

    public PubWorkPopupRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setData(String[] data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(mContext).inflate(R.layout.item_pub_work_popup_recycler, parent, false);
        return new ContentTradeViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentTradeViewHolder) {
            ((ContentTradeViewHolder) holder).setData(position);

            // The click handler is attached at bind time only when a listener is already set. The
            // title text view, not the whole row, is passed, so the listener can read the tapped
            // text from it.
            if (mOnItemClickListener != null) {
                //为ItemView设置监听器
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so it matches the row's current
                        // place even if it has moved since binding.
                        int position = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(((ContentTradeViewHolder) holder).tvTitle, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null array counts as an empty list.
        return mData == null ? 0 : mData.length;
    }

    public class ContentTradeViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public ContentTradeViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);

        }

        public void setData(int position) {
            // Reads the adapter's array directly, which it can do as an inner class.
            tvTitle.setText(mData[position]);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
