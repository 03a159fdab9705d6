/*
 * Shows search results in a RecyclerView. The whole list uses one of two row styles, chosen by
 * setViewType, and one footer row follows that shows a loading spinner or a load-finished message.
 * The setters return the adapter so calls can be chained. Style 1 rows show the poster, prices,
 * like and message counts and a grid of pictures. Style 2 rows show a single picture with title,
 * price and time. Row taps go to one listener with the row's position.
 */
package com.calmerel.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.calmerel.beans.SearchBean;
import com.calmerel.grwd.R;
import com.calmerel.ui.widget.CircleImageView;
import com.calmerel.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * The footer types use 10 and 11 so they never clash with the content types 1 and 2.
     */
    private static int LOAD_MORE = 10;  //加载更多的状态
    private static int LOAD_FINISH = 11;  //加载完成
    private static int HOME_ITEM = 1;//主页的数据类型
    private static int SHOP_ITEM = 2;//求购
    private List<SearchBean.ResultBean.DataBean> mData;
    private boolean isLoad = true;
    /**
     * Content row type set by the caller and used for every non-footer row; only HOME_ITEM (1) and
     * SHOP_ITEM (2) have a matching holder in onCreateViewHolder.
     */
    private int viewType;

    public SearchAdapter(Context context) {
        mContext = context;
    }

    public SearchAdapter setData(List<SearchBean.ResultBean.DataBean> data) {
        mData = data;
        // Refreshes all rows, the footer included.
        notifyDataSetChanged();
        return this;
    }


    public SearchAdapter setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    public SearchAdapter setLoad(boolean load) {
        // No refresh happens here; the footer type switches the next time the adapter is notified.
        isLoad = load;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        //主页的数据类型
        if (viewType == HOME_ITEM) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_unused_list, parent, false);
            holder = new HomeContentHolder(view);
            //求购
        } else if (viewType == SHOP_ITEM) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer rows get neither data nor click handling, so only the two content holders are
        // bound.
        if (holder instanceof HomeContentHolder) {
            ((HomeContentHolder) holder).setData(position);
            setClick(holder);
        } else if (holder instanceof ContentTradeViewHolder) {
            ((ContentTradeViewHolder) holder).setListData(position);
            setClick(holder);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row holds the footer; a null list gives 0 rows.
        return mData == null ? 0 : mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last row, where position equals mData.size(), is the footer. With 5 results and
        // viewType 2, positions 0–4 are type 2, and position 5 is type 10 while isLoad is true,
        // else 11.
        return (position + 1 == mData.size() + 1) ? (isLoad ? LOAD_MORE : LOAD_FINISH) : viewType;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private void setClick(final RecyclerView.ViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it stays correct after rows move.
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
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

    /**
     * viewType==1的类型
     */
    private class HomeContentHolder extends RecyclerView.ViewHolder {

        public CircleImageView mIvUserName;
        public TextView mTvUserName;
        public TextView mTvTime;
        public TextView mTvPrice;
        public TextView mTvTprice;
        public NineGridView mNineGridView;
        public TextView mTvTitle;
        public TextView mTvAddress;
        public TextView mTvClick;
        public TextView mTvLeaveMessage;

        public HomeContentHolder(View itemView) {
            super(itemView);
            mIvUserName = (CircleImageView) itemView.findViewById(R.id.iv_user_name);
            mTvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mTvTprice = (TextView) itemView.findViewById(R.id.tv_tprice);
            mNineGridView = (NineGridView) itemView.findViewById(R.id.nineGridView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            mTvClick = (TextView) itemView.findViewById(R.id.tv_click);
            mTvLeaveMessage = (TextView) itemView.findViewById(R.id.tv_leave_message);
        }

        public void setData(int position) {
            mTvUserName.setText(mData.get(position).getUsername());
            // The timestamp goes through DateUtils twice, first stampToDate and then fromToday,
            // and that result is shown as it is.
            mTvTime.setText(DateUtils.fromToday(DateUtils.stampToDate(mData.get(position).getTimestamp())));
            mTvPrice.setText("￥" + mData.get(position).getPrice());
            // The tprice value gets the same currency sign and is drawn struck through.
            mTvTprice.setText("￥" + mData.get(position).getTprice());
            // Strike-through is added to the paint's flags, keeping the others such as anti-aliasing.
            mTvTprice.getPaint().setFlags(mTvTprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The like and message counts follow the fixed labels 点赞 and 留言.
            mTvClick.setText("点赞" + mData.get(position).getOnclick());
            mTvLeaveMessage.setText("留言" + mData.get(position).getPlnum());
            // The title is parsed as HTML, so markup in it is rendered rather than shown as raw
            // tags.
            mTvTitle.setText(Html.fromHtml(mData.get(position).getTitle()));
            initImgContent(position);

        }


        private void initImgContent(int position) {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            // Uses the extra pictures when there are any and otherwise falls back to the single
            // title picture, so the grid always gets at least one image. With 5 extra pictures,
            // indices 0, 1 and 2 are used; with 2, both are used.
            if (mData.get(position).getMorepic().size() != 0) {
                // at most three pictures are shown
                for (int i = 0; i < 3 && i < mData.get(position).getMorepic().size(); i++) {
                    ImageInfo info = new ImageInfo();

                    // The same URL serves as both thumbnail and full image, so the preview opens
                    // the same picture.
                    info.setThumbnailUrl(mData.get(position).getMorepic().get(i).getUrl());
                    info.setBigImageUrl(mData.get(position).getMorepic().get(i).getUrl());
                    imageInfo.add(info);
                }
            } else {
                Log.e("ListContentHolder", mData.get(position).getTitlepic());
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(mData.get(position).getTitlepic());
                info.setBigImageUrl(mData.get(position).getTitlepic());
                imageInfo.add(info);
            }
            // A new adapter is set on each bind, replacing the images this reused holder showed
            // for an earlier result.
            mNineGridView.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
        }
    }

    /**
     * viewType==2 的类型
     */
    public class ContentTradeViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivGoodsImg;
        public TextView tvGoodsTitle;
        public TextView tvGoodsPrice;
        public TextView tvGoodsTime;

        public ContentTradeViewHolder(View itemView) {
            super(itemView);

            ivGoodsImg = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            tvGoodsTitle = (TextView) itemView.findViewById(R.id.tv_goods_title);
            tvGoodsPrice = (TextView) itemView.findViewById(R.id.tv_goods_price);
            tvGoodsTime = (TextView) itemView.findViewById(R.id.tv_goods_time);

        }

        public void setListData(int position) {
            // The title is parsed as HTML, as in the other row style.
            tvGoodsTitle.setText(Html.fromHtml(mData.get(position).getTitle()));
            tvGoodsPrice.setText("￥" + mData.get(position).getPrice());
            tvGoodsTime.setText(DateUtils.fromToday(DateUtils.stampToDate(mData.get(position).getTimestamp())));
            // Glide loads the title picture asynchronously, scales it to fill the image view and
            // crops the overflow. Loading into the view also replaces any earlier request made for
            // this reused holder.
            Glide.with(mContext).load(mData.get(position).getTitlepic()).centerCrop().into(ivGoodsImg);

        }
    }


}
