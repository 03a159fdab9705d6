/*
 * Lists the order numbers belonging to a payment, one row per entry, using a common base adapter
 * with a fixed row layout.
 */
package com.calmerel.adapter;

import android.content.Context;
import android.util.Log;

import com.calmerel.adapter.viewHolder.CommonViewHolder;
import com.calmerel.beans.PayBean;
import com.calmerel.grwd.R;

import java.util.List;

public class PayOrderNumberAdapter extends CommonRecycleAdapter {
    public PayOrderNumberAdapter(Context context, List dataList) {
        super(context, dataList, R.layout.item_pay_order_number);
        // Kept here as a typed list so that bindData can read each entry's order number.
        mData = dataList;
    }

    List<PayBean.ResultBean.DdinfoBean> mData;

    @Override
    public void bindData(CommonViewHolder holder, int position) {
        Log.d("PayOrderNumberAdapter", "----------");
        // Each row shows the order number of the entry at its position.
        holder.setText(R.id.tv_number, mData.get(position).getDdno());
    }
}
