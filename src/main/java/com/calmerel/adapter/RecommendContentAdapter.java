/*
 * Feeds a RecyclerView with one row per bean in a shared list plus one trailing footer row,
 * choosing each row's layout and holder from a category code set by the caller. getItemViewType
 * maps positions to view-type codes, onCreateViewHolder inflates the matching layout and holder,
 * and onBindViewHolder fills it through the holder's own setData. Images load through Glide, and
 * the multi-picture rows use a nine-grid view. The outer class keeps the data list, the load flag,
 * the category code and two optional row listeners, and every holder reads the same list by
 * position. Set the listeners before rows are bound and the category before data arrives, because
 * both are read only at bind or type time.
 */
package com.calmerel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.calmerel.beans.HomeRecommendBean;
import com.calmerel.grwd.R;
import com.calmerel.ui.activity.WorkDetailsActivity;
import com.calmerel.ui.widget.CircleImageView;
import com.calmerel.utils.Constant;
import com.calmerel.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder classes are inner (non-static) so they can read data and mContext from the enclosing
 * adapter directly.
 */
public class RecommendContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; each code
     * must map to exactly one branch there.
     */
    private static int CONTENT = 1;
    private static int LIST_CONTENT = 3;//分类首页的列表显示
    private static int CLASSIFY_HOUSE_FOR_RENT = 9;//房价-出租
    private static int CLASSIFY_WANT_RENT_HOUSE = 99;//房价-求租
    private static int CLASSIFY_WORK = 10;//招聘
    private static int CLASSIFY_SKILL = 11;//技能
    /**
     * The two footer codes occupy the extra last position counted by getItemCount.
     */
    private static int LOAD_MORE=0;
    private static int LOAD_FINISH=2;

    /**
     * Held by reference, not copied, so the caller's list is what every holder reads.
     */
    private List<HomeRecommendBean.ResultBean.DataBean> data;
    /**
     * Starts true, so a fresh adapter shows the loading spinner footer until setLoad(false).
     */
    private boolean isLoad = true;
    private Context mContext;

    public RecommendContentAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the whole list and redraws every row, including the footer; passing null makes
     * getItemCount report zero rows.
     */
    public void setData(List data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Inflates against parent with attachToRoot false so the RecyclerView can attach the view
     * itself while layout params still come from the parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a code that matches no branch below.
        RecyclerView.ViewHolder holder = null;
        Log.d("RecommendContentAdapter","viewType:"+viewType);
        View view;
        if (viewType == CONTENT) {
            view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_01, parent, false);
            holder = new ContentHolder(view);
        }else if (viewType == LIST_CONTENT){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_unused_list, parent, false);
            holder = new ListContentHolder(view);
        }else if (viewType == CLASSIFY_HOUSE_FOR_RENT){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_classify_hous, parent, false);
            holder = new ListHouseForRentHolder(view);
        }else if (viewType == CLASSIFY_WANT_RENT_HOUSE){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_want_rent_house, parent, false);
            holder = new ListWantRentHouseHolder(view);
        }else if (viewType==CLASSIFY_WORK){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_classify_work, parent, false);
            holder = new WorkHolder(view);
        }else if (viewType==CLASSIFY_SKILL){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_classify_skill, parent, false);
            holder = new ListSkillHolder(view);
        }else if (viewType==LOAD_MORE){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
            holder = new Footer(view);
        }else if (viewType==LOAD_FINISH){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_footer_load_finish, parent, false);
            holder = new LoadFinish(view);
        }

        return holder;
    }

    /**
     * Footer and LoadFinish holders match no branch, so footer rows bind nothing and only show
     * their static layout.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ContentHolder) {
            ((ContentHolder) holder).tvTitle.setText(data.get(position).getTitle());
            ((ContentHolder) holder).tvTime.setText(DateUtils.fromToday(data.get(position).getFulltime()));
            ((ContentHolder) holder).tvMoney.setText("￥" + data.get(position).getPrice());

            // centerCrop fills the image view and crops any overflow; Glide ties the request to
            // mContext's lifecycle.
            Glide.with(mContext).load(data.get(position).getTitlepic()).centerCrop().into(((ContentHolder) holder).ivImg);
            // Click listeners are reattached on every bind because a holder may be recycled for
            // another row.
            setClick(holder);

        }else if (holder instanceof ListContentHolder){
            ((ListContentHolder) holder).setData(position);
            setClick(holder);

        }else if (holder instanceof ListHouseForRentHolder){
            ((ListHouseForRentHolder) holder).setData(position);
            setClick(holder);
        }else if (holder instanceof ListWantRentHouseHolder){
            ((ListWantRentHouseHolder) holder).setData(position);
            setClick(holder);
        }else if (holder instanceof WorkHolder){
            ((WorkHolder) holder).setData(position);
            setClick(holder);
        }else if (holder instanceof ListSkillHolder){
            ((ListSkillHolder) holder).setData(position);
            setClick(holder);
        }
    }

    /**
     * Default row style for categories without a dedicated layout: poster info, prices, up to
     * three pictures and a sold-out marker.
     */
    private class ListContentHolder extends RecyclerView.ViewHolder {

        public CircleImageView mIvUserImg;
        public TextView mTvUserName;
        public TextView mTvPrice;
        public TextView mTvTprice;
        public NineGridView mNineGridView;
        public TextView mTvTitle;
        public TextView mTvTime;
        public TextView mTvAddress;
        public TextView mTvClick;
        public TextView mTvLeaveMessage;
        public ImageView mIvSex;
        public ImageView mIvSell;

        public ListContentHolder(View itemView) {
            super(itemView);

            mIvUserImg = (CircleImageView) itemView.findViewById(R.id.iv_user_name);
            mTvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mTvTprice = (TextView) itemView.findViewById(R.id.tv_tprice);
            mNineGridView = (NineGridView) itemView.findViewById(R.id.nineGridView);
            mTvTitle = (TextView) itemView.findViewById(io.rong.imkit.R.id.tv_title);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            mTvClick = (TextView) itemView.findViewById(R.id.tv_click);
            mTvLeaveMessage = (TextView) itemView.findViewById(R.id.tv_leave_message);
            mIvSex = (ImageView) itemView.findViewById(R.id.iv_sex);
            mIvSell = (ImageView) itemView.findViewById(R.id.iv_sell);
        }

        /**
         * Each row field is reread from data at this position, so any visible text reflects the
         * list at bind time.
         */
        public void setData(int position) {
            mTvUserName.setText(data.get(position).getUserinfo().getUsername());
            mTvTime.setText(DateUtils.fromToday(data.get(position).getFulltime()));
            mTvPrice.setText("￥" + data.get(position).getPrice());
            mTvTprice.setText("￥" + data.get(position).getTprice());
            // Shows the second price struck through, as a crossed-out comparison price.
            mTvTprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mTvAddress.setText(data.get(position).getMyarea());
            mTvClick.setText("浏览"+data.get(position).getOnclick());
            mTvLeaveMessage.setText("留言"+data.get(position).getPlnum());
            mTvTitle.setText(data.get(position).getTitle());
            mTvAddress.setText(data.get(position).getUserinfo().getMyschoolname());
            Glide.with(mContext).load(data.get(position).getUserinfo().getUserpic()).into(mIvUserImg);
            initSex(data.get(position).getUserinfo().getGender());

            initImgContent(position);

            // Called last so the marker's visibility is set on every bind, clearing any state left
            // from a recycled row.
            isSell(data.get(position).getPmaxnum());
        }

        /**
         * Shows the marker only when the trimmed count is exactly "0"; for example " 0 " shows it
         * and "1" hides it. The value must be non-null.
         */
        private void isSell(String pmaxnum) {
            if (pmaxnum.trim().equals("0")) {
                mIvSell.setVisibility(View.VISIBLE);
            } else {
                mIvSell.setVisibility(View.GONE);

            }
        }

        /**
         * Any gender value other than the trimmed male string, including empty, gets the second
         * icon. The value must be non-null.
         */
        private void initSex(String sex) {
            if (sex.trim().equals("男")) {
                mIvSex.setImageResource(R.mipmap.man);
            } else {
                mIvSex.setImageResource(R.mipmap.wuman);
            }
        }

        /**
         * Builds at most three grid entries, using the same URL for thumbnail and full image. With
         * 5 pictures only the first 3 are used, with 2 both are used, and with none the title
         * picture is used as a single entry.
         */
        private void initImgContent(int position) {

            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            if (data.get(position).getMorepic().size() != 0) {
                if (data.get(position).getMorepic().size() >= 3) {
                    for (int i = 0; i < 3; i++) {
                        ImageInfo info = new ImageInfo();
                        info.setThumbnailUrl(data.get(position).getMorepic().get(i).getUrl());
                        info.setBigImageUrl(data.get(position).getMorepic().get(i).getUrl());
                        imageInfo.add(info);
                    }
                } else {
                    for (int i = 0; i < data.get(position).getMorepic().size(); i++) {
                        ImageInfo info = new ImageInfo();
                        info.setThumbnailUrl(data.get(position).getMorepic().get(i).getUrl());
                        info.setBigImageUrl(data.get(position).getMorepic().get(i).getUrl());
                        imageInfo.add(info);
                    }
                }
            } else {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(data.get(position).getTitlepic());
                info.setBigImageUrl(data.get(position).getTitlepic());
                imageInfo.add(info);
            }
            // A new adapter is set on every bind, so a recycled grid never keeps the previous
            // row's pictures.
            mNineGridView.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
        }
    }

    /**
     * 房价-出租
     */
    public class ListHouseForRentHolder extends RecyclerView.ViewHolder{
        public ImageView mIvTitleImg;
        public TextView mTvTitle;
        public TextView mTvRend;
        public TextView mTvHouseType;
        public TextView mTvArea;
        public TextView mTvTag1;
        public TextView mTvTag2;
        public TextView mTvCommunity;
        public TextView mTvTime;

        public ListHouseForRentHolder(View itemView) {
            super(itemView);
            mIvTitleImg = (ImageView) itemView.findViewById(R.id.iv_title_img);
            mTvTitle = (TextView) itemView.findViewById(io.rong.imkit.R.id.tv_title);
            mTvRend = (TextView) itemView.findViewById(R.id.tv_rend);
            mTvHouseType = (TextView) itemView.findViewById(R.id.tv_house_type);
            mTvArea = (TextView) itemView.findViewById(R.id.tv_area);
            mTvTag1 = (TextView) itemView.findViewById(R.id.tv_tag_1);
            mTvTag2 = (TextView) itemView.findViewById(R.id.tv_tag_2);
            mTvCommunity = (TextView) itemView.findViewById(R.id.tv_community);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }

        /**
         * Fills a for-rent house row; the area gets a leading dash so it reads as a continuation
         * of the house type.
         */
        public void setData(int position){
            mTvTitle.setText(data.get(position).getTitle());
            mTvRend.setText(data.get(position).getMoney()+"元/月");
            mTvHouseType.setText(data.get(position).getHousetype());
            mTvArea.setText("-"+data.get(position).getArea()+"m²");
            mTvCommunity.setText(data.get(position).getQuarters());
            mTvTime.setText(DateUtils.fromToday(data.get(position).getFulltime()));

            // The check trims, but the shown text is the raw value. Both branches set visibility
            // so recycled rows do not keep a stale tag.
            if (!TextUtils.isEmpty(data.get(position).getRenovation().trim())){
                mTvTag1.setText(data.get(position).getRenovation());
                mTvTag1.setVisibility(View.VISIBLE);
            }else {
                mTvTag1.setVisibility(View.GONE);
            }
            // Counts comma-separated configuration items and shows the fixed tag only above six;
            // for example "a,b,c,d,e,f,g" gives 7 and shows it, while an empty string splits to 1
            // and hides it.
            if (data.get(position).getConfigure().split(",").length>6){
                mTvTag2.setText("家电齐全");
                mTvTag2.setVisibility(View.VISIBLE);
            }else {
                mTvTag2.setVisibility(View.GONE);
            }
            Glide.with(mContext)
                    .load(data.get(position).getTitlepic())
                    .centerCrop()
                    .into(mIvTitleImg);
        }
    }

    /**
     * 房价-求租
     */
    public class ListWantRentHouseHolder extends RecyclerView.ViewHolder{
        public TextView mTvTitle;
        public TextView mTvRend;
        public TextView mTvHouseType;
        public TextView mTvArea;
        public TextView mTvCommunity;
        public TextView mTvTime;

        public ListWantRentHouseHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(io.rong.imkit.R.id.tv_title);
            mTvRend = (TextView) itemView.findViewById(R.id.tv_rend);
            mTvHouseType = (TextView) itemView.findViewById(R.id.tv_house_type);
            mTvArea = (TextView) itemView.findViewById(R.id.tv_area);
            mTvCommunity = (TextView) itemView.findViewById(R.id.tv_community);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }

        /**
         * Same text layout as the for-rent row, but with no image and no tags.
         */
        public void setData(int position){
            mTvTitle.setText(data.get(position).getTitle());
            mTvRend.setText(data.get(position).getMoney()+"元/月");
            mTvHouseType.setText(data.get(position).getHousetype());
            mTvArea.setText("-"+data.get(position).getArea()+"m²");
            mTvCommunity.setText(data.get(position).getQuarters());
            mTvTime.setText(DateUtils.fromToday(data.get(position).getFulltime()));
        }
    }

    //招聘
    public class WorkHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        /**
         * Row position captured at bind time, so the button opens the row it was last bound to.
         */
        private int index;
        public TextView mTvTag1;
        public TextView mTvTitle;
        public TextView mTvTime;
        public TextView mTvMoney;
        public TextView mTvPeople;
        public TextView mTvExperience;
        public TextView mTvEducation;
        public TextView mTvContacts;
        public TextView mTvAddress;
        public Button mBtn;

        public WorkHolder(View itemView) {
            super(itemView);
            mTvTag1 = (TextView) itemView.findViewById(R.id.tv_tag_1);
            mTvTitle = (TextView) itemView.findViewById(io.rong.imkit.R.id.tv_title);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            mTvPeople = (TextView) itemView.findViewById(R.id.tv_people);
            mTvExperience = (TextView) itemView.findViewById(R.id.tv_experience);
            mTvEducation = (TextView) itemView.findViewById(R.id.tv_education);
            mTvContacts = (TextView) itemView.findViewById(R.id.tv_contacts);
            mTvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            mBtn = (Button) itemView.findViewById(R.id.btn);
            // Registered once at creation; the holder itself handles the button click, apart from
            // the whole-row listener set in setClick.
            mBtn.setOnClickListener(this);
        }

        public void setData(int position){
            index=position;
            mTvTag1.setText(data.get(position).getRecruitType());
            mTvTitle.setText(data.get(position).getTitle());
            mTvTime.setText(DateUtils.fromToday(data.get(position).getFulltime()));
            // Amount and settlement text are joined with no separator.
            mTvMoney.setText(data.get(position).getMoney()+data.get(position).getSettlement());
            mTvPeople.setText("招聘"+data.get(position).getPeople()+"人");
            mTvExperience.setText("经验"+data.get(position).getExperience());
            mTvEducation.setText(data.get(position).getEducation());
            mTvContacts.setText(data.get(position).getContacts());
            mTvAddress.setText(data.get(position).getAddress());
        }

        /**
         * Casts mContext to Activity, so the adapter must be built with an Activity context for
         * this button to work. The result request code is 0, and the row's class id and id are
         * passed as extras.
         */
        @Override
        public void onClick(View v) {
            ((Activity)mContext).startActivityForResult(new Intent(mContext, WorkDetailsActivity.class)
                    .putExtra(Constant.CLASS_ID,data.get(index).getClassid())
                    .putExtra(Constant.ID,data.get(index).getId())
                    ,0);
        }
    }

    public class ListSkillHolder extends RecyclerView.ViewHolder {
        public ImageView mIvTitleImg;
        public TextView mTvTag1;
        public TextView mTvTitle;
        public TextView mTvCommunity;
        public TextView mTvTime;

        public ListSkillHolder(View itemView) {
            super(itemView);
            mIvTitleImg = (ImageView) itemView.findViewById(R.id.iv_title_img);
            mTvTag1 = (TextView) itemView.findViewById(R.id.tv_tag_1);
            mTvTitle = (TextView) itemView.findViewById(io.rong.imkit.R.id.tv_title);
            mTvCommunity = (TextView) itemView.findViewById(R.id.tv_community);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }

        /**
         * Shows the poster's username in the community slot and the label in the tag slot.
         */
        public void setData(int position) {
            mTvTitle.setText(data.get(position).getTitle());
            mTvCommunity.setText(data.get(position).getUserinfo().getUsername());
            mTvTime.setText(DateUtils.fromToday(data.get(position).getFulltime()));
            Log.d("ListSkillHolder",data.get(position).getLabel());

            mTvTag1.setText(data.get(position).getLabel());
            Glide.with(mContext)
                    .load(data.get(position).getTitlepic())
                    .centerCrop()
                    .into(mIvTitleImg);
        }
    }

    /**
     * Grid-style row bound inline in onBindViewHolder rather than through a setData method.
     */
    public class ContentHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvTime;
        TextView tvMoney;
        ImageView ivImg;

        public ContentHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_grid_item_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_grid_item_time);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_grid_item_money);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_grid_item);

        }

    }
    /**
     * Footer shown while isLoad is true; its spinner view is looked up but not otherwise driven
     * here.
     */
    public class Footer extends RecyclerView.ViewHolder{
        SpinKitView spinKitView;

        public Footer(View itemView) {
            super(itemView);
            spinKitView= (SpinKitView) itemView.findViewById(R.id.spinkitview);
        }
    }
    /**
     * Footer shown once isLoad is false, marking the end of the list.
     */
    public class LoadFinish extends RecyclerView.ViewHolder{
        TextView tvLoadFinish;
        public LoadFinish(View itemView) {
            super(itemView);
            tvLoadFinish = (TextView)itemView.findViewById(R.id.tv_load_finish);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer, so an empty list still shows just the footer and a null
        // list shows nothing.
        return data == null ? 0 : data.size()+1;

    }

    /**
     * Only called for positions below getItemCount, so data is non-null here.
     */
    @Override
    public int getItemViewType(int position) {
        // True only for position == data.size(), the extra footer slot; for example, with 10 beans
        // position 10 is the footer.
        if (position+1==data.size()+1){
            return isLoad?LOAD_MORE:LOAD_FINISH;
        }
        // classifyType defaults to 0, which falls through to LIST_CONTENT unless setClassifyType
        // is called.
        if (classifyType == CLASSIFY_HOUSE_FOR_RENT) {
            // The house category splits per row: a trimmed judge of "1" picks the want-rent
            // layout, and any other value picks for-rent. The judge must be non-null.
            return data.get(position).getJudge().trim().equals("1")? CLASSIFY_WANT_RENT_HOUSE :CLASSIFY_HOUSE_FOR_RENT;
        }else if (classifyType == CLASSIFY_WORK){
          return CLASSIFY_WORK;
        }else if (classifyType == CLASSIFY_SKILL || classifyType == 12){
            return CLASSIFY_SKILL;
        }else {
            return LIST_CONTENT;//默认留下的列表样式，其他板块的显示
        }
    }

    /**
     * No notify call here, so the footer switches between spinner and finish text only when the
     * list is next rebound, for example through setData.
     */
    public void setLoad(boolean load) {
        isLoad = load;
    }


    /**
     * Also not followed by a notify, so set it before setData for rows to pick the matching
     * layout.
     */
    public void setClassifyType(int classifyType) {
        this.classifyType = classifyType;
    }

    private int classifyType;

    /**
     * Listeners are attached only if set before this bind; a listener set later reaches a row only
     * when that row is rebound.
     */
    private void setClick(final RecyclerView.ViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than bind time, so the reported
                    // index follows the current layout even after items shift.
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemLongClickListener.onItemLongClick(holder.itemView, position);
                    // Returning true consumes the long press, so a normal click is not fired after
                    // it.
                    return true;
                }
            });
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemLongClickListener mOnItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    /**
     * Receives the row view and its layout position; registered with setOnItemClickListener.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Long-press counterpart, registered with setOnItemLongClickListener.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }


}
