// Stand-in for me.yokeyword.indexablerv (the IndexableRecyclerView library), which no registry
// serves: a small replacement with only what the app uses. A fixed group above the indexed list.
package me.yokeyword.indexablerv;

import java.util.ArrayList;
import java.util.List;

/**
 * A group shown first, with its own side-bar mark and title, whose rows are made by the main
 * adapter's title and content holders. A tap on one of its entities goes to the main adapter's
 * OnItemContentClickListener with originalPosition -1. An empty group shows nothing.
 */
public class SimpleHeaderAdapter<T extends IndexableEntity> {

    final IndexableAdapter<T> mAdapter;
    final String mIndex;
    final String mIndexTitle;
    final List<T> mDatas = new ArrayList<>();

    public SimpleHeaderAdapter(IndexableAdapter<T> adapter, String index, String indexTitle, List<T> datas) {
        mAdapter = adapter;
        mIndex = index;
        mIndexTitle = indexTitle;
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }
}
