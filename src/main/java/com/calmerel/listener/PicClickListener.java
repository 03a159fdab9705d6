/*
 * Links an image grid's add and remove taps to the picture-selection library. An add tap builds a
 * FunctionConfig, installs it through PictureConfig.init and opens the picker with this object as
 * the result callback. A remove tap deletes from the shared media list. Both outcomes are reported
 * to the SelectImageSuccess given at construction.
 */
package com.calmerel.listener;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.calmerel.adapter.GridImageAdapter;
import com.calmerel.grwd.R;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.List;

public class PicClickListener implements GridImageAdapter.onAddPicClickListener, PictureConfig.OnSelectResultCallback {

    private Context mContext;
    /**
     * Starts as the caller's list, so removals change it in place. onSelectSuccess swaps it for
     * the picker's result list, and later removals then act on that list.
     */
    private List<LocalMedia> selectMedia;
    /**
     * Read on each add tap, so a change through setMaxSelectNum takes effect the next time the
     * picker opens.
     */
    private int maxSelectNum = 9;
    private SelectImageSuccess selectListener;
    /**
     * Picker options that are read when the config is built on each add tap.
     */
    private boolean isCheckNumMode = true;
    private boolean theme = true;
    private boolean selectImageType = false;

    public PicClickListener(Context context, List<LocalMedia> selectMedia, SelectImageSuccess selectListener) {
        this.mContext = context;
        this.selectMedia = selectMedia;
        this.selectListener = selectListener;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    @Override
    public void onAddPicClick(int type, int position) {
        // Type 0 opens the picker, type 1 removes the image at position, and any other type does
        // nothing.
        switch (type) {
            case 0:
                //添加
                FunctionConfig config = new FunctionConfig();
                config.setType(1);
                config.setCopyMode(0);
                config.setCompress(true);
                config.setEnablePixelCompress(true);
                config.setEnableQualityCompress(true);
                config.setMaxSelectNum(maxSelectNum);
                config.setSelectMode(1);
                config.setShowCamera(true);
                config.setEnablePreview(true);
                config.setEnableCrop(false);
                config.setCheckNumMode(isCheckNumMode);
                config.setImageSpanCount(4);
                config.setSelectMedia(selectMedia);
                config.setCompressFlag(2);
                if (theme) {
                    config.setThemeStyle(ContextCompat.getColor(mContext,R.color.mainGreen));
                    if (!isCheckNumMode){
                        config.setPreviewColor(ContextCompat.getColor(mContext, R.color.white));
                        config.setCompleteColor(ContextCompat.getColor(mContext, R.color.white));
                        config.setPreviewBottomBgColor(ContextCompat.getColor(mContext, R.color.mainGreen));
                        config.setBottomBgColor(ContextCompat.getColor(mContext,R.color.mainGreen));
                    }
                }
                if (selectImageType){
                    config.setCheckedBoxDrawable(R.drawable.select_cb);
                }
                // init stores this config, and openPhoto on the next line opens the picker with
                // it; results come back to onSelectSuccess.
                PictureConfig.init(config);//初始化自定义配置到PictureConfig
                PictureConfig.getPictureConfig().openPhoto(mContext, this);
                break;
            case 1:
                //删除
                selectMedia.remove(position);
                selectListener.onRemoveImageSuccess(position);
                break;
        }
    }

    @Override
    public void onSelectSuccess(List<LocalMedia> resultList) {
        // Later removals index into this result list.
        selectMedia = resultList;
        selectListener.onSelectImageSuccess(resultList);
    }

    /**
     * Implemented by the screen that owns the grid; it receives the full new selection, or the
     * index that was removed.
     */
    public interface SelectImageSuccess {
        void onSelectImageSuccess(List<LocalMedia> resultList);

        void onRemoveImageSuccess(int position);

    }
}
