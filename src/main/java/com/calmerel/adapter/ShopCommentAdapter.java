/*
 * Shows one row per product where the user picks a 5, 3 or 1 rating and types a comment. Each
 * change is stored in two SparseArrays keyed by row position and sent to the ViewUpdata listener
 * with that position. Binding a row restores both values from those arrays, so text and rating
 * survive view recycling. Both arrays outlive setData, so a new list reuses the values saved for
 * the same positions.
 */
package com.calmerel.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calmerel.beans.SubmitOrderToInfoBean;
import com.calmerel.grwd.R;

import java.util.List;

/**
 * 进行评论
 */
public class ShopCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<SubmitOrderToInfoBean.ResultBean.ProductBean> mData;
    private ShopingCartGoodsAdapter.OnNumberClickListener mOnNumberClickListener;
    // The typed comment and checked rating id per product, shown again when a row is rebound.
    private SparseArray<String> comments = new SparseArray<>();
    private SparseIntArray checkedIds = new SparseIntArray();

    public ShopCommentAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<SubmitOrderToInfoBean.ResultBean.ProductBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_comment, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).setData(position);
        }
    }

    @Override
    public int getItemCount() {
        // No list means no rows; otherwise exactly one row per product.
        return mData == null ? 0 : mData.size();
    }

    /**
     * One row per product. Each change of the rating or the typed comment is kept per product and
     * sent upward with the row index.
     */
    private class CommentViewHolder extends RecyclerView.ViewHolder implements RadioGroup.OnCheckedChangeListener, TextWatcher {

        /**
         * Row position of the current bind; both callbacks store and report under this key.
         */
        int index;
        public TextView mTvTitle;
        public EditText mEtComment;
        public RadioGroup mRadioGroup;

        public CommentViewHolder(View itemView) {
            super(itemView);
            // The title view is looked up by an id from another library's R class.
            mTvTitle = (TextView) itemView.findViewById(io.rong.imkit.R.id.tv_title);
            mEtComment = (EditText) itemView.findViewById(R.id.et_comment);
            mEtComment.addTextChangedListener(this);
            mRadioGroup = (RadioGroup) itemView.findViewById(R.id.radioGroup);
            mRadioGroup.setOnCheckedChangeListener(this);
        }

        /**
         * index is set before the text and rating are restored, because the watcher and check
         * listener stay attached and fire for the current index.
         */
        public void setData(int position) {
            index = position;
            mTvTitle.setText(mData.get(position).getTitle());
            // Products never edited return null here, and setText(null) leaves the field empty;
            // restoring the text runs afterTextChanged, which writes the same value back and
            // reports it to the listener.
            mEtComment.setText(comments.get(position));
            // -1 is the default for products never rated, which clears the group; if this changes
            // the checked button, onCheckedChanged runs and stores the id again.
            mRadioGroup.check(checkedIds.get(position, -1));
        }

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // Every id is stored, including -1 after a clear, but only the three known buttons are
            // reported, as the strings "5", "3" and "1".
            checkedIds.put(index, checkedId);
            if (listener != null) {
                switch (checkedId) {
                    case R.id.rbtn_5:

                        listener.onRadioSelect("5", index);
                        break;
                    case R.id.rbtn_3:
                        listener.onRadioSelect("3", index);
                        break;
                    case R.id.rbtn_1:
                        listener.onRadioSelect("1", index);
                        break;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stored first so a rebind of this position shows the latest text even when no
            // listener is set.
            comments.put(index, s.toString());
            if (listener != null) {
                listener.onEditUpdata(s.toString(), index);
            }
        }
    }

    private ViewUpdata listener;

    /**
     * position is the product row index; select is one of "5", "3" or "1".
     */
    public interface ViewUpdata {
        void onRadioSelect(String select, int position);

        void onEditUpdata(String comment, int position);
    }

    public void setOnViewUpdata(ViewUpdata viewUpdata) {
        listener = viewUpdata;
    }


}
