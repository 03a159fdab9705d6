/*
 * Lists the goods of one store in the cart, showing image, title, price and purchase count, with
 * reduce and add buttons. Each holder keeps its own copy of the count, loaded from buynum on bind.
 * Button taps change it within 1 to pmaxnum, and every change goes out through
 * OnNumberClickListener as a string. Row taps go to OnItemClickListener, whose handler is attached
 * during binding only while that listener is set. The store-level cart adapter gives this adapter
 * one store's goods list and sets its listeners.
 */
package com.calmerel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calmerel.beans.ShopingCartBean;
import com.calmerel.grwd.R;

import java.util.List;

public class ShopingCartGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ShopingCartBean.ResultBean.DataBean.ListBean> mData;

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private OnNumberClickListener mOnNumberClickListener;

    public ShopingCartGoodsAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ShopingCartBean.ResultBean.DataBean.ListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shoping_cart_goods, parent, false);
        return new ShopingCartGoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ShopingCartGoodsViewHolder) {
            ((ShopingCartGoodsViewHolder) holder).setData(position);
            // Runs on every bind, so an item listener set later takes effect once rows are bound
            // again.
            setClick(holder);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    private class ShopingCartGoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View view;
        public ImageView ivImage;
        public TextView tvTitle;
        public TextView tvPrice;
        public ImageButton ibtnReduce;
        public TextView tvNumber;
        public ImageButton ibtnAdd;
        /**
         * Copy of the bound item's buynum that the buttons change. The item itself is not written
         * here, so a later bind shows whatever buynum the list then holds.
         */
        private int purchaseNumber;
        /**
         * Adapter position from the last bind, used to read pmaxnum and to report which item
         * changed.
         */
        private int index;

        public ShopingCartGoodsViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.view);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            ibtnReduce = (ImageButton) itemView.findViewById(R.id.ibtn_reduce);
            ibtnReduce.setOnClickListener(this);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            ibtnAdd = (ImageButton) itemView.findViewById(R.id.ibtn_add);
            ibtnAdd.setOnClickListener(this);
        }

        public void setData(int position) {
            this.index = position;
            ShopingCartBean.ResultBean.DataBean.ListBean data = mData.get(position);
            purchaseNumber = data.getBuynum();
            tvNumber.setText(purchaseNumber + "");
            tvTitle.setText(data.getTitle());
            tvPrice.setText(data.getPrice());
            Glide.with(mContext).load(data.getTitlepic()).into(ivImage);
            // the divider is hidden only below the last item
            if (position == mData.size() - 1)
                view.setVisibility(View.INVISIBLE);
            else
                view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibtn_reduce:
                    // The count never goes below 1, so at 1 a reduce tap does nothing and reports
                    // nothing. For example, 3 becomes 2 and the listener gets (v, index, 0, "2").
                    if (purchaseNumber > 1) {
                        purchaseNumber--;
                        tvNumber.setText(purchaseNumber + "");
                        if (mOnNumberClickListener != null)
                            mOnNumberClickListener.onNumberAddClick(v, index,0, purchaseNumber + "");
                    }
                    break;
                case R.id.ibtn_add:

                    // pmaxnum is parsed on each tap. With buynum 2 and pmaxnum "3", the first add
                    // reports "3" and further adds are ignored. Integer.valueOf throws if pmaxnum
                    // is not a decimal integer.
                    if (purchaseNumber < Integer.valueOf(mData.get(index).getPmaxnum())) {
                        purchaseNumber++;
                        tvNumber.setText(purchaseNumber + "");
                        if (mOnNumberClickListener != null)
                            mOnNumberClickListener.onNumberAddClick(v, index,0, purchaseNumber + "");
                    }
                    break;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnNumberClickListener(OnNumberClickListener listener) {
        this.mOnNumberClickListener = listener;
    }

    private void setClick(final RecyclerView.ViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at bind, so it follows
                    // the holder's current place in the layout.
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnNumberClickListener {
        /**
         * This adapter passes 0 as storePosition in both of its calls, and the store-level adapter
         * fills in the real value.
         */
        void onNumberAddClick(View view, int position,int storePosition, String number);
    }
}
