// Stand-in for the app's backend server, which can't be had here: a small in-memory replacement
// that answers the app's "api" actions so the client can be run and tested against something real.
package backend;

import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One call of the /api endpoint: every field from the query string and the body (urlencoded or
 * multipart text parts; the body wins on a clash), the binary parts of a multipart body, and the
 * logged-in user, if loginuid + logintoken matched. Keys are kept literally, so PHP-style keys
 * such as {@code psid[12]} or {@code rate[pf][7]} arrive as they were sent.
 */
public final class Request {

    /** A multipart part that had a filename: kept as bytes. */
    public static final class FilePart {
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        public FilePart(String filename, String contentType, byte[] bytes) {
            this.filename = filename == null ? "" : filename;
            this.contentType = contentType == null ? "application/octet-stream" : contentType;
            this.bytes = bytes;
        }
    }

    private final Map<String, String> fields;
    private final Map<String, List<FilePart>> files;
    private final String baseUrl;
    private Store.User user;

    Request(Map<String, String> fields, Map<String, List<FilePart>> files, String baseUrl) {
        this.fields = fields;
        this.files = files;
        this.baseUrl = baseUrl;
    }

    /** The "api" value, e.g. "user/login"; "" when absent. */
    public String api() {
        return get("api", "");
    }

    /** The field's value, or null when it was not sent. */
    public String get(String key) {
        return fields.get(key);
    }

    public String get(String key, String fallback) {
        String v = fields.get(key);
        return v == null ? fallback : v;
    }

    public boolean has(String key) {
        return fields.containsKey(key);
    }

    /** The trimmed value; fails with "缺少参数 key" when it is missing or blank. */
    public String require(String key) {
        String v = fields.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw Reply.fail("缺少参数 " + key);
        }
        return v.trim();
    }

    /** The field as an int, or fallback when missing, blank or not a number. */
    public int getInt(String key, int fallback) {
        String v = fields.get(key);
        if (v == null) return fallback;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public Map<String, String> fields() {
        return Collections.unmodifiableMap(fields);
    }

    /** The last binary part sent under this name (a text part of the same name is a field). */
    public FilePart file(String name) {
        List<FilePart> list = files.get(name);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** e.g. "http://127.0.0.1:8080/" */
    public String baseUrl() {
        return baseUrl;
    }

    /** The user whose current token matched loginuid/logintoken, or null. */
    public Store.User user() {
        return user;
    }

    /** The logged-in user; fails with "not logged in" otherwise. */
    public Store.User requireUser() {
        if (user == null) {
            throw Reply.fail("not logged in");
        }
        return user;
    }

    void setUser(Store.User user) {
        this.user = user;
    }

    // ------------------------------------------------------------------ parsing

    /** Builds a request from a raw query string (may be null) and a body with its Content-Type. */
    static Request parse(String rawQuery, String contentType, byte[] body, String baseUrl) {
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, List<FilePart>> files = new LinkedHashMap<>();
        parseUrlEncoded(rawQuery, fields);
        String ct = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (ct.startsWith("multipart/")) {
            String boundary = headerParam(contentType, "boundary");
            if (boundary == null || boundary.isEmpty()) {
                throw Reply.fail("multipart body without boundary");
            }
            parseMultipart(body, boundary, fields, files);
        } else if (body.length > 0 && (ct.isEmpty() || ct.startsWith("application/x-www-form-urlencoded"))) {
            Charset cs = charsetOf(contentType);
            parseUrlEncoded(new String(body, cs), fields);
        }
        return new Request(fields, files, baseUrl);
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // a stray '%': keep the text as sent
        }
    }

    private static final Pattern PARAM =
            Pattern.compile(";\\s*([^=;\\s]+)\\s*=\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|[^;]*)");

    /** A parameter of a header value such as {@code multipart/form-data; boundary=xyz}. */
    private static String headerParam(String header, String name) {
        if (header == null) return null;
        Matcher m = PARAM.matcher(header);
        while (m.find()) {
            if (m.group(1).equalsIgnoreCase(name)) {
                String v = m.group(2).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1).replaceAll("\\\\(.)", "$1");
                }
                return v;
            }
        }
        return null;
    }

    private static Charset charsetOf(String contentType) {
        String cs = headerParam(contentType, "charset");
        try {
            return cs == null ? StandardCharsets.UTF_8 : Charset.forName(cs);
        } catch (RuntimeException e) {
            return StandardCharsets.UTF_8;
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
                                       Map<String, List<FilePart>> files) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        if (pos < 0) throw Reply.fail("multipart boundary not found");
        pos += first.length;
        while (true) {
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') break; // closing delimiter
            pos = skipLine(body, pos);                           // rest of the delimiter line
            int end = indexOf(body, next, pos);
            if (end < 0) throw Reply.fail("multipart body is cut short");
            addPart(body, pos, end, fields, files);
            pos = end + next.length;
        }
    }

    private static void addPart(byte[] body, int from, int to, Map<String, String> fields,
                                Map<String, List<FilePart>> files) {
        int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
        int contentStart;
        if (headerEnd < 0 || headerEnd > to) {
            // no blank line: a part with headers only
            headerEnd = to;
            contentStart = to;
        } else {
            contentStart = headerEnd + 4;
        }
        String disposition = null;
        String partType = null;
        String headerText = new String(body, from, headerEnd - from, StandardCharsets.UTF_8);
        for (String line : headerText.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String name = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (name.equalsIgnoreCase("Content-Disposition")) disposition = value;
            else if (name.equalsIgnoreCase("Content-Type")) partType = value;
        }
        String name = headerParam(disposition, "name");
        if (name == null) return;
        String filename = headerParam(disposition, "filename");
        byte[] content = Arrays.copyOfRange(body, contentStart, Math.max(contentStart, to));
        if (filename != null) {
            files.computeIfAbsent(name, k -> new ArrayList<>()).add(new FilePart(filename, partType, content));
        } else {
            fields.put(name, new String(content, charsetOf(partType)));
        }
    }

    private static int skipLine(byte[] b, int pos) {
        while (pos < b.length && b[pos] != '\n') pos++;
        return Math.min(pos + 1, b.length);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
