/*
 * Forwards a cart quantity update to ShopGoodsNumModel and passes the caller's listener directly,
 * so replies do not pass through this presenter.
 */
package com.calmerel.Presenter;

import com.calmerel.listener.UpdataShopGoodsNumListener;
import com.calmerel.model.ShopGoodsNumModel;

public class ShopGoodsNumPresenter {
    /**
     * Created eagerly as one shared instance. It has no fields, so callers that share it do not
     * affect one another.
     */
    private static final ShopGoodsNumPresenter ourInstance = new ShopGoodsNumPresenter();

    public static ShopGoodsNumPresenter getInstance() {
        return ourInstance;
    }

    public void updataShopGoodsNum(String buycar,UpdataShopGoodsNumListener listener)
    {
        ShopGoodsNumModel.getInstance().updataShopGoodsNum(buycar,listener);
    }

}
