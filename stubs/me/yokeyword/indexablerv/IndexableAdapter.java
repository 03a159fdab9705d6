// Stand-in for me.yokeyword.indexablerv (the IndexableRecyclerView library), which no registry
// serves: a small replacement with only what the app uses. The entities of an IndexableLayout.
package me.yokeyword.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the entities and makes their rows. Each entity goes under the initial of its
 * getFieldIndexBy(): a Latin letter as itself, a common Chinese character by the initial of its
 * pinyin, anything else under "#". Groups run A to Z, then "#".
 * <p>
 * Pinyin comes without a dictionary: the 3,755 common characters (GB2312 level 1) are stored in
 * pinyin order, so the initial is read from a character's GB2312 code. Rarer characters go under
 * "#", and a character with several readings gets the one GB2312 filed it under (重 is Z).
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {

    public interface IndexCallback<T> {
        /** The rows, title rows included, once the entities are grouped. */
        void onFinished(List<EntityWrapper<T>> datas);
    }

    public interface OnItemContentClickListener<T> {
        /**
         * @param originalPosition the entity's position in the list given to setDatas (-1 for a
         *                         header adapter's entity)
         * @param currentPosition  the row's position in the whole list, header and title rows included
         */
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    private final List<T> mDatas = new ArrayList<>();
    private OnItemContentClickListener<T> mListener;
    IndexableLayout mLayout;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas) {
        setDatas(datas, null);
    }

    public void setDatas(List<T> datas, IndexCallback<T> callback) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        // Indexes right away on the calling thread and calls back before returning, whereas the
        // library groups the entities on a worker thread and delivers the callback later on the
        // main thread.
        List<EntityWrapper<T>> rows = mLayout != null ? mLayout.<T>refresh() : index(IndexableLayout.MODE_FAST);
        if (callback != null) {
            callback.onFinished(rows);
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        mListener = listener;
    }

    OnItemContentClickListener<T> getOnItemContentClickListener() {
        return mListener;
    }

    /** Groups the entities: a title row for each initial, then its entities. */
    List<EntityWrapper<T>> index(int compareMode) {
        final Map<T, String> initials = new IdentityHashMap<>();
        Map<String, List<Integer>> groups = new LinkedHashMap<>();
        for (int i = 0; i < mDatas.size(); i++) {
            T entity = mDatas.get(i);
            String field = entity.getFieldIndexBy();
            String letters = initialsOf(field == null ? "" : field);
            initials.put(entity, letters);
            entity.setFieldPinyinIndexBy(letters);
            String key = letters.isEmpty() ? "#" : letters.substring(0, 1);
            if (key.charAt(0) < 'A' || key.charAt(0) > 'Z') {
                key = "#";
            }
            List<Integer> group = groups.get(key);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(key, group);
            }
            group.add(i);
        }
        List<String> keys = new ArrayList<>(groups.keySet());
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // "#" after the letters
                return a.equals("#") ? (b.equals("#") ? 0 : 1) : b.equals("#") ? -1 : a.compareTo(b);
            }
        });
        List<EntityWrapper<T>> rows = new ArrayList<>();
        for (String key : keys) {
            List<Integer> group = groups.get(key);
            if (compareMode == IndexableLayout.MODE_ALL_LETTERS) {
                Collections.sort(group, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer a, Integer b) {
                        return initials.get(mDatas.get(a)).compareTo(initials.get(mDatas.get(b)));
                    }
                });
            }
            rows.add(new EntityWrapper<T>(EntityWrapper.TYPE_TITLE, key, key, null, -1));
            for (int position : group) {
                rows.add(new EntityWrapper<>(EntityWrapper.TYPE_CONTENT, key, key, mDatas.get(position), position));
            }
        }
        return rows;
    }

    // First character of each GB2312 level-1 pinyin initial, A to Z (no I, U, V).
    private static final String FIRSTS = "阿芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final Charset GB2312 = Charset.forName("GB2312");
    private static int[] sFirstCodes;

    /** One upper-case letter per Latin letter or common Chinese character; other characters stay as they are. */
    static String initialsOf(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                sb.append(Character.toUpperCase(c));
            } else {
                char initial = pinyinInitial(c);
                sb.append(initial != 0 ? initial : c);
            }
        }
        return sb.toString();
    }

    /**
     * The library reads initials from a full pinyin dictionary, so a rarer character gets its
     * letter there; in this stub anything outside GB2312 level 1 falls under "#".
     */
    private static char pinyinInitial(char c) {
        int code = gbCode(c);
        if (code < 0xB0A1 || code > 0xD7F9) {
            return 0;   // not a GB2312 level-1 character
        }
        if (sFirstCodes == null) {
            int[] codes = new int[FIRSTS.length()];
            for (int i = 0; i < codes.length; i++) {
                codes[i] = gbCode(FIRSTS.charAt(i));
            }
            sFirstCodes = codes;
        }
        for (int i = sFirstCodes.length - 1; i > 0; i--) {
            if (code >= sFirstCodes[i]) {
                return LETTERS.charAt(i);
            }
        }
        return 'A';
    }

    private static int gbCode(char c) {
        if (c < 0x80) {
            return -1;
        }
        byte[] b = String.valueOf(c).getBytes(GB2312);
        return b.length == 2 ? ((b[0] & 0xff) << 8) | (b[1] & 0xff) : -1;
    }
}
