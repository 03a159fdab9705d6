/*
 * Full-screen image viewer: it reads a list of image URLs and a start position from the launching
 * Intent, builds one Glide-loaded ImageView per URL up front, and pages through them with a
 * ViewPager. The inner adapter reuses those prebuilt views rather than creating new ones. A tap
 * closes the viewer with an exit animation. A long press captures the page's rendered bitmap into
 * a field and offers a save dialog, whose listener writes that bitmap under a file name taken from
 * the page's URL.
 */
package com.calmerel.ui.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.preview.SaveImage;
import com.calmerel.grwd.R;
import com.calmerel.utils.Constant;
import com.youth.banner.listener.OnBannerListener;

import java.io.IOException;
import java.util.ArrayList;

public class ShowImgActivity extends AppCompatActivity
               implements OnBannerListener {
    /**
     * Prebuilt pages in the same order as data; the adapter hands out these exact instances, so
     * position i always shows data.get(i).
     */
    private ArrayList<ImageView> list;
    private ViewPager viewpager;
    private ArrayList<String> data;
    /**
     * Position of the last long-pressed page; the dialog listener reads it to pick the file name,
     * so it must be set before the dialog shows.
     */
    public int index;
    /**
     * Drawing-cache snapshot of the last long-pressed page, which the dialog listener saves.
     */
    private Bitmap bitmap;
    private AlertDialog.Builder dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_img);
        steepStatusBar();
        // initData must run before initView because the adapter's getCount reads list.
        initData();
        initView();

    }

    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }

    private void initData() {
        // Requires the "imgs" extra; every image starts loading here, not when its page is first
        // shown.
        data = getIntent().getStringArrayListExtra("imgs");
        list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ImageView img = new ImageView(this);
            Glide.with(this).load(data.get(i)).into(img);
            list.add(img);
        }
    }

    private void initView() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new PageAdapter());
        // Falls back to page 0 when no Constant.INDEX extra is given.
        viewpager.setCurrentItem(getIntent().getIntExtra(Constant.INDEX, 0));

    }

    @Override
    public void OnBannerClick(int position) {
        // Closes without the show_img_end transition that onBackPressed adds.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.show_img_end);
    }

    class PageAdapter extends PagerAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // An ImageView can have only one parent, so it must be detached here before
            // instantiateItem adds it again.
            container.removeView(list.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Returning this same view as the page key lets isViewFromObject match by identity.
            final ImageView imageView = list.get(position);
            imageView.setOnClickListener(this);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    index = position;
                    imageView.setDrawingCacheEnabled(true);
                    bitmap = imageView.getDrawingCache();
                    // The builder and its single-item list are created once and reused; later long
                    // presses only update index and bitmap.
                    if (null == dialog) {
                        dialog = new AlertDialog.Builder(ShowImgActivity.this);
                        String[] items = new String[]{"保存到本地"};
                        dialog.setItems(items, dialogListener);
                    }
                    dialog.show();
                    return false;
                }
            });
            container.addView(imageView,0);
            return list.get(position);
        }

        @Override
        public void onClick(View v) {
            ShowImgActivity.this.finish();
            overridePendingTransition(0, R.anim.show_img_end);
        }

        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener(){


            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name=data.get(index);
                try {
                    SaveImage.saveToSDCard(ShowImgActivity.this,ShowImgActivity.this.bitmap,name.substring(name.lastIndexOf("/")+1));
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(ShowImgActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                }
                Log.d("ImagePreviewActivity", "viewPager.getCurrentItem():" + name.substring(name.lastIndexOf("/")+1));
            }
        };
    }
}
