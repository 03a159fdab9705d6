/*
 * Drives the picture grid from a shared list plus an optional trailing add cell. Clicks report
 * positions read at tap time, and the listener edits the list and then refreshes the adapter.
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
import com.calmerel.grwd.R;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid of the publish screens: the chosen pictures, each with a delete button, then a
 * "+" cell while fewer than selectMax are chosen. The "+" cell reports onAddPicClick(0, position)
 * and a delete button onAddPicClick(1, position); the listener changes the list itself.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    /**
     * Both view types inflate the same layout and differ only in which children are visible.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private Context mContext;
    /**
     * Starts empty so that counting works before setList is called.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Nine pictures by default; once the list reaches this size, the add cell goes away.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mContext = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * The list is kept by reference, so removals made by the listener show after
     * notifyDataSetChanged.
     */
    public void setList(List<LocalMedia> list) {
        // The adapter does not refresh itself here; the caller must call notifyDataSetChanged
        // after setting the list.
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With 3 pictures and selectMax 9 the count is 4, the extra slot being the add cell; with
        // 9 pictures the count stays 9. If selectMax is lowered below the list size, no add cell
        // appears and every picture is still shown.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot just past the last picture is the add cell, and that slot exists only
        // while the count includes it.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Visibility is set on every bind so that a reused holder never keeps its earlier
        // children's state.
        if (getItemViewType(position) == TYPE_ADD) {
            holder.ivPicture.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.GONE);
            holder.tvAdd.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add cell always sends type 0; its position equals the current list size.
                    mOnAddPicClickListener.onAddPicClick(0, holder.getAdapterPosition());
                }
            });
        } else {
            holder.tvAdd.setVisibility(View.GONE);
            holder.ivPicture.setVisibility(View.VISIBLE);
            holder.tvDelete.setVisibility(View.VISIBLE);
            // The compressed file when there is one, else the picked file.
            LocalMedia media = list.get(position);
            // The compressed file is used whenever a compressed path is set.
            String path = media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
            Glide.with(mContext).load(path).centerCrop().into(holder.ivPicture);
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not at bind time, so it stays right after
                    // earlier pictures have been removed; a holder that is leaving the list
                    // reports nothing.
                    int index = holder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION) {
                        mOnAddPicClickListener.onAddPicClick(1, index);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on a picture are ignored until an item listener is set.
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                    }
                }
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPicture;
        TextView tvAdd;
        TextView tvDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.iv_grid_picture);
            tvAdd = itemView.findViewById(R.id.tv_grid_add);
            tvDelete = itemView.findViewById(R.id.tv_grid_delete);
        }
    }

    /**
     * type 0: add pictures; type 1: remove the picture at position.
     */
    public interface onAddPicClickListener {
        void onAddPicClick(int type, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
