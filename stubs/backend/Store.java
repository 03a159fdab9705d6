// Stand-in for the app's backend server, which can't be had here: a small in-memory replacement
// that answers the app's "api" actions so the client can be run and tested against something real.
package backend;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * All data, in memory. Every public method is synchronized on the store, and BackendServer runs
 * each action while holding the same lock, so a handler may read and change several objects
 * (including {@link User} fields) as one step without further locking.
 */
public final class Store {

    /** Name shown for a user with no school (contract §5: "certified" means not this). */
    public static final String NO_SCHOOL_NAME = "还没认证";

    /** One account: registered (username + password) or third-party (apptype + openid, no password). */
    public static final class User {
        public final int id;
        public String username;
        public String password;          // null for a third-party account that never set one
        public String apptype = "";      // "qq" | "wechat" for third-party accounts
        public String openid = "";
        public String token;             // the current login token; null when logged out
        public String email = "";
        public String nickname = "";
        public String gender = "";       // "男" | "女" | ""
        public String truename = "";
        public String phone = "";
        public String oicq = "";
        public String saytext = "";
        public String userpic = "";
        public int myschoolid = 0;
        public String myschoolname = NO_SCHOOL_NAME;
        public int iscompleted = 0;
        public BigDecimal usermoney = new BigDecimal("0.00");
        public String groupname = "注册会员";
        public int userfen = 0;
        public final long registertime;  // unix seconds

        User(int id, String username) {
            this.id = id;
            this.username = username;
            this.registertime = System.currentTimeMillis() / 1000;
        }

        /** nickname if set, else username. */
        public String showname() {
            return nickname == null || nickname.isEmpty() ? username : nickname;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> byUsername = new HashMap<>();
    private final Map<String, User> byThirdParty = new HashMap<>();   // "apptype:openid"
    private final Map<String, Request.FilePart> uploads = new HashMap<>();
    private final Map<Integer, String> schools = new LinkedHashMap<>();
    private int nextUserId = 1;

    public Store() {
        // A few schools so that user/editUserInfo myschool=<id> has a name to show.
        // (A later issue loads the school table from a seed file instead.)
        schools.put(1, "北京大学");
        schools.put(2, "清华大学");
        schools.put(3, "复旦大学");
        schools.put(4, "浙江大学");
        schools.put(5, "武汉大学");
    }

    // ------------------------------------------------------------------ users

    public synchronized User userById(int id) {
        return users.get(id);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized User userByUsername(String username) {
        return byUsername.get(username);
    }

    /** A new registered account, or null when the username is taken. */
    public synchronized User createUser(String username, String password) {
        if (byUsername.containsKey(username)) return null;
        User u = new User(nextUserId++, username);
        u.password = password;
        users.put(u.id, u);
        byUsername.put(username, u);
        return u;
    }

    public synchronized User userByThirdParty(String apptype, String openid) {
        return byThirdParty.get(apptype + ":" + openid);
    }

    /** A new third-party account; its username is generated ("qq用户3", "wechat用户7", ...). */
    public synchronized User createThirdPartyUser(String apptype, String openid) {
        int id = nextUserId++;
        String name = apptype + "用户" + id;
        for (int n = 2; byUsername.containsKey(name); n++) name = apptype + "用户" + id + "_" + n;
        User u = new User(id, name);
        u.apptype = apptype;
        u.openid = openid;
        users.put(u.id, u);
        byUsername.put(name, u);
        byThirdParty.put(apptype + ":" + openid, u);
        return u;
    }

    // ------------------------------------------------------------------ session

    /** Gives the user a fresh random token (the previous one stops working) and returns it. */
    public synchronized String newToken(User u) {
        u.token = randomHex(16);
        return u.token;
    }

    /** The user whose current token is logintoken, given loginuid as a decimal id; else null. */
    public synchronized User loggedIn(String loginuid, String logintoken) {
        if (loginuid == null || logintoken == null || logintoken.isEmpty()) return null;
        int id;
        try {
            id = Integer.parseInt(loginuid.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        User u = users.get(id);
        return u != null && logintoken.equals(u.token) ? u : null;
    }

    public synchronized void logout(User u) {
        u.token = null;
    }

    // ------------------------------------------------------------------ schools

    /** The school's name; "学校<id>" for an id not in the table, "还没认证" for 0. */
    public synchronized String schoolName(int id) {
        if (id == 0) return NO_SCHOOL_NAME;
        String name = schools.get(id);
        return name != null ? name : "学校" + id;
    }

    public synchronized void putSchool(int id, String name) {
        schools.put(id, name);
    }

    // ------------------------------------------------------------------ uploads

    /** Keeps the bytes and returns the name to serve them under (/uploads/<name>). */
    public synchronized String saveUpload(Request.FilePart part) {
        String name = randomHex(8) + extensionOf(part.filename);
        uploads.put(name, part);
        return name;
    }

    public synchronized Request.FilePart upload(String name) {
        return uploads.get(name);
    }

    private static String extensionOf(String filename) {
        int dot = filename.lastIndexOf('.');
        if (dot < 0) return "";
        String ext = filename.substring(dot).toLowerCase(Locale.ROOT);
        return ext.matches("\\.[a-z0-9]{1,8}") ? ext : "";
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder(bytes * 2);
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
