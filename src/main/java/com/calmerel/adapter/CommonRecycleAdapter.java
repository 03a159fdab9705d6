/*
 * Every row inflates the same layout, and subclasses fill it through bindData.
 */
package com.calmerel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmerel.adapter.viewHolder.CommonViewHolder;

import java.util.List;

/**
 * A one-layout list: every row inflates layoutId and is filled by the subclass in bindData.
 */
public abstract class CommonRecycleAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    protected Context mContext;
    /**
     * Kept by reference; subclasses read it in bindData and must call a notify method after
     * changing it.
     */
    protected List dataList;
    private int layoutId;

    public CommonRecycleAdapter(Context context, List dataList, int layoutId) {
        this.mContext = context;
        this.dataList = dataList;
        this.layoutId = layoutId;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        bindData(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * position indexes dataList, and the holder may be a recycled row, so every view it shows must
     * be set again.
     */
    public abstract void bindData(CommonViewHolder holder, int position);
}
