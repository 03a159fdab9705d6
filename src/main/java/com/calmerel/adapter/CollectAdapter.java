/*
 * Lists collect entries by title in a RecyclerView, followed by a footer row that shows a spinner
 * or a finished message depending on setLoad. In edit mode each row shows a select icon, and
 * tapping it toggles that row and reports its position and favaid to OnItemSelectListener.
 * Selection is kept by favaid in the selected set, so a recycled holder shows its new row's own
 * state. setFullSelect asks for every row to be selected or deselected once, applied as rows bind
 * and tracked in applied. Rows with the same favaid share one selection.
 */
package com.calmerel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.calmerel.beans.CollectBean;
import com.calmerel.grwd.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private OnItemClickListener mOnItemClickListener;
    private static int LOAD_MORE=0;
    private static int LOAD_FINISH=1;
    private static int CONTENT=2;
    private List<CollectBean.ResultBean.DataBean> mData;
    private Context mContext;
    private boolean isLoad=true;
    /**
     * Read only in CollectViewHolder.setData, so after setEdit the icon appears or hides only on
     * rows bound afterwards.
     */
    private boolean isEdit=false;
    /**
     * The value -1 leaves each row's own selection alone. The value 0 deselects and 1 selects each
     * row the first time it is bound after setFullSelect; later binds show its own selection.
     */
    private int isFullSelect=-1;
    private CollectViewHolder viewHolder;
    /**
     * The favaids of the selected rows, so a recycled holder shows its new row's own selection.
     */
    private Set<String> selected = new HashSet<>();
    // The favaids of the rows isFullSelect has been applied to since it was set.
    private Set<String> applied = new HashSet<>();
    private OnItemSelectListener mOnItemSelectListener;

    public CollectAdapter(Context context){
        mContext=context;
    }

    /**
     * selected and applied are not cleared here. A favaid that also appears in the new list keeps
     * its selection.
     */
    public void setData(List<CollectBean.ResultBean.DataBean> data){
        mData = data;
        notifyDataSetChanged();
    }
    public void setLoad(boolean load){
        isLoad=load;
    }
    public void setEdit(boolean isEdit){
        this.isEdit = isEdit;
    }
    /**
     * Clearing applied makes every favaid eligible again for the full select or deselect on its
     * next bind. Nothing is notified, so rows already on screen change only when they rebind.
     * Example: after setFullSelect(1), binding three rows adds each favaid to applied and selected
     * and fires onItemSelect once per row. Rebinding row 0 later finds its favaid in applied and
     * reads selected instead.
     */
    public void setFullSelect(int isFullSelect){
        this.isFullSelect = isFullSelect;
        applied.clear();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        if (viewType==CONTENT){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_collect,parent,false);
            holder = new CollectViewHolder(view);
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding refreshes the holder's title, icon visibility, stored position and selection
        // flag.
        if (holder instanceof CollectViewHolder){
            ((CollectViewHolder)holder).setData(position);
            setClick(holder);
        }
    }

    @Override
    public int getItemCount() {
        // Same rule as the footer layout: size plus one footer row, and zero rows for a null list.
        return mData==null ?0: mData.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType=0;
        // position == size marks the last row, the footer; all earlier positions are content rows.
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

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    public interface OnItemSelectListener{
        void onItemSelect(int postion,String favaId);
        void onItemCancelSelect(int postion,String favaId);
    }

    public void setOnItemSelectkListener(OnItemSelectListener mOnItemSelectListener) {
        this.mOnItemSelectListener = mOnItemSelectListener;
    }

    /**
     * Only whole-row clicks are handled here. Taps on the select icon go to
     * CollectViewHolder.onClick.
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
        }
    /**
     * Holds the bound position and the selection flag of that row, taken from selected on every
     * bind but the first after a full select or deselect.
     */
    private class CollectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv;
        ImageView ivSelect;
        int position;
        boolean isSelect=false;
        public CollectViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_title);
            ivSelect = (ImageView)itemView.findViewById(R.id.iv_select);
            // The holder handles taps on the icon only, so selection changes never pass through
            // mOnItemClickListener.
            ivSelect.setOnClickListener(this);
        }

        public void setData(int position){
            // Kept so that onClick can find this row's favaid; it is the position at the last
            // bind, not read at tap time.
            this.position = position;
            tv.setText(mData.get(position).getTitle());
            if(isEdit){
                ivSelect.setVisibility(View.VISIBLE);
            }else{
                ivSelect.setVisibility(View.GONE);
            }
            // Select callbacks fire while binding, so the listener hears about a row only when it
            // is bound: once after each full select or deselect, and rows off screen are not
            // reported.
            if(isFullSelect==0&&applied.add(mData.get(position).getFavaid())){
                ivSelect.setImageResource(R.mipmap.round_not_select);
                isSelect=false;
                selected.remove(mData.get(position).getFavaid());
                if(mOnItemSelectListener!=null){
                    mOnItemSelectListener.onItemCancelSelect(position,mData.get(position).getFavaid());
                }
            }else if(isFullSelect==1&&applied.add(mData.get(position).getFavaid())){
                ivSelect.setImageResource(R.mipmap.agree);
                isSelect=true;
                selected.add(mData.get(position).getFavaid());
                if(mOnItemSelectListener!=null){
                    mOnItemSelectListener.onItemSelect(position,mData.get(position).getFavaid());
                }
            }else{
                // Used when isFullSelect is -1 or the favaid was already applied. For example, a
                // holder recycled from a selected row to an unselected one reads false here and
                // shows round_not_select.
                isSelect=selected.contains(mData.get(position).getFavaid());
                ivSelect.setImageResource(isSelect?R.mipmap.agree:R.mipmap.round_not_select);
            }
        }



        @Override
        public void onClick(View v) {
            // The toggle follows isSelect as set at the last bind. selected is updated along with
            // it, so later binds of this favaid show the same state.
            if(isSelect){
                ivSelect.setImageResource(R.mipmap.round_not_select);
                isSelect=false;
                selected.remove(mData.get(position).getFavaid());
                if(mOnItemSelectListener!=null){
                    mOnItemSelectListener.onItemCancelSelect(position,mData.get(position).getFavaid());
                }
            }else{
                ivSelect.setImageResource(R.mipmap.agree);
                isSelect=true;
                selected.add(mData.get(position).getFavaid());
                if(mOnItemSelectListener!=null){
                    mOnItemSelectListener.onItemSelect(position,mData.get(position).getFavaid());
                }
            }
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
}
