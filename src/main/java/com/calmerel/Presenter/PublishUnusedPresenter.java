/*
 * Uploads a list of local images one at a time, collects the returned file URLs, and separately
 * posts a listing's text. postUnusedTextImage stores the part map, image list and listener, then
 * sends the image at index. Each successful reply adds its URL to urlData and either reports
 * progress and sends the next image or, once every image has a URL, hands the whole list to
 * onAllImageSucceed. The same part map goes with every image, and index and urlData are never
 * reset, so each upload run needs a new presenter.
 */
package com.calmerel.Presenter;

import android.util.Log;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.PublishUnusedBean;
import com.calmerel.listener.PostImageListener;
import com.calmerel.model.PublishUnusedModel;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PublishUnusedPresenter implements PostImageListener {

    private Map<String, RequestBody> map;
    private List<LocalMedia> list;
    private PostImageListener listener;
    private List<String> urlData = new ArrayList<>();//图片上传之后返回的图片路径集合

    /**
     * Position in list of the image now being sent; it advances only after a successful reply.
     */
    private int index = 0;

    public static PublishUnusedPresenter getInstance() {
        return new PublishUnusedPresenter();
    }

    public PublishUnusedPresenter() {

    }

    public void postUnusedInfo(Map<String, String> map, PostImageListener listener) {
        this.listener = listener;
        PublishUnusedModel.getInstance().postUnusedInfo(map, this);
    }


    public void postUnusedTextImage(Map<String, RequestBody> map, List<LocalMedia> list, PostImageListener listener) {
        this.list = list;
        this.listener = listener;
        this.map = map;
        //上传当前下标的图片
        String img = list.get(index).getCompressPath();
        httpImage(img, map);
    }

    private void httpImage(String imgPath, Map<String, RequestBody> map) {
        File file = new File(imgPath);
        // The file is sent as application/octet-stream in the form field named file, under the
        // file's own name.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        PublishUnusedModel.getInstance().postUnusedTextImage(map, body, this);
    }

    @Override
    public void onTextImageSucceed(PublishUnusedBean data) {

        if (data.getCode() == 200 || "success".equals(data.getStatus())) {
            urlData.add(data.getResult().getFileurl());
            // Example with three images: after the first and second replies urlData holds 1 and
            // then 2 URLs, fewer than 3, so progress is reported and the next image goes out. The
            // third reply makes the sizes equal, and only onAllImageSucceed fires.
            if (urlData.size() < list.size()) {
                // Progress is reported before index moves on, and the last image's reply does not
                // call onTextImageSucceed.
                listener.onTextImageSucceed(data);

                index++;
                //再次上传下一部分的文字和图片
                String img = list.get(index).getCompressPath();
                httpImage(img, map);
            } else {
                listener.onAllImageSucceed(urlData);
            }
        } else {
            // A failed upload ends the chain here. Remaining images are not sent and the listener
            // is told through onFailure.
            Log.e("PublishUnusedPresenter", data.getInfo());
            listener.onFailure(ApiException.refused(data.getCode(), data.getInfo()));
        }

    }

    /**
     * Left empty; the completed URL list reaches the listener from onTextImageSucceed instead.
     */
    @Override
    public void onAllImageSucceed(List<String> urlList) {

    }

    @Override
    public void onUnusedInfoSucceed(DynamicDiggReplyBean data) {
        listener.onUnusedInfoSucceed(data);
    }

    @Override
    public void onFailure(ApiException e) {
        listener.onFailure(e);
    }
}
