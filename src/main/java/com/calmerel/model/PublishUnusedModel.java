/*
 * Publishes a listing in two kinds of request. One uploads text and an image as multipart data;
 * the other posts plain string details. Each reports success to its own PostImageListener callback
 * and any ApiException to onFailure. Empty subscribe and complete overrides are attached to both
 * observers.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.PublishUnusedBean;
import com.calmerel.listener.PostImageListener;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PublishUnusedModel {

    /**
     * Returns a new instance on each call; the model keeps no fields.
     */
    public static PublishUnusedModel getInstance(){
        return new PublishUnusedModel();
    }

    /**
     * map holds ready-made RequestBody parts and file is a single multipart part; both go
     * unchanged to HttpPostTextImage, and the reply goes to onTextImageSucceed.
     */
    public void postUnusedTextImage(Map<String, RequestBody> map, MultipartBody.Part file, final PostImageListener listener){
        HttpData.getInstance().HttpPostTextImage(map, file, new MyObserver<PublishUnusedBean>() {
            // Overriding onSubscribe and onComplete without super means any handling MyObserver
            // has for those events is skipped for this upload.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PublishUnusedBean data) {
                listener.onTextImageSucceed(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Plain string parameters are posted with HttpPostUnusedInfo, and success reaches
     * onUnusedInfoSucceed, a separate callback from the image upload, so the listener can tell
     * which request finished.
     */
    public void postUnusedInfo(Map<String, String> map, final PostImageListener listener){
        HttpData.getInstance().HttpPostUnusedInfo(map, new MyObserver<DynamicDiggReplyBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DynamicDiggReplyBean data) {
                listener.onUnusedInfoSucceed(data);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
