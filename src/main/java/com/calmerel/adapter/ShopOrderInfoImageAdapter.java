/*
 * Binds each product of a store order to a single image item layout, passing its titlepic to the
 * holder's image view and attaching the given click listener.
 */
package com.calmerel.adapter;

import android.content.Context;

import com.calmerel.adapter.viewHolder.CommonViewHolder;
import com.calmerel.beans.ShopOrderInfoBean;
import com.calmerel.grwd.R;

import java.util.List;

public class ShopOrderInfoImageAdapter extends CommonRecycleAdapter {

    private CommonViewHolder.onItemCommonClickListener commonClickListener;
    private List<ShopOrderInfoBean.ResultBean.ProductBean.ListBean> mData;

    public ShopOrderInfoImageAdapter(Context context, List dataList,CommonViewHolder.onItemCommonClickListener commonClickListener) {
        super(context, dataList, R.layout.item_shop_order_info_image);
        this.commonClickListener=commonClickListener;
        // The same list is kept with its element type so bindData can read each product's
        // titlepic.
        mData=dataList;
    }

    @Override
    public void bindData(CommonViewHolder holder, int position) {
        holder.setImageResource(R.id.iv, mData.get(position).getTitlepic())
                .setCommonClickListener(commonClickListener);
    }
}
