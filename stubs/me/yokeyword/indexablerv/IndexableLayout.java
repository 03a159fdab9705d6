// Stand-in for me.yokeyword.indexablerv (the IndexableRecyclerView library), which no registry
// serves: a small replacement with only what the app uses. A list indexed A to Z.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView of the header adapters' groups followed by the adapter's groups (see
 * IndexableAdapter), with a bar of the groups' marks down the right side: touching or dragging
 * along it jumps to that group and, after setOverlayStyle_MaterialDesign, shows the mark in a
 * bubble in the middle.
 */
public class IndexableLayout extends FrameLayout {

    /** Entities keep their given order inside a group. */
    public static final int MODE_FAST = 0;
    /** Entities are sorted by all their initials inside a group. */
    public static final int MODE_ALL_LETTERS = 1;

    private final RecyclerView mRecycler;
    private final IndexBar mBar;
    private final TextView mOverlay;
    private LinearLayoutManager mLayoutManager;
    private IndexableAdapter<?> mAdapter;
    private final List<SimpleHeaderAdapter<?>> mHeaders = new ArrayList<>();
    private final List<EntityWrapper<?>> mRows = new ArrayList<>();
    // The adapter that made and binds each row (a header's or the main one).
    private final List<IndexableAdapter<?>> mRowAdapters = new ArrayList<>();
    // The adapters seen so far; a row's view type is its adapter's place here times 2, plus 1 for content.
    private final List<IndexableAdapter<?>> mTypes = new ArrayList<>();
    private int mCompareMode = MODE_FAST;
    private boolean mShowOverlay;

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecycler = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(mLayoutManager);
        // Title rows here scroll away with the list, while the library pins the current group's
        // title at the top as the list scrolls.
        mRecycler.setAdapter(new RowsAdapter());
        addView(mRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mBar = new IndexBar(context);
        addView(mBar, new LayoutParams(dp(22), LayoutParams.MATCH_PARENT, Gravity.RIGHT));

        mOverlay = new TextView(context);
        mOverlay.setGravity(Gravity.CENTER);
        mOverlay.setTextColor(Color.WHITE);
        mOverlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        mOverlay.setVisibility(GONE);
        setOverlayColor(Color.GRAY);
        addView(mOverlay, new LayoutParams(dp(64), dp(64), Gravity.CENTER));
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        mRecycler.setLayoutManager(layoutManager);
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        if (mAdapter != null) {
            mAdapter.mLayout = null;
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mLayout = this;
        }
        refresh();
    }

    public <T extends IndexableEntity> void addHeaderAdapter(SimpleHeaderAdapter<T> headerAdapter) {
        mHeaders.add(headerAdapter);
        refresh();
    }

    /** MODE_FAST or MODE_ALL_LETTERS. */
    public void setCompareMode(int mode) {
        mCompareMode = mode;
        refresh();
    }

    /** Shows the touched mark in a round bubble of this colour. */
    public void setOverlayStyle_MaterialDesign(int color) {
        // Here the bubble is always centred in the layout; in the library this Material style
        // shows it beside the side bar, next to the touched mark.
        mShowOverlay = true;
        setOverlayColor(color);
    }

    private void setOverlayColor(int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(color);
        mOverlay.setBackground(bg);
    }

    /** Rebuilds the rows; returns the main adapter's rows. */
    @SuppressWarnings("unchecked")
    <T extends IndexableEntity> List<EntityWrapper<T>> refresh() {
        mRows.clear();
        mRowAdapters.clear();
        List<String> marks = new ArrayList<>();
        for (SimpleHeaderAdapter<?> header : mHeaders) {
            if (header.mDatas.isEmpty()) {
                continue;
            }
            addRow(new EntityWrapper<>(EntityWrapper.TYPE_TITLE, header.mIndex, header.mIndexTitle, null, -1),
                    header.mAdapter);
            for (Object entity : header.mDatas) {
                addRow(new EntityWrapper<>(EntityWrapper.TYPE_CONTENT, header.mIndex, header.mIndexTitle, entity, -1),
                        header.mAdapter);
            }
            marks.add(header.mIndex);
        }
        List<EntityWrapper<T>> own = new ArrayList<>();
        if (mAdapter != null) {
            own = (List<EntityWrapper<T>>) (List<?>) mAdapter.index(mCompareMode);
            for (EntityWrapper<T> row : own) {
                addRow(row, mAdapter);
                if (row.getItemType() == EntityWrapper.TYPE_TITLE) {
                    marks.add(row.getIndex());
                }
            }
        }
        mBar.setMarks(marks);
        mRecycler.getAdapter().notifyDataSetChanged();
        return own;
    }

    private void addRow(EntityWrapper<?> row, IndexableAdapter<?> adapter) {
        mRows.add(row);
        mRowAdapters.add(adapter);
        if (!mTypes.contains(adapter)) {
            mTypes.add(adapter);
        }
    }

    private void jumpTo(String mark) {
        for (int i = 0; i < mRows.size(); i++) {
            if (mRows.get(i).getItemType() == EntityWrapper.TYPE_TITLE && mRows.get(i).getIndex().equals(mark)) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                break;
            }
        }
        if (mShowOverlay) {
            mOverlay.setText(mark);
            mOverlay.setVisibility(VISIBLE);
        }
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private class RowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return mRows.size();
        }

        @Override
        public int getItemViewType(int position) {
            int type = mTypes.indexOf(mRowAdapters.get(position)) * 2;
            return mRows.get(position).getItemType() == EntityWrapper.TYPE_TITLE ? type : type + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            IndexableAdapter<?> adapter = mTypes.get(viewType / 2);
            final RecyclerView.ViewHolder holder = viewType % 2 == 0
                    ? adapter.onCreateTitleViewHolder(parent) : adapter.onCreateContentViewHolder(parent);
            if (viewType % 2 == 1) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION || mAdapter == null) {
                            return;
                        }
                        IndexableAdapter.OnItemContentClickListener listener = mAdapter.getOnItemContentClickListener();
                        EntityWrapper<?> row = mRows.get(position);
                        if (listener != null) {
                            listener.onItemClick(v, row.getOriginalPosition(), position, row.getData());
                        }
                    }
                });
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            IndexableAdapter adapter = mRowAdapters.get(position);
            EntityWrapper<?> row = mRows.get(position);
            if (row.getItemType() == EntityWrapper.TYPE_TITLE) {
                adapter.onBindTitleViewHolder(holder, row.getIndexTitle());
            } else {
                adapter.onBindContentViewHolder(holder, (IndexableEntity) row.getData());
            }
        }
    }

    /** The column of marks down the right side. */
    private class IndexBar extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private List<String> mMarks = new ArrayList<>();

        IndexBar(Context context) {
            super(context);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                    getResources().getDisplayMetrics()));
            mPaint.setColor(0xFF666666);
        }

        void setMarks(List<String> marks) {
            mMarks = marks;
            setVisibility(marks.isEmpty() ? GONE : VISIBLE);
            invalidate();
        }

        private float rowHeight() {
            return Math.min(mPaint.getTextSize() * 1.6f, getHeight() / (float) Math.max(1, mMarks.size()));
        }

        private float top() {
            return (getHeight() - rowHeight() * mMarks.size()) / 2f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float row = rowHeight();
            float top = top();
            for (int i = 0; i < mMarks.size(); i++) {
                canvas.drawText(mMarks.get(i), getWidth() / 2f, top + row * i + row * 0.7f, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mMarks.isEmpty()) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    setBackgroundColor(0x22000000);
                    int i = (int) ((event.getY() - top()) / rowHeight());
                    jumpTo(mMarks.get(Math.max(0, Math.min(i, mMarks.size() - 1))));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setBackgroundColor(Color.TRANSPARENT);
                    mOverlay.setVisibility(GONE);
                    return true;
            }
            return true;
        }
    }
}
