/*
 * Lists saved addresses in one of two layouts chosen by isSelect. The manage layout has default,
 * edit and delete controls, and the compact select layout reports a tap on the whole row.
 * getItemViewType applies the flag to every row at once. setSelect does not notify, so it should
 * be called before setData, which triggers the refresh. Taps on the three controls go to ViewClick
 * and row taps in select mode go to OnItemClickListener, both carrying the row position.
 */
package com.calmerel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmerel.beans.MyAddressBean;
import com.calmerel.grwd.R;

import java.util.List;

public class MyAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view-type codes are returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static int MY_ADDRESS = 1;     //我的地址
    private static int SELECT_ADDRESS = 2;     //选择地址
    private Context mContext;
    private List<MyAddressBean.ResultBean> mData;
    private boolean isSelect;
    private ViewClick mViewClick;
    private OnItemClickListener mOnItemClickListener;

    public MyAddressAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<MyAddressBean.ResultBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Rows already on screen keep their old layout until the next notify, for example the one
     * setData sends.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type other than the two codes, but getItemViewType only ever returns
        // those two.
        RecyclerView.ViewHolder holder = null;
        if (viewType == MY_ADDRESS) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_addres, parent, false);
            holder = new MyAddressViewHolder(view);
        } else if (viewType == SELECT_ADDRESS) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_addres, parent, false);
            holder = new SelectAddressViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyAddressViewHolder) {
            ((MyAddressViewHolder) holder).setData(position);
        } else if (holder instanceof SelectAddressViewHolder) {
            ((SelectAddressViewHolder) holder).setData(position);
            // The whole-row click is wired only in select mode. In manage mode, only the three
            // text controls respond.
            setClick(holder);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored, so all rows share one layout and the list never mixes the two.
        return isSelect ? SELECT_ADDRESS : MY_ADDRESS;
    }

    public void setViewClick(ViewClick viewClick) {
        this.mViewClick = viewClick;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        mOnItemClickListener = clickListener;
    }

    /**
     * The listener must be registered before rows are bound, because rows bound while it was null
     * get no click handler until they rebind. The position is read at click time through
     * getLayoutPosition, so it follows the row's current place.
     */
    private void setClick(final RecyclerView.ViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    public interface ViewClick {
        void onViewClick(View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private class MyAddressViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public TextView tvPhone;
        public TextView tvAddress;
        public TextView tvDefault;
        public TextView tvEdit;
        public TextView tvDelete;

        public MyAddressViewHolder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            tvDefault = (TextView) itemView.findViewById(R.id.tv_default);
            tvEdit = (TextView) itemView.findViewById(R.id.tv_edit);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
        }

        public void setData(int position) {
            // Each bind makes new listeners that capture this bind's position. All three controls
            // report the same position, and the receiver tells them apart by the clicked view.
            tvDefault.setOnClickListener(new ClickListener(position));
            tvEdit.setOnClickListener(new ClickListener(position));
            tvDelete.setOnClickListener(new ClickListener(position));

            tvName.setText(mData.get(position).getTruename());
            tvPhone.setText(mData.get(position).getPhone());
            tvAddress.setText(mData.get(position).getAddress());
            // isdefault comes as a string. A null value throws at trim below.
            setDefault(mData.get(position).getIsdefault());
        }

        private void setDefault(String isDefault) {
            // Surrounding spaces are ignored, so " 1 " counts as default. A value other than "0"
            // or "1" leaves the text, colour and icon from this recycled view's last bind.
            if (isDefault.trim().equals("0")) {
                tvDefault.setText("设为默认");
                tvDefault.setTextColor(mContext.getResources().getColor(R.color.txtinfo));
                tvDefault.setCompoundDrawables(tvDrawable(R.mipmap.agree_not), null, null, null);
            } else if (isDefault.trim().equals("1")) {
                tvDefault.setText("默认地址");
                tvDefault.setTextColor(mContext.getResources().getColor(R.color.mainGreen));
                tvDefault.setCompoundDrawables(tvDrawable(R.mipmap.agree), null, null, null);
            }
        }

        private Drawable tvDrawable(int resourcesId) {
            Drawable drawable = mContext.getResources().getDrawable(resourcesId);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum width and height first. Without bounds the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            return drawable;
        }

        class ClickListener implements View.OnClickListener {
            int position;

            public ClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // The callback is read at click time, so setViewClick may be called after rows are
                // bound.
                if (mViewClick != null) {
                    mViewClick.onViewClick(v, position);
                }
            }
        }
    }

    private class SelectAddressViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public TextView tvPhone;
        public TextView tvAddress;

        public SelectAddressViewHolder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
        }

        public void setData(int position) {
            tvName.setText(mData.get(position).getTruename());
            tvPhone.setText(mData.get(position).getPhone());
            tvAddress.setText(mData.get(position).getAddress());
        }
    }
}
