/*
 * Fills an order form with one row per store in the order's product list. Each row shows the store
 * name and item count, a horizontal strip of product images that opens the product's details
 * screen, a vertical list of the order's delivery options and a message field. Each row holds the
 * last typed message and chosen delivery psid and sends both, with the row index, to the
 * ViewUpdata listener whenever either changes. Messages are also kept per row position so a
 * recycled row shows the right text.
 */
package com.calmerel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calmerel.adapter.viewHolder.CommonViewHolder;
import com.calmerel.beans.ShopOrderInfoBean;
import com.calmerel.grwd.R;
import com.calmerel.ui.activity.ShopDetailsActivity;
import com.calmerel.utils.Constant;

/**
 * 填写订单
 */
public class ShopOrerdInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    private ShopOrderInfoBean.ResultBean mData;
    // The message typed per store row, shown again when a row is rebound.
    private SparseArray<String> messages = new SparseArray<>();

    public ShopOrerdInfoAdapter(Activity context) {
        mContext = context;
    }

    public void setData(ShopOrderInfoBean.ResultBean data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_order_info, parent, false);
        return new InfoORerdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InfoORerdViewHolder) {
            ((InfoORerdViewHolder) holder).setData(position);
        }
    }

    @Override
    public int getItemCount() {
        // Rows follow the product list, which holds one entry per store.
        return mData == null ? 0 : mData.getProduct().size();
    }


    private class InfoORerdViewHolder extends RecyclerView.ViewHolder implements TextWatcher, ShopOrderExpressAdapter.ExpressListener {

        public TextView tvShopingName;
        public TextView tvGoodsNumber;
        public EditText editText;
        public RecyclerView recyclerView;
        public RecyclerView rvExpress;
        private LinearLayoutManager layoutManager;
        private ShopOrderInfoImageAdapter mAdapter;
        private ShopOrderExpressAdapter expressAdapder;
        /**
         * Row position of the current bind, used as the key for messages and in every report.
         */
        private int index;
        private String leaveMessage = "";
        /**
         * Set only through onExpressType, so it stays null until the delivery list reports an
         * option.
         */
        private String psType;

        public InfoORerdViewHolder(View itemView) {
            super(itemView);
            tvShopingName = (TextView) itemView.findViewById(R.id.tv_shoping_name);
            tvGoodsNumber = (TextView) itemView.findViewById(R.id.iv_goods_number);
            editText = (EditText) itemView.findViewById(R.id.et_leave_message);
            editText.addTextChangedListener(this);
            recyclerView = (RecyclerView) itemView.findViewById(com.lzy.ninegrid.R.id.recyclerView);
            rvExpress = (RecyclerView) itemView.findViewById(R.id.rv_express);
            // Product images scroll sideways; delivery options stack vertically.
            layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            rvExpress.setLayoutManager(new LinearLayoutManager(mContext));
            // One delivery adapter per holder, created once; the holder itself is its listener, so
            // a choice there is reported under this row's index.
            expressAdapder = new ShopOrderExpressAdapter(mContext);
            expressAdapder.setExpressListener(this);
            rvExpress.setAdapter(expressAdapder);

        }

        public void setData(int position) {
            index = position;
            // The row shows, and later reports, this store's own message; restoring it reports nothing.
            leaveMessage = messages.get(position, "");
            // Re-adding the watcher after setText keeps later typing reported.
            editText.removeTextChangedListener(this);
            editText.setText(leaveMessage);
            editText.addTextChangedListener(this);
            tvShopingName.setText(mData.getProduct().get(position).getStoreinfo().getStorename());
            tvGoodsNumber.setText("共" + mData.getProduct().get(position).getStoreinfo().getBuynum() + "件商品");
            // A new image adapter is built on each bind, since both its list and its click handler
            // depend on this row's store.
            mAdapter = new ShopOrderInfoImageAdapter(mContext, mData.getProduct().get(position).getList(), new CommonViewHolder.onItemCommonClickListener() {
                @Override
                public void onItemClickListener(int goodsPosition) {
                    // The details screen is opened for a result with request code 0, carrying the
                    // tapped product's class id and id.
                    mContext.startActivityForResult(new Intent(mContext, ShopDetailsActivity.class)
                            .putExtra(Constant.CLASS_ID, mData.getProduct().get(position).getList().get(goodsPosition).getClassid())
                            .putExtra(Constant.ID, mData.getProduct().get(position).getList().get(goodsPosition).getId()), 0);
                }

                @Override
                public void onItemLongClickListener(int goodsPosition) {

                }
            });
            recyclerView.setAdapter(mAdapter);
            // Every store row gets the order's delivery list; once the inner list binds a selected
            // or default option, onExpressType sets psType.
            expressAdapder.setData(mData.getKuaidi());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The message is cached so that a later express change reports it too, and kept per
            // store for rebinds. It is empty until the first edit.
            leaveMessage = s.toString();
            // Stored before the report, so a rebind shows this text even when no listener is set.
            messages.put(index, leaveMessage);
            if (listener != null) {
                listener.onEditUpdata(leaveMessage, psType, index);
            }

        }


        @Override
        public void onExpressType(String psType) {
            // Saved so that later message edits report this delivery choice too; the report
            // carries the message cached for this row.
            this.psType = psType;
            if (listener != null) {
                listener.onEditUpdata(leaveMessage, this.psType, index);
            }
        }
    }

    private ViewUpdata listener;

    /**
     * position is the store row index; the express type may be null before its first update.
     */
    public interface ViewUpdata {
        void onEditUpdata(String leaveMessage, String expressType, int position);

    }

    public void setOnViewUpdata(ViewUpdata listener) {
        this.listener = listener;
    }
}
