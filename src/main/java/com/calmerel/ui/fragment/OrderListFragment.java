/*
 * Shows one paged list of orders, chosen by the status and api strings passed into newInstance.
 * The first load and pull-to-refresh ask the presenter for page 1, and scrolling to the end asks
 * for the next page. Results come back through the OrderListListener callbacks: onOrderList
 * replaces mData and onMoreOrderList appends to it. pageIndex, isLoad and isLoadingMore are shared
 * by these calls and keep one load-more request out at a time. Taps open order, goods, pay,
 * comment or shipping screens with the order's ddid, and confirm-receipt or cancel goes through a
 * dialog to the presenter, after which page 1 is loaded again.
 */
package com.calmerel.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.calmerel.Http.ApiException;
import com.calmerel.Presenter.OrderListPresenter;
import com.calmerel.adapter.OrderListAdapter;
import com.calmerel.beans.OrderListBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.grwd.R;
import com.calmerel.listener.EndlessRecyclerOnScrollListener;
import com.calmerel.listener.OrderListListener;
import com.calmerel.ui.activity.OrderDetaolsActivity;
import com.calmerel.ui.activity.PayActivity;
import com.calmerel.ui.activity.SendOutGoodsActivity;
import com.calmerel.ui.activity.ShopCommentActivity;
import com.calmerel.ui.activity.ShopDetailsActivity;
import com.calmerel.utils.Constant;

import java.util.List;

public class OrderListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OrderListListener, EndlessRecyclerOnScrollListener.OnLoadMoreListener, OrderListAdapter.OnItemClickListener {
    /**
     * Bundle keys for the arguments; newInstance writes them and initData and onLoadMore read them
     * again on every request.
     */
    private static String STATUS = "status";
    private static String API = "api";
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerview;
    private OrderListAdapter mAdapter;
    /**
     * Page number starting at 1, sent as a string: initData resets it to 1, onLoadMore raises it,
     * and a failed load-more lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Gate for onLoadMore. It is cleared when a request goes out so that repeated scroll events
     * send nothing more, and it is set again only by a page of 10 or more rows or by a failed
     * load-more.
     */
    private boolean isLoad = true;
    /** Set while a load-more request is out, so that its failure can give the page back. */
    private boolean isLoadingMore;
    /**
     * Rows shown by the adapter. Positions passed to the click callbacks index into this list.
     */
    private List<OrderListBean.ResultBean.DataBean> mData;
    public static OrderListFragment newInstance(String status, String api) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(STATUS,status);
        bundle.putString(API,api);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dynameic_fragment;
    }

    @Override
    protected void initView(View convertView) {
        mRefreshLayout = (SwipeRefreshLayout) convertView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainGreen));
        mRecyclerview = (RecyclerView) convertView.findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new OrderListAdapter(getActivity());
        mAdapter.setOnItemClickListener(this);
        mRecyclerview.setAdapter(mAdapter);
        mRecyclerview.addOnScrollListener(new EndlessRecyclerOnScrollListener(this));
    }

    @Override
    public void onItemClick(View view, int position) {
        // Every launch uses request code 0, and onActivityResult looks only at resultCode.
        // TYPE_ORDER is passed on from the host activity's intent.
        startActivityForResult(new Intent(getActivity(), OrderDetaolsActivity.class)
                .putExtra(Constant.DDID,mData.get(position).getDdid()+"")
        .putExtra(Constant.TYPE_ORDER,getActivity().getIntent().getStringExtra(Constant.TYPE_ORDER)),0);
    }

    @Override
    public void onGoodsItemClick(View view, int position,int goodsPosition) {
        // goodsPosition indexes into the goods list of the order at position.
        startActivityForResult(new Intent(getActivity(), ShopDetailsActivity.class)
                .putExtra(Constant.ID,mData.get(position).getGoods().get(goodsPosition).getId()+"")
                .putExtra(Constant.CLASS_ID,mData.get(position).getGoods().get(goodsPosition).getClassid()+""),0);
    }

    @Override
    public void onItemButtonClick(View view, int position) {
        // Dispatches on the button's view id; any other id does nothing.
        switch (view.getId()){
            case R.id.btn_cancel_order:
                cancleOrder(position);
                break;
            case R.id.btn_pay:
                startActivityForResult(new Intent(getActivity(), PayActivity.class)
                        .putExtra(Constant.DDID, mData.get(position).getDdid()+"")
                        .putExtra(Constant.ORDER_TYPE,Constant.TYPE_INFO),0);
                break;
            case R.id.btn_receipt:
                receiptGoodsOK(position);
                break;
            case R.id.btn_comment:
                startActivityForResult(new Intent(getActivity(), ShopCommentActivity.class)
                        .putExtra(Constant.DDID, mData.get(position).getDdid()+"")
                        .putExtra(Constant.TYPE_ORDER,getActivity().getIntent().getStringExtra(Constant.TYPE_ORDER)),0);
               break;
            case R.id.btn_send_goods:
                startActivityForResult(new Intent(getActivity(), SendOutGoodsActivity.class)
                        .putExtra(Constant.DDID, mData.get(position).getDdid()+"")
                        .putExtra(Constant.TYPE_ORDER,getActivity().getIntent().getStringExtra(Constant.TYPE_ORDER)),0);
                break;
        }
    }

    /**
     * Only the positive button sends the "ReceiptDd" action; the negative button has no listener
     * and just closes the dialog. Success arrives in onReceiptGoodsOK.
     */
    private void receiptGoodsOK(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("请在收到商品后确认收货");
        builder.setMessage("确定收货之后货款直接转入卖家账户，请谨慎操作！");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OrderListPresenter.getInstance().receiptGoodsOK(mData.get(position).getDdid(),"ReceiptDd",OrderListFragment.this);
            }
        });
        builder.show();
    }

    private void cancleOrder(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("是否要取消订单？");
        builder.setNegativeButton("否", null);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // the same presenter call handles cancelling, with the "DelDd" action
                OrderListPresenter.getInstance().receiptGoodsOK(mData.get(position).getDdid(),"DelDd",OrderListFragment.this);
            }
        });
        builder.show();
    }

    @Override
    protected void initData() {
        // Restarts paging, so a refresh always loads page 1 again. isLoad is not touched here;
        // onOrderList sets it from the size of the reply.
        pageIndex = 1;
        OrderListPresenter.getInstance().loadOrderListData(pageIndex+"",getArguments().getString(API),getArguments().getString(STATUS), OrderListFragment.this);
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore(View view) {
        if (isLoad) {
            pageIndex++;
            OrderListPresenter.getInstance().loadMoreOrderListData(pageIndex+"",getArguments().getString(API),getArguments().getString(STATUS), OrderListFragment.this);
            // Example: page 1 returned 10 rows, so isLoad is true; a scroll sends page 2 and
            // isLoad stays false until the reply or a failure.
            isLoad = false;
            isLoadingMore = true;
        }
    }

    @Override
    public void onOrderList(OrderListBean data) {
        if (data.getResult().getData()!=null) {
            // Pages hold 10 rows, so a shorter page is the last one. Example: 7 rows turns
            // load-more off in both the fragment and the adapter, and 10 rows turns it on. A null
            // list leaves both flags as they were.
            if (data.getResult().getData().size() < 10) {
                isLoad = false;
                mAdapter.setLoad(false);
            } else {
                isLoad = true;
                mAdapter.setLoad(true);
            }
        }
        // Replaces the whole list, not appending, so stale rows from before a refresh are dropped.
        mData = data.getResult().getData();
        mAdapter.setData(mData);
        endRefreshing();

    }

    @Override
    public void onMoreOrderList(OrderListBean data) {
        // Cleared first so that a later failure of some other request is not taken as a failed
        // load-more.
        isLoadingMore = false;
        // A null data list adds nothing and leaves load-more off.
        if (data.getResult().getData()!=null) {
            if (data.getResult().getData().size() < 10) {
                isLoad = false;
                mAdapter.setLoad(false);
            } else {
                // The adapter's load flag is left as it is here.
                isLoad = true;
            }
            Log.d("DynamicFragment","data.size():"+data.getResult().getData().size());
            // Appends to the list set by onOrderList, so a first page must have arrived before any
            // load-more reply.
            mData.addAll(data.getResult().getData());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onReceiptGoodsOK(UpdataUserInfoBean data) {
        // Both confirming receipt and cancelling end here, and each reloads from page 1.
        initData();
    }

    @Override
    public void onFailure(ApiException e) {
        Log.e("OrderListFragment", "e:" + e);
        // A failed load-more gives its page back, so the next scroll asks for it again.
        if (isLoadingMore && pageIndex > 1) {
            isLoadingMore = false;
            pageIndex--;
            isLoad = true;
        }
        endRefreshing();
    }
    public void endRefreshing() {
        // The null check lets this run before initView has found the layout.
        if (mRefreshLayout != null)
            mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Result code 200 reloads page 1 and 400 closes the host activity. Any other code,
            // RESULT_CANCELED included, does nothing.
            if (resultCode == 200) {
                initData();
            }else if (resultCode==400){
                getActivity().finish();
            }
    }
}
