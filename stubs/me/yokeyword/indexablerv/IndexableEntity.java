// Stand-in for me.yokeyword.indexablerv (the IndexableRecyclerView library), which no registry
// serves: a small replacement with only what the app uses. An entity an IndexableLayout indexes.
package me.yokeyword.indexablerv;

public interface IndexableEntity {

    /** The text the entity is grouped and sorted by (e.g. a name). */
    String getFieldIndexBy();

    /** Receives the initials the index worked out for getFieldIndexBy() (see IndexableAdapter). */
    void setFieldPinyinIndexBy(String pinyin);
}
