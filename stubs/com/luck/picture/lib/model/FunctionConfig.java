// Stand-in for the picture library's FunctionConfig: the settings of one gallery pick. The stand-in
// acts on the type, the selection mode and count and the compress flag; the look (colours, columns,
// camera, preview, crop, compression details) is not kept.
package com.luck.picture.lib.model;

import com.yalantis.ucrop.entity.LocalMedia;

import java.util.List;

public class FunctionConfig {

    /** Type 2: videos; any other type is images. */
    public static final int TYPE_VIDEO = 2;
    /** Selection mode 2: one; any other mode picks several. */
    public static final int MODE_SINGLE = 2;

    private int type = 1;
    private int selectMode = 1;
    private int maxSelectNum = 9;
    private boolean compress;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public int getMaxSelectNum() {
        return maxSelectNum;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public boolean isCompress() {
        return compress;
    }

    /** The images picked before; the stand-in's pick replaces them. */
    public void setSelectMedia(List<LocalMedia> selectMedia) {
    }

    public void setCopyMode(int value) {
    }

    public void setEnablePixelCompress(boolean value) {
    }

    public void setEnableQualityCompress(boolean value) {
    }

    public void setShowCamera(boolean value) {
    }

    public void setEnablePreview(boolean value) {
    }

    public void setEnableCrop(boolean value) {
    }

    public void setCheckNumMode(boolean value) {
    }

    public void setCompressQuality(int value) {
    }

    public void setImageSpanCount(int value) {
    }

    public void setCompressFlag(int value) {
    }

    public void setThemeStyle(int value) {
    }

    public void setPreviewColor(int value) {
    }

    public void setCompleteColor(int value) {
    }

    public void setPreviewBottomBgColor(int value) {
    }

    public void setBottomBgColor(int value) {
    }

    public void setCheckedBoxDrawable(int value) {
    }
}
