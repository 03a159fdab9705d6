/*
 * Sends a cart quantity update: the buycar string goes unchanged to HttpShopingCartNum, and the
 * reply or the ApiException goes to the given UpdataShopGoodsNumListener.
 */
package com.calmerel.model;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.listener.UpdataShopGoodsNumListener;

public class ShopGoodsNumModel {
    /**
     * Eager singleton; getInstance hands back this one fieldless object on every call.
     */
    private static final ShopGoodsNumModel ourInstance = new ShopGoodsNumModel();

    public static ShopGoodsNumModel getInstance() {
        return ourInstance;
    }

    public void updataShopGoodsNum(String buycar, final UpdataShopGoodsNumListener listener) {
        HttpData.getInstance().HttpShopingCartNum(buycar, new MyObserver<DynamicDiggReplyBean>() {
            @Override
            public void onNext(DynamicDiggReplyBean dynamicDiggReplyBean) {
                listener.updataShopGoodsNum(dynamicDiggReplyBean);
            }

            @Override
            public void onError(ApiException e) {
                listener.onFailure(e);
            }
        });
    }
}
