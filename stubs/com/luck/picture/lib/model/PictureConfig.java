// Stand-in for the picture library's PictureConfig (the photo gallery). No gallery screen is shown:
// openPhoto hands the callback, on the main thread, the files in the device's pictures folder
// (newest first, then by name), up to the number the config allows; an empty folder gives no answer,
// like a gallery left without a pick. Files are handed on as they are (no crop, no compression).
// externalPicturePreview shows the given images full screen in a dialog, one page each.
package com.luck.picture.lib.model;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PictureConfig {

    private static final String[] IMAGE_EXT = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};
    private static final String[] VIDEO_EXT = {".mp4", ".3gp", ".mkv", ".webm"};

    private static PictureConfig instance;
    private FunctionConfig config = new FunctionConfig();

    public static void init(FunctionConfig config) {
        getPictureConfig().config = config != null ? config : new FunctionConfig();
    }

    public static PictureConfig getPictureConfig() {
        if (instance == null) {
            instance = new PictureConfig();
        }
        return instance;
    }

    public void openPhoto(Context context, final OnSelectResultCallback callback) {
        final FunctionConfig c = config;
        int max = c.getSelectMode() == FunctionConfig.MODE_SINGLE ? 1 : Math.max(1, c.getMaxSelectNum());
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        List<File> files = new ArrayList<>();
        collect(folder, c.getType() == FunctionConfig.TYPE_VIDEO ? VIDEO_EXT : IMAGE_EXT, files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
            }
        });
        final List<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < files.size() && i < max; i++) {
            File f = files.get(i);
            LocalMedia media = new LocalMedia(f.getAbsolutePath());
            if (c.isCompress()) {
                media.setCompressPath(f.getAbsolutePath());
            }
            picked.add(media);
        }
        if (picked.isEmpty() || callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSelectSuccess(picked);
            }
        });
    }

    private static void collect(File dir, String[] extensions, List<File> out) {
        File[] children = dir != null ? dir.listFiles() : null;
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f, extensions, out);
                continue;
            }
            String name = f.getName().toLowerCase(Locale.ROOT);
            for (String ext : extensions) {
                if (name.endsWith(ext)) {
                    out.add(f);
                    break;
                }
            }
        }
    }

    /** Shows the images full screen from position; a tap on an image closes the preview. */
    public void externalPicturePreview(Context context, int position, final List<LocalMedia> medias) {
        if (medias == null || medias.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        final TextView counter = new TextView(context);
        counter.setTextColor(Color.WHITE);
        counter.setTextSize(16);
        counter.setPadding(0, 24, 0, 0);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return medias.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LocalMedia m = medias.get(i);
                String path = m.getCompressPath() != null ? m.getCompressPath() : m.getPath();
                if (path != null) {
                    Glide.with(container.getContext()).load(new File(path)).into(image);
                }
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(image, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int i, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                counter.setText((i + 1) + "/" + medias.size());
            }
        });
        int start = Math.max(0, Math.min(position, medias.size() - 1));
        pager.setCurrentItem(start, false);
        counter.setText((start + 1) + "/" + medias.size());
        root.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(counter, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        dialog.setContentView(root);
        dialog.show();
    }

    public interface OnSelectResultCallback {
        void onSelectSuccess(List<LocalMedia> resultList);
    }
}
