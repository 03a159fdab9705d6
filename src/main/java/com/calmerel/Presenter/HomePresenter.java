/*
 * Drives the home screen's two data sources, the rolling image banner and the recommendation feed,
 * through one HomeModel created in the constructor. It implements both listener interfaces so the
 * model can call back into it. It keeps one field per caller listener, and each load sets only its
 * own field. Failures from either source land in the shared onFailure, which notifies whichever
 * listeners have been set.
 */
package com.calmerel.Presenter;

import com.calmerel.beans.HomeRecommendBean;
import com.calmerel.beans.RollImgBeans;
import com.calmerel.listener.HomeRecommendListener;
import com.calmerel.listener.HomeRollImgListener;
import com.calmerel.model.HomeModel;

import java.util.List;

public class HomePresenter implements HomeRollImgListener, HomeRecommendListener {
    HomeModel mModel;
    /**
     * Both listener fields start null and stay null until the matching load method is called.
     */
    HomeRollImgListener homeRollImgListener;
    HomeRecommendListener homeRecommendListener;
    public HomePresenter(){
        mModel=new HomeModel();
    }

    /**
     * 加载滚动图片
     */
    public void LoadRollImgData(String api,HomeRollImgListener homeRollImgListener) {
        this.homeRollImgListener=homeRollImgListener;
        mModel.LoadRollImgData(api,this);

    }

    @Override
    public void onRollImgData(List<RollImgBeans.ResultBean> data) {
        // An empty banner list is dropped, so the caller's onRollImgData is only called with at
        // least one image.
        if (data.size()!=0) {
            homeRollImgListener.onRollImgData(data);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        // Both listener types end here; each caller set only its own.
        if (homeRollImgListener != null) {
            homeRollImgListener.onFailure(e);
        }
        if (homeRecommendListener != null) {
            homeRecommendListener.onFailure(e);
        }
    }


    /**
     * 加载首页推荐信息
     */
    public void LoadRecommendData(String schoolid,String loginuid,String logintoken,int pageno,HomeRecommendListener homeRecommendListener) {
        this.homeRecommendListener=homeRecommendListener;
        mModel.LoadHomeRecommend(schoolid,loginuid,logintoken,pageno,this);

    }
    /**
     * 加载更多热门推荐
     *
     */
    public void LoadMoreRecommendData(String schoolid,String loginuid,String logintoken,int pageno,HomeRecommendListener homeRecommendListener) {
        this.homeRecommendListener=homeRecommendListener;
        mModel.LoadMoreHomeRecommend(schoolid,loginuid,logintoken,pageno,this);
    }

    @Override
    public void onRecommendData(List<HomeRecommendBean.ResultBean.DataBean> data) {
        homeRecommendListener.onRecommendData(data);
    }

    @Override
    public void onMoreRecommendData(List<HomeRecommendBean.ResultBean.DataBean> data) {
        homeRecommendListener.onMoreRecommendData(data);
    }
}
