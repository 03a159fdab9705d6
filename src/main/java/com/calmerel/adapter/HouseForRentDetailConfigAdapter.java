/*
 * Shows a rental's amenities from a string array, one cell per entry, each with the entry's text
 * and an icon picked by an exact match against a fixed set of Chinese amenity names. setData swaps
 * in a new array and redraws every cell. The inner holder reads the adapter's array at bind time,
 * so an array changed in place shows stale cells until setData or another notify runs.
 */
package com.calmerel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmerel.grwd.R;

public class HouseForRentDetailConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays null until setData is called. While it is null, getItemCount returns 0 and no cell is
     * bound.
     */
    private String[] mData;
    private Context mContext;

    public HouseForRentDetailConfigAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's array reference and refreshes all cells. Passing null empties the list.
     */
    public void setData(String[] data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_house_details_config, parent, false);
        return new HouseForRentDetailConfigHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HouseForRentDetailConfigHolder) {
            ((HouseForRentDetailConfigHolder) holder).setData(position);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.length;
    }

    private class HouseForRentDetailConfigHolder extends RecyclerView.ViewHolder {

        public ImageView mIvConfig;                  //图标
        public TextView mTvConfig;                   //标题

        public HouseForRentDetailConfigHolder(View itemView) {
            super(itemView);

            mIvConfig = (ImageView) itemView.findViewById(R.id.iv_config);
            mTvConfig = (TextView) itemView.findViewById(R.id.tv_config);
        }

        /**
         * The raw text is shown first, so an unmatched entry still displays its name with no icon.
         * One branch below overrides the text.
         */
        public void setData(int position) {
            mTvConfig.setText(mData[position]);
            // Entries must be non-null, because equals is called on each one. Matching is exact,
            // so extra spaces or other wording show no icon.
            if (mData[position].equals("床")) {
                mIvConfig.setImageResource(R.mipmap.bed);
            } else if (mData[position].equals("暖气")) {
                mIvConfig.setImageResource(R.mipmap.heating);
            } else if (mData[position].equals("宽带网")) {
                mIvConfig.setImageResource(R.mipmap.broadband);
            } else if (mData[position].equals("电视")) {
                mIvConfig.setImageResource(R.mipmap.tv);
            } else if (mData[position].equals("冰箱")) {
                mIvConfig.setImageResource(R.mipmap.freezer);
            } else if (mData[position].equals("空调")) {
                mIvConfig.setImageResource(R.mipmap.air_conditioning);
            } else if (mData[position].equals("热水器")) {
                mIvConfig.setImageResource(R.mipmap.calorifier);
            } else if (mData[position].equals("洗衣机")) {
                mIvConfig.setImageResource(R.mipmap.washing_machine);
            } else if (mData[position].equals("微波炉")) {
                mIvConfig.setImageResource(R.mipmap.microwave_oven);
            } else if (mData[position].equals("沙发")) {
                mIvConfig.setImageResource(R.mipmap.sofa);
            } else if (mData[position].equals("衣柜")) {
                mIvConfig.setImageResource(R.mipmap.chest);
            } else if (mData[position].equals("可做饭")) {
                mIvConfig.setImageResource(R.mipmap.cooking);
            } else if (mData[position].equals("独立卫生间")) {
                // This is the only entry whose label is replaced, with a shorter form of the text
                // set above. Its icon is set as usual.
                mTvConfig.setText("独卫");
                mIvConfig.setImageResource(R.mipmap.toilet);
            } else if (mData[position].equals("阳台")) {
                mIvConfig.setImageResource(R.mipmap.balcony);
            } else {
                // Holders are recycled, so the icon is cleared explicitly. Without this, an
                // unmatched entry would keep the icon from whatever row this view showed before.
                mIvConfig.setImageDrawable(null);
            }
        }
    }
}
