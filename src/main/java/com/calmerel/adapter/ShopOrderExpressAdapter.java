/*
 * Lists delivery options with a name, a price and a select icon, marking the ones whose isdefault
 * is "1" or whose checked string is non-empty. Tapping an icon clears both flags on every option,
 * marks only the tapped one, redraws the list and reports the option's psid to the
 * ExpressListener. Binding a marked row also reports its psid, so a default choice reaches the
 * listener without any tap.
 */
package com.calmerel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmerel.beans.ShopOrderInfoBean;
import com.calmerel.grwd.R;

import java.util.List;

public class ShopOrderExpressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The beans themselves hold the selection: the click handler mutates their isdefault and
     * checked fields.
     */
    private List<ShopOrderInfoBean.ResultBean.KuaidiBean> mData;

    public ShopOrderExpressAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ShopOrderInfoBean.ResultBean.KuaidiBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setExpressListener(ExpressListener listener) {
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_order_express, parent, false);
        return new PayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PayViewHolder) {
            ((PayViewHolder) holder).setData(position);
        }
    }

    @Override
    public int getItemCount() {
        // One row per delivery option; no list means no rows.
        return mData == null ? 0 : mData.size();
    }

    private class PayViewHolder extends RecyclerView.ViewHolder {

        public TextView tvPayName;
        public TextView tvPayInfo;
        public ImageView ivSelect;

        public PayViewHolder(View itemView) {
            super(itemView);
            tvPayName = (TextView) itemView.findViewById(R.id.tv_pay_name);
            tvPayInfo = (TextView) itemView.findViewById(R.id.tv_pay_info);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
        }

        public void setData(int position) {
            tvPayName.setText(mData.get(position).getPname());
            tvPayInfo.setText(mData.get(position).getPrice());
            // A row counts as selected when either flag is set; after a tap only the tapped option
            // still has one set.
            if (mData.get(position).getIsdefault().equals("1") || !TextUtils.isEmpty(mData.get(position).getChecked())) {
                ivSelect.setImageResource(R.mipmap.agree);
                // Reported during binding, so each redraw repeats the report for every marked row
                // that is bound.
                setExpressType(mData.get(position).getPsid());
            } else {
                ivSelect.setImageResource(R.mipmap.round_not_select);
            }
            // A new listener is attached on each bind and captures that bind's position, so it
            // always refers to the row currently shown.
            ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every option first keeps at most one marked, e.g. tapping the third
                    // of three options leaves only it with "1" and "checked".
                    for (int i = 0; i < mData.size(); i++) {
                        mData.get(i).setIsdefault("0");
                        mData.get(i).setChecked("");
                    }
                    mData.get(position).setIsdefault("1");
                    mData.get(position).setChecked("checked");
                    // The redraw rebinds the marked row, which reports its psid again through the
                    // binding branch.
                    notifyDataSetChanged();
                    setExpressType(mData.get(position).getPsid());

                }
            });

        }
    }

    /**
     * Reports only when a listener has been registered.
     */
    private void setExpressType(String id) {
        if (listener != null) {
            listener.onExpressType(id);
        }
    }

    private ExpressListener listener;

    public interface ExpressListener {
        void onExpressType(String psid);
    }
}
