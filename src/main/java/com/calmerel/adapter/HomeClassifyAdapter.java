/*
 * Fills each classify_item row with the category name from item and the image resource from the
 * supplied list at the same position, and gives every row the same click listener.
 */
package com.calmerel.adapter;

import android.content.Context;

import com.calmerel.adapter.viewHolder.CommonViewHolder;
import com.calmerel.grwd.R;

import java.util.List;

public class HomeClassifyAdapter extends CommonRecycleAdapter {

    private List<Integer> data;
    private String[] item = {"手机数码",
            "电脑",
            "服装鞋帽",
            "美妆",
            "租房",
            "兼职",
            "技能服务",
            "校园生活",
    };
    private CommonViewHolder.onItemCommonClickListener commonClickListener;

    /**
     * The raw list is kept as the image list, whose entries are read as Integer resource ids.
     * Because item holds 8 names, each bound position must be below 8 as well as below the list
     * size.
     */
    public HomeClassifyAdapter(Context context, List dataList, CommonViewHolder.onItemCommonClickListener commonClickListener) {
        super(context, dataList, R.layout.classify_item);
        data = dataList;
        this.commonClickListener = commonClickListener;
    }


    @Override
    public void bindData(CommonViewHolder holder, int position) {
        holder.setText(R.id.tv_classify_item, item[position])
                .setLocalityImageResource(R.id.iv_classify_item, data.get(position))
                .setCommonClickListener(commonClickListener);
    }
}
