/*
 * Routes favorites requests from a caller to CollectModel and screens the replies: deleting one
 * entry, loading a page of the user's favorites list, and loading the next page. It is a single
 * shared instance, so the listener field holds whichever caller issued the latest request, and
 * every reply is delivered there. Replies that fail the code/status check are logged and turned
 * into an ApiException passed to the caller's onFailure. Callers therefore see server refusals and
 * transport errors through one path.
 */
package com.calmerel.Presenter;

import android.util.Log;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.CollectBean;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.listener.CollectListener;
import com.calmerel.model.CollectModel;

public class CollectPresenter implements CollectListener {

    private CollectListener listener;

    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static final CollectPresenter ourInstance = new CollectPresenter();

    public static CollectPresenter getInstance() {
        return ourInstance;
    }

    /**
     * 删除收藏
     *
     * @param id
     */
    public void deleteCollect(CollectListener listener, String id) {
        this.listener=listener;
        CollectModel.getInstance().deleteCollec(this,id);
    }

    @Override
    public void onDeleteCollect(DynamicDiggReplyBean data) {
        // Success means code 200 or status "success". Anything else becomes ApiException.refused,
        // carrying the server's own code and info text.
        if (data.getCode()==200||"success".equals(data.getStatus())){
            listener.onDeleteCollect(data);
        }else {
            Log.e("SearchPresenter","错误:"+data.getInfo());
            listener.onFailure(ApiException.refused(data.getCode(), data.getInfo()));
        }
    }

    /**
     * 加载个人收藏列表
     * @param listener
     * @param pageIndex
     */
    public void loadCollectList(CollectListener listener, int pageIndex) {
        this.listener=listener;
        CollectModel.getInstance().loadCollectList(this,pageIndex);
    }
    @Override
    public void onCollectListData(CollectBean data) {
        if (data.getCode()==200||"success".equals(data.getStatus())){
            listener.onCollectListData(data);
        }else {
            Log.e("SearchPresenter","错误:"+data.getInfo());
            listener.onFailure(ApiException.refused(data.getCode(), data.getInfo()));
        }
    }

    /**
     * 加载更多个人收藏列表
     * @param listener
     * @param pageIndex
     */
    public void loadMoreCollectList(CollectListener listener, int pageIndex) {
        this.listener=listener;
        CollectModel.getInstance().loadMoreCollectList(this,pageIndex);
    }
    @Override
    public void onMoreCollectListData(CollectBean data) {
        if (data.getCode()==200||"success".equals(data.getStatus())){
            listener.onMoreCollectListData(data);
        }else {
            Log.e("SearchPresenter","错误:"+data.getInfo());
            listener.onFailure(ApiException.refused(data.getCode(), data.getInfo()));
        }
    }



    @Override
    public void onFailure(ApiException e) {
        listener.onFailure(e);
    }

}
