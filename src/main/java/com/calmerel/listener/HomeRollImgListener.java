/*
 * Callback for the home rolling image list and its failure path.
 */
package com.calmerel.listener;

import com.calmerel.beans.RollImgBeans;

import java.util.List;

public interface HomeRollImgListener {
    /**
     * 获取Home滚动图数据
     */
    void onRollImgData(List<RollImgBeans.ResultBean> resultBean);
    void onFailure(Throwable t);
}
