// Stand-in for the picture library's LocalMedia (com.yalantis.ucrop.entity): one picked image file.
package com.yalantis.ucrop.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private String path;
    private String compressPath;

    public LocalMedia() {
    }

    public LocalMedia(String path) {
        this.path = path;
    }

    /** The picked file. */
    public String getPath() {
        return path;
    }

    /** The file to upload when compression was asked for (the stand-in hands on the picked file). */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    @Override
    public String toString() {
        return "LocalMedia{" + path + "}";
    }
}
