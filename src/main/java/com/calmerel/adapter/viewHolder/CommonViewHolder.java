/*
 * Finds each child view once, caches it by id, and exposes chained setters that fill a row in one
 * statement. Setting a click listener routes both taps and long presses through this holder, which
 * reports the row's position at the moment of the event.
 */
package com.calmerel.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Holder for CommonRecycleAdapter rows. Child views are looked up once by id and cached; the
 * setters return this so a row is filled in one chain.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Keyed by view id; it fills lazily as the setters are first used for each id.
     */
    private SparseArray<View> views = new SparseArray<>();
    private onItemCommonClickListener commonClickListener;

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public CommonViewHolder setText(int id, String text) {
        TextView tv = getView(id);
        tv.setText(text);
        return this;
    }

    /**
     * Shows a local image resource.
     */
    public CommonViewHolder setLocalityImageResource(int id, int resId) {
        ImageView iv = getView(id);
        iv.setImageResource(resId);
        return this;
    }

    /**
     * Loads an image from a url with Glide.
     */
    public CommonViewHolder setImageResource(int id, String url) {
        ImageView iv = getView(id);
        // Glide ties the load to the row's context and cancels any earlier load into the same
        // ImageView.
        Glide.with(itemView.getContext()).load(url).into(iv);
        return this;
    }

    /**
     * Row taps and long presses report the row's current adapter position.
     */
    public CommonViewHolder setCommonClickListener(onItemCommonClickListener commonClickListener) {
        this.commonClickListener = commonClickListener;
        // This holder is both listeners, so setting it again just swaps the callback target.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        return this;
    }

    @Override
    public void onClick(View v) {
        // A row that is being removed or has not been laid out out yet has no position, so the tap
        // is dropped.
        if (commonClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            commonClickListener.onItemClickListener(getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (commonClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            commonClickListener.onItemLongClickListener(getAdapterPosition());
            // Returning true consumes the long press, so no ordinary tap follows it.
            return true;
        }
        return false;
    }

    public interface onItemCommonClickListener {
        void onItemClickListener(int position);

        void onItemLongClickListener(int position);
    }
}
