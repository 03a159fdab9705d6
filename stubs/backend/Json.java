// Stand-in for the app's backend server, which can't be had here: a small in-memory replacement
// that answers the app's "api" actions so the client can be run and tested against something real.
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Small helpers the action classes share to build results. */
final class Json {

    private Json() {
    }

    /** A JSON object from key, value pairs, in order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The pageIndex-th page (from 1; missing or bad = 1) of size items. */
    static <T> List<T> page(List<T> all, Request req, int size) {
        int page = Math.max(1, req.getInt("pageIndex", 1));
        long from = (long) (page - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    /** "2024-05-01 13:45:00": the beans' fulltime / ddtime form (DateUtils.fromToday reads it). */
    static String fulltime(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** Unix seconds as a string: truetime, timestamp (DateUtils.stampToDate reads it). */
    static String stamp(long ms) {
        return String.valueOf(ms / 1000);
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A decimal from user text; 0 when empty or not a number. */
    static BigDecimal dec(String s) {
        try {
            return s == null || s.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** A whole number from text; fallback when not one. */
    static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** [{url}] as the beans' morepic / allphoto lists want it. */
    static List<Map<String, Object>> urls(List<String> pics) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String u : pics) list.add(obj("url", u));
        return list;
    }
}
