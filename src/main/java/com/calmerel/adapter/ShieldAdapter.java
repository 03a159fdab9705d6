/*
 * Shows a list of users, each with an avatar, a name and a delete button, followed by one "load
 * finished" footer row. setData swaps in the list and redraws; each content row remembers its
 * position when bound and reports delete clicks with that position to the listener given to
 * setOnItemClickListener. onClick calls the listener without a check, so one is expected to be
 * registered before any delete click.
 */
package com.calmerel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calmerel.beans.ShieldBeans;
import com.calmerel.grwd.R;
import com.calmerel.ui.widget.CircleImageView;

import java.util.List;

/**
 * 屏蔽用户
 */
public class ShieldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; any other type
     * would leave the holder null.
     */
    private static int LOAD_FINISH = 1;
    private static int CONTENT = 2;
    private Context mContext;
    private List<ShieldBeans.ResultBean> mData;

    public ShieldAdapter(Context context) {
        mContext = context;
    }


    /**
     * Keeps the given list, not a copy, so later changes to it show on the next refresh; null
     * shows no rows at all, not even the footer.
     */
    public void setData(List<ShieldBeans.ResultBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        if (viewType == CONTENT) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_shield, parent, false);
            holder = new ShieldViewHolders(view);
        } else if (viewType == LOAD_FINISH) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_footer_load_finish, parent, false);
            holder = new LoadFinish(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ShieldViewHolders) {
            ((ShieldViewHolders) holder).setData(position);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer: 3 users give 4 rows, positions 0 to 2 as content and 3 as
        // footer; an empty list gives a single footer row.
        return mData == null ? 0 : mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Reduces to position == size, the one index past the last user, e.g. position 3 of a
        // 3-user list.
        return position + 1 == mData.size() + 1 ? LOAD_FINISH : CONTENT;
    }

    private class ShieldViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvUserName;//用户名
        CircleImageView civUserImg;//用户头像
        TextView tvDelete;//删除
        /**
         * Set on every bind, so a recycled holder reports the row it currently shows rather than
         * the one it was created for.
         */
        int position;


        public ShieldViewHolders(View itemView) {
            super(itemView);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            civUserImg = (CircleImageView) itemView.findViewById(R.id.civ_user_pic);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
            tvDelete.setOnClickListener(this);

        }

        public void setData(int position) {
            this.position = position;
            // Glide loads the user's picture asynchronously into the circular view; the name is
            // set directly.
            Glide.with(mContext).load(mData.get(position).getUserpic()).into(civUserImg);
            tvUserName.setText(mData.get(position).getUsername());
        }

        @Override
        public void onClick(View v) {
            // Passes the clicked delete view and the bound row position.
            mOnDeleteClickListener.onDeleteClick(v, position);
        }
    }

    private OnDeleteClickListener mOnDeleteClickListener;

    public interface OnDeleteClickListener {
        void onDeleteClick(View v, int position);
    }

    public void setOnItemClickListener(OnDeleteClickListener onDeleteClickListener) {
        mOnDeleteClickListener = onDeleteClickListener;
    }


    /**
     * Footer holder; onBindViewHolder binds only content rows, so its text comes from the layout
     * alone.
     */
    public class LoadFinish extends RecyclerView.ViewHolder {

        TextView tvLoadFinish;

        public LoadFinish(View itemView) {
            super(itemView);
            tvLoadFinish = (TextView) itemView.findViewById(R.id.tv_load_finish);
        }
    }
}
