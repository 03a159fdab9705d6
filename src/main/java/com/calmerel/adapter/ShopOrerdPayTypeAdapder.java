/*
 * Shows a shop order's payment options as a single-choice list and reports the chosen option's
 * payid through PayTypeListener. setData swaps in the list and redraws. Each bind fills the name,
 * words and icon, and marks the row selected when isdefault is "1" or checked is non-empty; a
 * selected row also reports its payid at once. Tapping a row's select icon rewrites the flags of
 * every item so only that one is marked, then redraws and reports it. The selection lives in the
 * beans themselves, so the caller's list is changed in place.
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

import com.bumptech.glide.Glide;
import com.calmerel.beans.ShopOrderInfoBean;
import com.calmerel.grwd.R;

import java.util.List;

public class ShopOrerdPayTypeAdapder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only the reference is stored, and the click handler rewrites isdefault and checked on these
     * items directly.
     */
    private List<ShopOrderInfoBean.ResultBean.PaytypeBean> mData;

    private Context mContext;
    /**
     * May be null, in which case setPayType drops the report.
     */
    private PayTypeListener listener;

    public ShopOrerdPayTypeAdapder(Context context, PayTypeListener listener) {
        this.listener = listener;
        this.mContext = context;
    }

    public void setData(List<ShopOrderInfoBean.ResultBean.PaytypeBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_order_pay, parent, false);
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
        return mData == null ? 0 : mData.size();
    }


    private class PayViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivPayImg;
        public TextView tvPayName;
        public TextView tvPayInfo;
        public ImageView ivSelect;

        public PayViewHolder(View itemView) {
            super(itemView);
            ivPayImg = (ImageView) itemView.findViewById(R.id.iv_pay_img);
            tvPayName = (TextView) itemView.findViewById(R.id.tv_pay_name);
            tvPayInfo = (TextView) itemView.findViewById(R.id.tv_pay_info);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
        }

        public void setData(final int position) {
            tvPayName.setText(mData.get(position).getPayname());
            tvPayInfo.setText(mData.get(position).getWords());
            Glide.with(mContext).load(mData.get(position).getIcon()).into(ivPayImg);
            String disabled = mData.get(position).getDisabled();
            // A selected row reports its payid on every bind, so the listener can hear the same
            // payid more than once, for example again on the redraw that follows a tap.
            if (mData.get(position).getIsdefault().equals("1") || !TextUtils.isEmpty(mData.get(position).getChecked())) {
                ivSelect.setImageResource(R.mipmap.agree);
                setPayType(mData.get(position).getPayid());
            } else {
                ivSelect.setImageResource(R.mipmap.round_not_select);
            }
            // A disabled row shows the disabled icon whatever its selection, and its select icon
            // ignores taps; on any other row it takes taps again.
            ivSelect.setEnabled(true);
            // Any non-empty disabled value counts as disabled.
            if (!TextUtils.isEmpty(disabled) || "disabled".equals(disabled)) {
                ivSelect.setEnabled(false);
                ivSelect.setImageResource(R.mipmap.agree_enabled);
            }
            ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every item first keeps at most one row selected. For example, with
                    // three options and a tap on the second, items 0 and 2 get "0" and "", and
                    // item 1 gets "1" and "checked".
                    for (int i = 0; i < mData.size(); i++) {
                        mData.get(i).setIsdefault("0");
                        mData.get(i).setChecked("");
                    }
                    mData.get(position).setIsdefault("1");
                    mData.get(position).setChecked("checked");
                    notifyDataSetChanged();
                    setPayType(mData.get(position).getPayid());
                }
            });
        }
    }

    public interface PayTypeListener {
        void onPayType(String payType);
    }

    private void setPayType(String data) {
        if (listener != null)
            listener.onPayType(data);
    }
}
