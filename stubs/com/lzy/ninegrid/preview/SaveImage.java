// Stand-in for com.lzy.ninegrid's SaveImage (a helper the app names in that library's preview
// package; no registry serves it): a small replacement with only what the app uses. Saves a
// picture to the device's pictures folder.
package com.lzy.ninegrid.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class SaveImage {

    private SaveImage() {
    }

    /**
     * Writes the bitmap as Pictures/{@code fileName} (PNG if the name ends in .png, else JPEG),
     * makes it known to the gallery and says so in a toast.
     *
     * @throws IOException when there is no bitmap or the file can't be written
     */
    public static void saveToSDCard(Context context, Bitmap bitmap, String fileName) throws IOException {
        if (bitmap == null) {
            throw new IOException("no picture to save");
        }
        String name = fileName == null ? "" : fileName;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.replaceAll("[\\\\/:*\"<>|]", "_");
        if (name.isEmpty()) {
            name = "IMG_" + System.currentTimeMillis() + ".jpg";
        }
        boolean png = name.toLowerCase().endsWith(".png");
        if (!png && !name.toLowerCase().matches(".*\\.(jpg|jpeg)$")) {
            name = name + ".jpg";
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("cannot encode " + file);
            }
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        Toast.makeText(context, "图片已保存到 " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
    }
}
