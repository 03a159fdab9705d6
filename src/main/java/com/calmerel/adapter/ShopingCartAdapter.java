/*
 * Shows a shopping cart as one row per store, each with the store name and a nested list of that
 * store's goods driven by its own ShopingCartGoodsAdapter. Events from the nested lists reach this
 * adapter's listeners with the store's row index added. Item taps go through a GoodsClickListener
 * made on each bind. Count changes go through the holder, which swaps in its own index as the
 * store position. The number listener must be set before rows are created, because each holder
 * decides once, in its constructor, whether to forward count changes.
 */
package com.calmerel.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmerel.beans.ShopingCartBean;
import com.calmerel.grwd.R;

import java.util.List;

public class ShopingCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ShopingCartBean.ResultBean.DataBean> mData;

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read by each holder's constructor and again on each forwarded count change.
     */
    private ShopingCartGoodsAdapter.OnNumberClickListener mOnNumberClickListener;

    public ShopingCartAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ShopingCartBean.ResultBean.DataBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnNumberClickListener(ShopingCartGoodsAdapter.OnNumberClickListener listener) {
        this.mOnNumberClickListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shoping_cart, parent, false);
        return new ShopingCartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ShopingCartViewHolder) {
            ((ShopingCartViewHolder) holder).setData(position);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    private class ShopingCartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ShopingCartGoodsAdapter.OnNumberClickListener {
        public TextView tvShopingName;
        public ImageView ivDelete;
        public RecyclerView recyclerView;
        public ShopingCartGoodsAdapter mAdapter;
        /**
         * Store position from the last bind, sent as the store position of forwarded count
         * changes.
         */
        private int index;

        public ShopingCartViewHolder(View itemView) {
            super(itemView);
            tvShopingName = (TextView) itemView.findViewById(R.id.tv_shoping_name);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            ivDelete.setOnClickListener(this);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            // Each store row owns one inner list and adapter, which are reused across rebinds of
            // this holder.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mAdapter = new ShopingCartGoodsAdapter(mContext);
            if (mOnNumberClickListener != null)
                mAdapter.setOnNumberClickListener(this);
            recyclerView.setAdapter(mAdapter);
        }

        public void setData(int position) {
            this.index = position;
            tvShopingName.setText(mData.get(position).getStoreinfo().getStorename());
            // The listener is set before setData because setData's notifyDataSetChanged rebinds
            // the goods rows. The inner adapter attaches row click handlers only during binds
            // where a listener already exists.
            mAdapter.setOnItemClickListener(new GoodsClickListener(position));
            mAdapter.setData(mData.get(position).getList());
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_delete) {

            }
        }

        @Override
        public void onNumberAddClick(View view, int position,int storePosition, String number) {
            if(mOnNumberClickListener!=null){
                mOnNumberClickListener.onNumberAddClick(view,position,index, number);
            }
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int goodsPosition);
    }

    /**
     * Captures the store position at bind time, so a goods tap reports both coordinates. For
     * example, the third goods item of the second store gives (1, 2).
     */
    class GoodsClickListener implements ShopingCartGoodsAdapter.OnItemClickListener {
        private int position;

        private GoodsClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onItemClick(View view, int goodsPosition) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, position, goodsPosition);
            }
        }
    }
}
