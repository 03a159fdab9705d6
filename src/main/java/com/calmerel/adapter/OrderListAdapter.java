/*
 * Shows a paged list of orders in a RecyclerView. Each order gets one row, and a single footer row
 * follows that shows either a loading spinner or a load-finished message. setData replaces the
 * list and refreshes all rows, while setLoad picks which footer appears the next time the adapter
 * is notified. Each order row holds its own nested list of goods. Taps on the row, on its action
 * buttons or on a goods entry are forwarded to listeners set on the adapter. The row holders are
 * inner classes, so they read the adapter's data list and listeners directly.
 */
package com.calmerel.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.calmerel.beans.OrderListBean;
import com.calmerel.grwd.R;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; the three
     * values must stay distinct so each row gets its own layout.
     */
    private static int LOAD_MORE = 0;  //加载更多的状态
    private static int CONTENT = 1;  //内容
    private static int LOAD_FINISH = 2;  //加载完成
    /**
     * Order rows; null means no rows at all, not even the footer, because getItemCount then
     * returns 0.
     */
    private List<OrderListBean.ResultBean.DataBean> mData;
    /**
     * Chooses the footer type: true shows the load-more spinner, false the load-finished message;
     * it starts as true.
     */
    private boolean isLoad = true;

    public OrderListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<OrderListBean.ResultBean.DataBean> data) {
        mData = data;
        // Refreshes every row, the footer included, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // Each type maps to its own layout and holder, and getItemViewType only yields these three
        // values.
        if (viewType == CONTENT) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_order_list, parent, false);
            holder = new OrderListItemViewHolder(view);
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Listeners are attached only if they were set before binding, so a listener set later
        // reaches a row only after it is bound again. Footer rows get no data and no click
        // handling.
        if (holder instanceof OrderListItemViewHolder) {
            ((OrderListItemViewHolder) holder).setData(position);
            setClick(holder);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row holds the footer. With 3 orders this returns 4: positions 0–2 are orders
        // and 3 is the footer. A null list gives 0, so no footer shows before the first setData.
        return mData == null ? 0 : mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The condition reduces to position == mData.size(), which is the last row. With 3 orders,
        // position 3 is LOAD_MORE while isLoad is true and LOAD_FINISH otherwise, and positions
        // 0–2 are CONTENT.
        return (position + 1 == mData.size() + 1) ? (isLoad ? LOAD_MORE : LOAD_FINISH) : CONTENT;
    }

    public void setLoad(boolean load) {
        // No refresh is triggered here, so the new footer type only appears when the adapter is
        // next notified, for example by setData.
        isLoad = load;
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Three callbacks: a tap on the whole row, a tap on one of its action buttons, and a tap on a
     * goods entry in the row's nested list, which reports both the order position and the goods
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemButtonClick(View view, int position);

        void onGoodsItemClick(View view, int position, int goodsPosition);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemLongClickListener mOnItemLongClickListener;

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    private void setClick(final RecyclerView.ViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it stays right after rows move without being rebound.
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemLongClickListener.onItemLongClick(holder.itemView, position);
                    // Returning true consumes the long press, so no normal click follows it.
                    return true;
                }
            });
        }
    }

    public class LoadFinish extends RecyclerView.ViewHolder {
        TextView tvLoadFinish;

        public LoadFinish(View itemView) {
            super(itemView);
            tvLoadFinish = (TextView) itemView.findViewById(R.id.tv_load_finish);
        }
    }

    public class Footer extends RecyclerView.ViewHolder {
        SpinKitView spinKitView;

        public Footer(View itemView) {
            super(itemView);
            spinKitView = (SpinKitView) itemView.findViewById(R.id.spinkitview);
        }
    }

    /**
     * Row for one order. It also listens to its own buttons and to its nested goods list, so it
     * keeps the bound position to report with those clicks.
     */
    public class OrderListItemViewHolder extends RecyclerView.ViewHolder implements OrderListGoodsAdapter.OnItemClickListener,
            View.OnClickListener {

        public TextView mTvShopingName;
        public TextView mTvState;
        public RecyclerView mRecyclerView;
        public TextView mTvGoodsNum;
        public TextView mTvPrice;
        private OrderListGoodsAdapter mAdapter;
        /**
         * Order position stored by setData and passed on with button and goods clicks.
         */
        private int position;
        public Button mBtnCancelOrder;
        public Button mBtnPay;
        public Button mBtnReceipt;
        public Button mBtnComment;
        public Button mBtnSendGoods;

        public OrderListItemViewHolder(View itemView) {
            super(itemView);
            mTvShopingName = (TextView) itemView.findViewById(R.id.tv_shoping_name);
            mTvState = (TextView) itemView.findViewById(R.id.tv_state);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            mTvGoodsNum = (TextView) itemView.findViewById(R.id.tv_goods_num);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mBtnCancelOrder = (Button) itemView.findViewById(R.id.btn_cancel_order);
            // All five buttons share this holder as their click handler; the listener tells them
            // apart by the view passed to onItemButtonClick.
            mBtnCancelOrder.setOnClickListener(this);
            mBtnPay = (Button) itemView.findViewById(R.id.btn_pay);
            mBtnPay.setOnClickListener(this);
            mBtnReceipt = (Button) itemView.findViewById(R.id.btn_receipt);
            mBtnReceipt.setOnClickListener(this);
            mBtnComment = (Button) itemView.findViewById(R.id.btn_comment);
            mBtnComment.setOnClickListener(this);
            mBtnSendGoods = (Button) itemView.findViewById(R.id.btn_send_goods);
            mBtnSendGoods.setOnClickListener(this);
            // The nested goods list and its adapter are built once per holder; later binds only
            // swap the goods data into the same adapter.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mAdapter = new OrderListGoodsAdapter(mContext);
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }

        public void setData(int position) {
            // Must be stored before setBtn runs, because setBtn reads the order at this position.
            this.position = position;
            mTvShopingName.setText(mData.get(position).getDdno());
            mTvState.setText(mData.get(position).getStep());
            // Fixed Chinese labels wrap the values: a count of 3 and a total of 59.9 give 共3件商品
            // and 合计：￥59.9.
            mTvGoodsNum.setText("共" + mData.get(position).getTotalNum() + "件商品");
            mTvPrice.setText("合计：￥" + mData.get(position).getMytotal());
            mAdapter.setData(mData.get(position).getGoods());
            setBtn();
        }

        /**
         * 设置按钮情况
         */
        private void setBtn() {
            // Every button is hidden first because holders are reused; without this, a button
            // shown for an earlier order would stay visible on this one.
            mBtnCancelOrder.setVisibility(View.GONE);
            mBtnPay.setVisibility(View.GONE);
            mBtnReceipt.setVisibility(View.GONE);
            mBtnComment.setVisibility(View.GONE);
            mBtnSendGoods.setVisibility(View.GONE);
            String step;
            // A null step is treated as empty, so no step text matches and only the shipment check
            // below can show buttons.
            if (mData.get(position).getStep() == null) {
                step = "";
            } else {
                // Trimmed so surrounding spaces don't break the exact text matches below.
                step = mData.get(position).getStep().trim();
            }
            // Only one branch applies, checked in this order: awaiting payment shows cancel and
            // pay, awaiting receipt shows receipt, and confirmed shows comment.
            if (step.equals("待付款")) {
                mBtnCancelOrder.setVisibility(View.VISIBLE);
                mBtnPay.setVisibility(View.VISIBLE);
            } else if (step.equals("待收货")) {
                mBtnReceipt.setVisibility(View.VISIBLE);
            } else if (step.equals("已确认")) {
                mBtnComment.setVisibility(View.VISIBLE);
            } else if (mData.get(position).getDoing().getShipments() != null &&
                    mData.get(position).getDoing().getShipments().trim().equals("我要发货")) {
                // Reached only when no step text matched and the shipment text reads 我要发货; then
                // both send-goods and cancel are shown.
                mBtnSendGoods.setVisibility(View.VISIBLE);
                mBtnCancelOrder.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onItemClick(View view, int GoodesPosition) {
            if (mOnItemClickListener != null) {
                // Combines this row's order position with the goods position reported by the
                // nested list.
                mOnItemClickListener.onGoodsItemClick(view,position,GoodesPosition);
            }
        }

        @Override
        public void onClick(View v) {
            // The clicked button is passed, not the whole row, so the listener can tell which
            // action was chosen.
            if (mOnItemClickListener!=null){
                mOnItemClickListener.onItemButtonClick(v,position);
            }
        }

    }
}
