// Stand-in for me.yokeyword.indexablerv (the IndexableRecyclerView library), which no registry
// serves: a small replacement with only what the app uses. One row of an IndexableLayout.
package me.yokeyword.indexablerv;

/** A group's title row (no data) or one entity's row. */
public class EntityWrapper<T> {

    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CONTENT = 2;

    private final int itemType;
    private final String index;
    private final String indexTitle;
    private final T data;
    private final int originalPosition;

    EntityWrapper(int itemType, String index, String indexTitle, T data, int originalPosition) {
        this.itemType = itemType;
        this.index = index;
        this.indexTitle = indexTitle;
        this.data = data;
        this.originalPosition = originalPosition;
    }

    public int getItemType() {
        return itemType;
    }

    /** The letter (or header mark) shown in the side bar for this row's group. */
    public String getIndex() {
        return index;
    }

    /** The text of the group's title row. */
    public String getIndexTitle() {
        return indexTitle;
    }

    /** The entity; null on a title row. */
    public T getData() {
        return data;
    }

    /** The entity's position in the list given to setDatas; -1 on title and header rows. */
    public int getOriginalPosition() {
        return originalPosition;
    }
}
