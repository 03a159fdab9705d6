/*
 * Shows brand stores in a RecyclerView, each row holding a name and an image loaded with Glide,
 * followed by one footer row. The footer shows either a loading spinner or a "load finished"
 * layout. The row count is the data size plus one, and getItemViewType picks the footer type for
 * the last position from the isLoad flag. onCreateViewHolder then inflates the layout matching
 * that type. Content rows get click and long-click listeners during binding, and these report the
 * holder's position. No rows appear until setData supplies a non-null list.
 */
package com.calmerel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.calmerel.beans.BrandTradeBean;
import com.calmerel.grwd.R;
import com.calmerel.ui.widget.RoundImageView;

import java.util.List;

public class BrandTradeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemClickListener mOnItemClickListener;
    /**
     * getItemViewType returns one of these codes and onCreateViewHolder inflates by the same code,
     * so the three values must stay distinct.
     */
    private static int LOAD_MORE=0;
    private static int CONTENT=1;
    private static int LOAD_FINISH=2;
    private List<BrandTradeBean.ResultBean.DataBean>mData;
    private Context mContext;
    /**
     * True while more pages may follow, which makes the footer a spinner; setLoad(false) makes it
     * the finished footer. setLoad does not notify, so the change shows when the footer's view
     * type is next asked for.
     */
    private boolean isLoad=true;
    public BrandTradeAdapter(Context context){
        mContext=context;
    }

    /**
     * The list is kept by reference, and notifyDataSetChanged makes every visible row rebind.
     */
    public void setData(List<BrandTradeBean.ResultBean.DataBean>data){
        mData = data;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        if (viewType==CONTENT){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_brand_trand,parent,false);
            holder = new brandeTradeViewHolder(view);
        }else if (viewType==LOAD_MORE){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_footer,parent,false);
            holder = new Footer(view);
        }else if(viewType==LOAD_FINISH){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_footer_load_finish,parent,false);
            holder = new LoadFinish(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof brandeTradeViewHolder) {
            ((brandeTradeViewHolder) holder).tv.setText(mData.get(position).getStorename());
            // Glide shows s_def until the image from getSotrepic has loaded.
            Glide.with(mContext).load(mData.get(position).getSotrepic())
                    .placeholder(R.mipmap.s_def)
                    .into(((brandeTradeViewHolder) holder).iv);
            setClick(holder);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so getItemViewType, which reads mData.size(), is not called
        // before setData. For example, 5 stores give 6 rows: positions 0 to 4 are content and
        // position 5 is the footer.
        return mData==null ?0: mData.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType=0;
        // position+1 == size+1 reduces to position == size, the last row. With 5 stores, only
        // position 5 matches.
        if(position+1==(mData.size()+1)){
            if(isLoad){
                viewType=LOAD_MORE;
            }else{
                viewType=LOAD_FINISH;
            }
        }else{
            viewType=CONTENT;
        }
        return viewType;
    }

    /**
     * Content row holder: tv takes the store name and iv takes the store image.
     */
    class brandeTradeViewHolder extends RecyclerView.ViewHolder{
        RoundImageView iv;
        TextView tv;
        public brandeTradeViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_brand_name);
            iv = (RoundImageView) itemView.findViewById(R.id.iv_brand_img);

        }
    }

    public class Footer extends RecyclerView.ViewHolder {
        SpinKitView spinKitView;
        public Footer(View itemView) {
            super(itemView);
            spinKitView = (SpinKitView) itemView.findViewById(R.id.spinkitview);
        }

    }

    public class LoadFinish extends RecyclerView.ViewHolder{
        TextView tvLoadFinish;
        public LoadFinish(View itemView) {
            super(itemView);
            tvLoadFinish = (TextView) itemView.findViewById(R.id.tv_load_finish);
        }
    }
    public void setLoad(boolean load){
        isLoad=load;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view,int postion);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    /**
     * Listeners are attached only if they were set before the row is bound; a listener set later
     * applies once rows rebind. The position is read from getLayoutPosition at click time, so it
     * follows the row if items move.
     */
    private void setClick(final RecyclerView.ViewHolder holder){
        if(mOnItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int postion = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, postion);
                }
            });
        }
        if(mOnItemLongClickListener!=null){
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int postion = holder.getLayoutPosition();
                    mOnItemLongClickListener.onItemLongClick(holder.itemView, postion);
                    // Returning true consumes the long press, so no ordinary click fires after it.
                    return true;
                }
            });
        }
    }
}
