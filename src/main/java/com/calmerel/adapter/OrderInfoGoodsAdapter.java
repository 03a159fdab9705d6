/*
 * Binds order line items into the shared CommonRecycleAdapter row layout, writing each product's
 * title and a "price x quantity = subtotal" line.
 */
package com.calmerel.adapter;

import android.content.Context;

import com.calmerel.adapter.viewHolder.CommonViewHolder;
import com.calmerel.beans.SubmitOrderToInfoBean;
import com.calmerel.grwd.R;

import java.util.List;

public class OrderInfoGoodsAdapter extends CommonRecycleAdapter {

    List<SubmitOrderToInfoBean.ResultBean.ProductBean> data;

    public OrderInfoGoodsAdapter(Context context, List data) {
        super(context, data, R.layout.item_order_info_goods);

        // The same list is kept under the product type so bindData can read product fields. Any
        // element that is not a ProductBean fails the cast at get().
        this.data = data;
    }

    @Override
    public void bindData(CommonViewHolder holder, int position) {
        // The three values are joined as text with no arithmetic. For example, price 12.5, buynum
        // 2 and thistotal 25 show as "12.5x2=25".
        holder.setText(R.id.tv_goods_title, data.get(position).getTitle())
                .setText(R.id.tv_goods_price, data.get(position).getPrice() +
                        "x" + data.get(position).getBuynum() + "=" + data.get(position).getThistotal());
    }
}
