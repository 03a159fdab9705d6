/*
 * Callbacks for publishing: a text-and-image step, saving the unused-item info, all images
 * uploaded, and an ApiException failure.
 */
package com.calmerel.listener;

import com.calmerel.Http.ApiException;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.PublishUnusedBean;

import java.util.List;

public interface PostImageListener {
    void onTextImageSucceed(PublishUnusedBean publishUnusedBean);

    void onUnusedInfoSucceed(DynamicDiggReplyBean dynamicDiggReplyBean);

    /**
     * Receives one string per uploaded image.
     */
    void onAllImageSucceed(List<String> list);
    void onFailure(ApiException e);

}
