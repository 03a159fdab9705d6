/*
 * Feeds the indexing library's list two kinds of rows: a header row per index group and a content
 * row per school. Each kind has its own layout and holder, and the library decides which row goes
 * where.
 */
package com.calmerel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calmerel.beans.SchoolListBean;
import com.calmerel.grwd.R;

import me.yokeyword.indexablerv.IndexableAdapter;

/**
 * Rows of the A-Z school list: a letter row per group, then one row per school with its logo and
 * name. The same rows serve the "附近大学" header group.
 */
public class CityAdapter extends IndexableAdapter<SchoolListBean.ResultBean.DataBean> {

    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * One inflater is made from the context and reused for every row.
     */
    public CityAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Header rows are requested by the library once for each index group.
     */
    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        return new TitleViewHolder(mInflater.inflate(R.layout.item_city_title, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        return new ContentViewHolder(mInflater.inflate(R.layout.item_city_school, parent, false));
    }

    /**
     * Only the group's index title is written; the header row has no other state to reset.
     */
    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((TitleViewHolder) holder).tvTitle.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, SchoolListBean.ResultBean.DataBean entity) {
        ContentViewHolder vh = (ContentViewHolder) holder;
        vh.tvName.setText(entity.getSchoolname());
        // Glide loads the logo url asynchronously and cancels any earlier load on the same view,
        // so a recycled row does not end up showing a previous school's logo.
        Glide.with(mContext).load(entity.getLogo()).into(vh.ivLogo);
    }

    /**
     * Looks up the title view once per holder so that rebinding skips findViewById.
     */
    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        TitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_city_title);
        }
    }

    /**
     * Caches the logo and name views for reuse when the row is recycled.
     */
    private static class ContentViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo;
        TextView tvName;

        ContentViewHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.iv_city_school_logo);
            tvName = itemView.findViewById(R.id.tv_city_school_name);
        }
    }
}
