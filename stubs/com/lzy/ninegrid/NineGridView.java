// Stand-in for com.lzy.ninegrid (the NineGridView library), which no registry serves: a small
// replacement with only what the app uses. A grid of up to nine pictures.
package com.lzy.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.List;

/**
 * Shows the adapter's first nine pictures (thumbnail URLs, loaded with Glide): one picture as a
 * large square, four in two columns, otherwise three columns. A tap hands the picture's index to
 * the adapter, which opens the pictures full screen.
 */
public class NineGridView extends ViewGroup {

    private static final int MAX = 9;

    private NineGridViewClickAdapter mAdapter;
    private int mGap;
    private int mColumns;
    private int mCell;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridViewClickAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        List<ImageInfo> infos = adapter == null ? null : adapter.getImageInfo();
        int count = infos == null ? 0 : Math.min(infos.size(), MAX);
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xFFE0E0E0);
            final int index = i;
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.onImageItemClick(getContext(), NineGridView.this, index, mAdapter.getImageInfo());
                }
            });
            addView(image);
            String url = infos.get(i).getThumbnailUrl();
            if (url != null && url.length() > 0) {
                Glide.with(getContext()).load(url).into(image);
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int inner = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int count = getChildCount();
        int height = 0;
        if (count > 0) {
            int third = (inner - 2 * mGap) / 3;
            if (count == 1) {
                mColumns = 1;
                mCell = 2 * third + mGap;
            } else {
                mColumns = count == 4 ? 2 : 3;
                mCell = third;
            }
            int rows = (count + mColumns - 1) / mColumns;
            height = rows * mCell + (rows - 1) * mGap + getPaddingTop() + getPaddingBottom();
            int spec = MeasureSpec.makeMeasureSpec(mCell, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(spec, spec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % mColumns) * (mCell + mGap);
            int top = getPaddingTop() + (i / mColumns) * (mCell + mGap);
            getChildAt(i).layout(left, top, left + mCell, top + mCell);
        }
    }
}
