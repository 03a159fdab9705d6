/*
 * Filters a list of schools by name as the user types, and saves the school the user picks. The
 * host LocSchoolActivity passes the full list to bindDatas and the typed text to bindQueryText.
 * Text that arrives before the list is kept and applied when the list is bound. The nested
 * SearchAdapter shows a filtered copy in items, while mDatas stays the full list that each filter
 * pass reads. A tap stores the school in preferences and sets result 100, then either opens
 * SchoolAuthenticationActivity or calls the host's leave().
 */
package com.calmerel.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.beans.SchoolListBean;
import com.calmerel.grwd.R;
import com.calmerel.ui.activity.LocSchoolActivity;
import com.calmerel.ui.activity.SchoolAuthenticationActivity;
import com.calmerel.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class SchoolSearchFragment extends BaseFragment {
    /**
     * Full school list, null until bindDatas. Every filter pass starts from it.
     */
    private List<SchoolListBean.ResultBean.DataBean> mDatas;
    private RecyclerView mRecyclerView;
    private TextView mTvNoResult;
    private SearchAdapter mAdapter;
    /**
     * Lowercased query saved only while mDatas is still null.
     */
    private String mQueryText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_school;
    }

    @Override
    protected void initView(View convertView) {
        mTvNoResult = (TextView) convertView.findViewById(R.id.tv_no_result);
        // initView must have run before bindDatas, which uses mRecyclerView.
        mRecyclerView = (RecyclerView) convertView.findViewById(R.id.recy);
    }

    @Override
    protected void initData() {

    }

    public void bindDatas(List<SchoolListBean.ResultBean.DataBean> datas) {
        mDatas = datas;
        // A new adapter starts with the whole list, and a pending query then narrows it.
        // mQueryText stays set, so a later bindDatas applies it again.
        mAdapter = new SearchAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        if (mQueryText != null) {
            // Android's Filter runs performFiltering off the UI thread and publishResults on it.
            mAdapter.getFilter().filter(mQueryText);
        }
    }

    public void bindQueryText(String newText) {
        if (mDatas == null) {
            // Example: "ABC" typed before the list arrives is kept as "abc".
            mQueryText = newText.toLowerCase();
        } else {
            // Empty text is ignored, so clearing the search box leaves the last filtered rows
            // shown.
            if (!TextUtils.isEmpty(newText)) {
                mAdapter.getFilter().filter(newText.toLowerCase());
            }
        }
    }
    /**
     * position indexes mDatas, the full list, not the adapter's filtered items.
     */
    public void showSelectDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("是否进行实名认证？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The START extra goes with this launch only, not with the one from a row tap;
                // request code 0.
                startActivityForResult(new Intent(getActivity(), SchoolAuthenticationActivity.class)
                        .putExtra(Constant.START,Constant.START)
                        .putExtra(Constant.MY_SCHOOL, mDatas.get(position).getSchoolname())
                        .putExtra(Constant.MY_SCHOOL_ID, mDatas.get(position).getSchoolid()), 0);
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((LocSchoolActivity)getActivity()).updataUserInfo(mDatas.get(position).getSchoolid());
            }
        });
        builder.show();

    }
    private class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.VH> implements Filterable {
        private List<SchoolListBean.ResultBean.DataBean> items = new ArrayList<>();
        public SearchAdapter() {
            // Copies mDatas, so bindDatas must set mDatas before building the adapter.
            items.clear();
            items.addAll(mDatas);
        }
        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            final VH holder = new VH(LayoutInflater.from(getActivity()).inflate(R.layout.school_list_item,parent,false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    // No position while the list is being refreshed; the tap is dropped.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // commit writes synchronously, so the school is stored before the host reads
                    // it or the screen closes.
                    getActivity().getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE)
                            .edit()
                            .putString(Constant.MY_SCHOOL_ID,items.get(position).getSchoolid())
                            .putString(Constant.MY_SCHOOL,items.get(position).getSchoolname())
                            .commit();
                    // Result code 100 tells this activity's caller that a school was picked.
                    getActivity().setResult(100);
                    // A logged-in user goes to authentication only when the host intent carries
                    // SCHOOL_AUTHENTICATION. In every other case the host's leave()
                    // decides what happens next.
                    if (MyApplication.getInstance().isLogin()) {
                        if (TextUtils.isEmpty(getActivity().getIntent().getStringExtra(Constant.SCHOOL_AUTHENTICATION))){
                            ((LocSchoolActivity)getActivity()).leave();
                        }else {
                            startActivityForResult(new Intent(getActivity(), SchoolAuthenticationActivity.class)
                                    .putExtra(Constant.MY_SCHOOL, items.get(position).getSchoolname())
                                    .putExtra(Constant.MY_SCHOOL_ID, items.get(position).getSchoolid()), 0);
                        }
                    }else {
                        ((LocSchoolActivity) getActivity()).leave();
                    }
                }
            });
            return holder;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            holder.tvName.setText(items.get(position).getSchoolname());
            // Glide loads the school's logo URL into the row's image.
            Glide.with(getActivity()).load(items.get(position).getLogo()).into(holder.iv);
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Builds a fresh list from the full mDatas and never touches items off the UI
                    // thread. Matching is a substring test on the lowercased school name, as the
                    // query is lowercased.
                    ArrayList<SchoolListBean.ResultBean.DataBean> list = new ArrayList<>();
                    for (SchoolListBean.ResultBean.DataBean item : mDatas) {
                        // Substring match. Example: the query "uni" matches "Union College", since
                        // its lowercased form "union college" contains "uni". An empty query
                        // matches every school.
                        if (item.getSchoolname().toLowerCase().contains(constraint)) {
                            list.add(item);
                        }
                    }
                    Filter.FilterResults results = new Filter.FilterResults();
                    results.count = list.size();
                    results.values = list;
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                    ArrayList<SchoolListBean.ResultBean.DataBean> list = (ArrayList<SchoolListBean.ResultBean.DataBean>) results.values;
                    // Changes items only here on the UI thread, then redraws the list.
                    items.clear();
                    items.addAll(list);
                    if (results.count == 0) {
                        // Shows the no-result text when nothing matches. INVISIBLE, unlike GONE,
                        // keeps its space in the layout.
                        mTvNoResult.setVisibility(View.VISIBLE);
                    } else {
                        mTvNoResult.setVisibility(View.INVISIBLE);
                    }
                    notifyDataSetChanged();
                }
            };
        }
        /**
         * Holds the name text view and the logo image view of one row.
         */
        class VH extends RecyclerView.ViewHolder{
            private TextView tvName;
            private ImageView iv;
            public VH(View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tv_school_list_item);
                iv = (ImageView) itemView.findViewById(R.id.iv_school_list_item);
            }
        }
    }
}
