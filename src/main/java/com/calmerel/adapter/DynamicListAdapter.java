/*
 * Feeds a RecyclerView with a list of dynamic-post entries followed by one footer row. The item
 * count is the list size plus one. getItemViewType gives the last position a footer type chosen by
 * isLoad: a spinner while more can load, or a finished row otherwise. Content rows are
 * DynameicItemViewHolder instances that receive the whole list, the position, the isMyDynamic flag
 * and the shield listener. The item click listener is attached at bind time and reports the
 * holder's current layout position.
 */
package com.calmerel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.calmerel.adapter.viewHolder.DynameicItemViewHolder;
import com.calmerel.beans.DynamicListBean;
import com.calmerel.grwd.R;

import java.util.List;

/**
 * 动态列表Adapter
 */

public class DynamicListAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; the three
     * values must stay distinct.
     */
    private static int CONTENT = 1;
    private static int LOAD_MORE = 0;
    private static int LOAD_FINISH = 2;
    private Context mContext;
    /**
     * The caller's list itself, not a copy, since setData only stores the reference; itemRefresh
     * therefore edits the caller's list in place.
     */
    private List<DynamicListBean.ResultBean.DataBean> mData;
    /**
     * Chooses the footer type: true gives LOAD_MORE (spinner), false gives LOAD_FINISH.
     */
    private boolean isLoad = true;
    private String loginuid;
    private String logintoken;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Forwarded to each content holder on bind, so a change only shows on rows bound afterwards.
     */
    private boolean isMyDynamic;
    private OnShieldDynamicListener mOnShieldDynamicListener;

    public DynamicListAdapter(Context context, String loginuid, String logintoken) {
        mContext = context;
        this.loginuid = loginuid;
        this.logintoken = logintoken;
    }

    /**
     * Replaces the backing list and redraws every row; a null list makes getItemCount return 0, so
     * not even the footer is shown.
     */
    public void setData(List<DynamicListBean.ResultBean.DataBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setMyDynamic(boolean myDynamic) {
        isMyDynamic = myDynamic;
    }

    /**
     * Swaps the entry at position for dataBean and redraws only that row; position must be a
     * content index from 0 to size minus 1, or the list calls throw.
     */
    public void itemRefresh(DynamicListBean.ResultBean.DataBean dataBean, int position) {
        Log.e("DynamicListAdapters", "原来" + mData.get(position).getIsdigg());
        mData.remove(position);
        mData.add(position, dataBean);
        Log.e("DynamicListAdapters", "刷新" + mData.get(position).getIsdigg());
        notifyItemChanged(position);
        Log.e("DynamicListAdapters", "刷新了");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        if (viewType == CONTENT) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_dynameic, parent, false);
            // The content holder is given this adapter as well as the view and context.
            holder = new DynameicItemViewHolder(view, mContext, this);
        } else if (viewType == LOAD_MORE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
            holder = new Footer(view);
        } else if (viewType == LOAD_FINISH) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_footer_load_finish, parent, false);
            holder = new LoadFinish(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DynameicItemViewHolder) {
            ((DynameicItemViewHolder) holder).setMyDynamic(isMyDynamic).setData(mData, position).setOnShieldDynamicListener(mOnShieldDynamicListener);
            setClick(holder);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer: 3 entries give a count of 4, with positions 0 to 2 for
        // content and 3 for the footer.
        return mData == null ? 0 : mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // (position + 1) == (size + 1) holds only when position equals size, the last slot. With 3
        // entries, position 3 yields LOAD_MORE while isLoad is true and LOAD_FINISH otherwise, and
        // positions 0 to 2 yield CONTENT. This is only reached with a non-null list, because a
        // null list gives a count of 0.
        return (position + 1) == (mData.size() + 1) ? isLoad ? LOAD_MORE : LOAD_FINISH : CONTENT;
    }

    /**
     * Only stores the flag and returns this for chaining; the footer picks it up the next time its
     * view type is computed, for example after a notify call.
     */
    public DynamicListAdapter setLoad(boolean load) {
        isLoad = load;
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnShieldDynamicListener(OnShieldDynamicListener onShieldDynamicListener) {
        this.mOnShieldDynamicListener = onShieldDynamicListener;
    }

    /**
     * Attaches a handler only if a listener was set before this bind; the position is read from
     * the holder at click time, so it reflects any moves since binding.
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
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnShieldDynamicListener {
        void onShieldDynamic();
    }
}
