/*
 * Lists the detail pictures from setData and loads each one through Glide into a full row; taps go
 * to an optional listener.
 */
package com.calmerel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calmerel.beans.GoodsDetailBean;
import com.calmerel.grwd.R;

import java.util.List;

/**
 * The product's detail pictures, one full-width picture per row. A tap reports the picture's
 * index in the list.
 */
public class ShopDetailsImageAdapter extends RecyclerView.Adapter<ShopDetailsImageAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Null until setData is called, and the count treats that as empty.
     */
    private List<GoodsDetailBean.ResultBean.ContentBean.AllphotoBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public ShopDetailsImageAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<GoodsDetailBean.ResultBean.ContentBean.AllphotoBean> allphoto) {
        // Keeps the caller's list and redraws every row, so any later change to that list needs
        // another call.
        mData = allphoto;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shop_details_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Glide cancels any earlier load on this view, so a recycled row never keeps a previous
        // picture.
        Glide.with(mContext).load(mData.get(position).getUrl()).into(holder.iv);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Taps do nothing until a listener is set, and the position is read when the
                    // tap happens.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_shop_details_image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
