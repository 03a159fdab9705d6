/*
 * Feeds a paged list of trade items. Each item gets a row with its title, price, relative post
 * time and a centre-cropped image. One extra footer row at the end shows a spinner while isLoad is
 * true, or a "load finished" row after setLoad(false). getItemCount adds the footer and
 * getItemViewType gives the footer type to the last position only. Row clicks go to the registered
 * listener with the row's layout position.
 */
package com.calmerel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.calmerel.beans.NewTradeBean;
import com.calmerel.grwd.R;
import com.calmerel.utils.DateUtils;

import java.util.List;

public class NewTradeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static int CONTENT = 1;     //内容条目
    private static int LOAD_MORE = 2;     //加载更多
    private static int LOAD_FINISH = 3;     //加载完成

    private Context mContext;
    private List<NewTradeBean.ResultBean.DataBean> mData;
    /**
     * Starts true, so the footer shows the loading spinner until the caller reports that no more
     * pages exist.
     */
    private boolean isLoad = true;
    private OnItemClickListener mOnItemClickListener;

    public NewTradeAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<NewTradeBean.ResultBean.DataBean> data) {
        mData = data;
        // The list must be non-null here, because size() is called for the log line before the
        // refresh.
        Log.d("NewTradeAdapter", "mData.size():" + mData.size());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        Log.d("NewTradeAdapter", "viewType:" + viewType);
        if (viewType == CONTENT) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_01, parent, false);
            holder = new ContentTradeViewHolder(view);
        } else if (viewType == LOAD_MORE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
            holder = new Footer(view);
        } else if (viewType == LOAD_FINISH) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_footer_load_finish, parent, false);
            holder = new LoadFinish(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Footer holders are skipped because they have no per-item data to bind.
        if (holder instanceof ContentTradeViewHolder) {
            ((ContentTradeViewHolder) holder).setListData(mData.get(position));

            // Rows bound before a listener is set get no click handler until they are bound again.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This local shadows the bind parameter and reads the position at click
                        // time, so the reported index matches where the row is now.
                        int position = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(holder.itemView, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row is added for the footer. With 10 items there are 11 rows: positions 0-9 are
        // content and 10 is the footer. A null list shows no footer at all.
        return mData == null ? 0 : mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // position + 1 == size + 1 reduces to position == size, which is true only for the footer
        // row. With size 10, position 10 gives LOAD_MORE or LOAD_FINISH depending on isLoad, and
        // positions 0-9 give CONTENT.
        return position + 1 == mData.size() + 1 ? isLoad ? LOAD_MORE : LOAD_FINISH : CONTENT;
    }

    public class ContentTradeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView ivGoodsImg;         //商品图片
        public TextView tvGoodsTitle;        //商品标题
        public TextView tvGoodsPrice;        //商品价格
        public TextView tvGoodsTime;            //发布时间

        public ContentTradeViewHolder(View itemView) {
            super(itemView);

            ivGoodsImg = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            tvGoodsTitle = (TextView) itemView.findViewById(R.id.tv_goods_title);
            tvGoodsPrice = (TextView) itemView.findViewById(R.id.tv_goods_price);
            tvGoodsTime = (TextView) itemView.findViewById(R.id.tv_goods_time);
        }


        public void setListData(NewTradeBean.ResultBean.DataBean data) {
            tvGoodsTitle.setText(data.getTitle());
            tvGoodsPrice.setText("￥" + data.getPrice());
            // fulltime is handed to DateUtils.fromToday, which supplies the displayed time text.
            tvGoodsTime.setText(DateUtils.fromToday(data.getFulltime()));
            Glide.with(mContext).load(data.getTitlepic()).centerCrop().into(ivGoodsImg);
        }

        @Override
        public void onClick(View v) {
            Toast.makeText(mContext, "更多信息", Toast.LENGTH_SHORT).show();
        }
    }

    public class Footer extends RecyclerView.ViewHolder {

        SpinKitView spinKitView;

        public Footer(View itemView) {
            super(itemView);

            spinKitView = (SpinKitView) itemView.findViewById(R.id.spinkitview);
        }
    }

    public class LoadFinish extends RecyclerView.ViewHolder {

        TextView tvLoadFinish;

        public LoadFinish(View itemView) {
            super(itemView);

            tvLoadFinish = (TextView) itemView.findViewById(R.id.tv_load_finish);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * No notify is sent here, so the footer switches between spinner and finished only on the next
     * refresh, such as the next setData.
     */
    public void setLoad(boolean load) {
        isLoad = load;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        mOnItemClickListener = clickListener;
    }
}
