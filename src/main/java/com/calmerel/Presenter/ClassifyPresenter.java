/*
 * Sits between a caller and ClassifyModel for category data. The first-page and next-page loads
 * store the caller's listener and pass the request parameters through, with this presenter as the
 * model's callback. Results that pass the code/status check go to the matching data callback, all
 * others go to the caller's onErrorData, and transport failures go to onFailure.
 */
package com.calmerel.Presenter;

import com.calmerel.beans.HomeRecommendBean;
import com.calmerel.listener.ClassifyListener;
import com.calmerel.model.ClassifyModel;

import java.util.Map;

public class ClassifyPresenter implements ClassifyListener {
    private ClassifyListener listener;

    public static ClassifyPresenter getInstance() {
        return new ClassifyPresenter();
    }

    public void LoadClassifyData(Map<String,String> params, ClassifyListener listener) {
        this.listener=listener;
        ClassifyModel.getInstance().LoadClassifyData(params,this);
    }

    public void LoadMoreClassifyData(Map<String,String> params, ClassifyListener listener) {
        this.listener=listener;
        ClassifyModel.getInstance().LoadMoreClassifyData(params,this);
    }

    @Override
    public void onClassifyData(HomeRecommendBean data) {
        // Either a 200 code or a "success" status counts as success. A response with code 500 and
        // a null status, for example, is routed to onErrorData.
        if (data.getCode()==200|| "success".equals(data.getStatus())){
            listener.onClassifyData(data);
        }else {
            listener.onErrorData(data);
        }
    }

    @Override
    public void onMoreClassifyData(HomeRecommendBean data) {
        if (data.getCode()==200|| "success".equals(data.getStatus())){
            listener.onMoreClassifyData(data);
        }else {
            listener.onErrorData(data);
        }
    }

    @Override
    public void onErrorData(HomeRecommendBean data) {

    }

    @Override
    public void onFailure(Throwable e) {
        listener.onFailure(e);
    }

}
