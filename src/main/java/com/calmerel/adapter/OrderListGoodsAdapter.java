/*
 * Shows one text row per item in an order and reports taps by position; the data comes in from
 * setData.
 */
package com.calmerel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmerel.beans.OrderListBean;
import com.calmerel.grwd.R;

import java.util.List;

/**
 * The goods inside one order row. The order list sends only each item's id and classid, so a row
 * names the item by its id; a tap reports the item's index so the product can be opened.
 */
public class OrderListGoodsAdapter extends RecyclerView.Adapter<OrderListGoodsAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Null until setData is called, and the count treats that as empty.
     */
    private List<OrderListBean.ResultBean.DataBean.GoodsBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public OrderListGoodsAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<OrderListBean.ResultBean.DataBean.GoodsBean> goods) {
        // Keeps the caller's list and redraws everything, so any later change to that list shows
        // only after another refresh.
        mData = goods;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_list_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The row shows the item's id after a fixed label; no name or picture is loaded.
        holder.tvGoods.setText("商品 #" + mData.get(position).getId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at tap time, so it matches the item's current index in
                    // mData.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty until setData supplies one.
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvGoods;

        ViewHolder(View itemView) {
            super(itemView);
            tvGoods = itemView.findViewById(R.id.tv_order_goods);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
