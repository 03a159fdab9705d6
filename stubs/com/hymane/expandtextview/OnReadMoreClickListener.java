// Stand-in for hymane's OnReadMoreClickListener: told when an ExpandTextView unfolds or folds.
package com.hymane.expandtextview;

public interface OnReadMoreClickListener {
    void onExpand();

    void onFold();
}
