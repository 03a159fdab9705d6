// Stand-in for the app's backend server, which can't be had here: a small in-memory replacement
// that answers the app's "api" actions so the client can be run and tested against something real.
package backend;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * All data, in memory. Every public method is synchronized on the store, and BackendServer runs
 * each action while holding the same lock, so a handler may read and change several objects
 * (including {@link User} fields and the package-private collections below) as one step without
 * further locking. What no screen creates (schools, brand stores and their goods, slides,
 * delivery options, pay types, the starting balance) is loaded from seed.json by {@link Seed}.
 */
public final class Store {

    /** Name shown for a user with no school ("certified" means not this). */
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
    private final Map<Integer, School> schools = new LinkedHashMap<>();
    private int nextUserId = 1;

    // ------------------------------------------------------------------ seed data (see Seed)

    public static final class School {
        public final int id;
        public final String name;
        public final double lat, lon;
        public final String logo;

        School(int id, String name, double lat, double lon, String logo) {
            this.id = id;
            this.name = name;
            this.lat = lat;
            this.lon = lon;
            this.logo = logo;
        }
    }

    /** A brand store; its goods are posts with this storeid, its seller the owner account. */
    public static final class Shop {
        public final int storeid;
        public final String storename, storepic, notice;
        public final int ownerid;

        Shop(int storeid, String storename, String storepic, String notice, int ownerid) {
            this.storeid = storeid;
            this.storename = storename;
            this.storepic = storepic;
            this.notice = notice;
            this.ownerid = ownerid;
        }
    }

    BigDecimal startMoney = new BigDecimal("0.00");            // each new user's usermoney
    final List<String> homeSlides = new ArrayList<>();
    final List<String> shopSlides = new ArrayList<>();
    final List<Map<String, String>> kuaidi = new ArrayList<>();   // psid, pname, price, isdefault
    final List<Map<String, String>> paytypes = new ArrayList<>(); // payid, payname, words, icon, isdefault
    final Map<Integer, Shop> shops = new LinkedHashMap<>();

    // ------------------------------------------------------------------ what the app creates

    /**
     * An item: a user's post (classid 3 dynamic, 5-12 classified) or a brand store's goods
     * (storeid != 0, classid 19-23). {@code fields} keeps what forum/postInfo sent, by its keys.
     */
    public static final class Post {
        public final int id, classid, userid, storeid, schoolid;
        public final long time;                                   // ms
        public final Map<String, String> fields;
        public final List<String> pics;                           // morepicfile, in order
        public final Set<Integer> diggs = new LinkedHashSet<>();  // user ids, oldest first
        public int pmaxnum, psalenum, onclick;

        Post(int id, int classid, int userid, int storeid, int schoolid, long time,
             Map<String, String> fields, List<String> pics) {
            this.id = id;
            this.classid = classid;
            this.userid = userid;
            this.storeid = storeid;
            this.schoolid = schoolid;
            this.time = time;
            this.fields = fields;
            this.pics = pics;
        }

        /** The field as sent, "" when absent. */
        public String f(String key) {
            String v = fields.get(key);
            return v == null ? "" : v;
        }

        public String titlepic() {
            String t = f("titlepic");
            return !t.isEmpty() || pics.isEmpty() ? t : pics.get(0);
        }

        /** title, or smalltext for a dynamic without one. */
        public String title() {
            String t = f("title");
            return t.isEmpty() ? f("smalltext") : t;
        }
    }

    /** A comment on a post; repid is the plid it answers (0 = none). pf is an order rating. */
    public static final class Comment {
        public final int plid, postid, userid, repid;
        public final String saytext, pf;
        public final long time;

        Comment(int plid, int postid, int userid, int repid, String saytext, String pf, long time) {
            this.plid = plid;
            this.postid = postid;
            this.userid = userid;
            this.repid = repid;
            this.saytext = saytext;
            this.pf = pf;
            this.time = time;
        }
    }

    public static final class Fava {
        public final int favaid, userid, postid;

        Fava(int favaid, int userid, int postid) {
            this.favaid = favaid;
            this.userid = userid;
            this.postid = postid;
        }
    }

    public static final class Address {
        public final int addressid, userid;
        public String addressname = "", truename = "", phone = "", signbuild = "", address = "", zip = "";
        public boolean isdefault;

        Address(int addressid, int userid) {
            this.addressid = addressid;
            this.userid = userid;
        }
    }

    /** One cart line: a user's quantity of one store goods. */
    public static final class CartLine {
        public final int userid, postid;
        public int buynum;

        CartLine(int userid, int postid, int buynum) {
            this.userid = userid;
            this.postid = postid;
            this.buynum = buynum;
        }
    }

    /** An ordered goods: a copy of title and price as they were when ordered. */
    public static final class Line {
        public final int postid, classid, buynum;
        public final String title;
        public final BigDecimal price;

        Line(Post p, BigDecimal price, int buynum) {
            this.postid = p.id;
            this.classid = p.classid;
            this.title = p.title();
            this.price = price;
            this.buynum = buynum;
        }
    }

    /** One order: one seller's goods for one buyer. States: paid, shipped, received, rated. */
    public static final class Order {
        public final int ddid, buyerid, sellerid;
        public final String ddno;
        public final long time;
        public final List<Line> lines = new ArrayList<>();
        public String psname = "", remarks = "", truename = "", phone = "", address = "";
        public BigDecimal pstotal = BigDecimal.ZERO;
        public boolean paid, shipped, received, rated;
        public String kdname = "", kdno = "", paytoken = "";

        Order(int ddid, String ddno, int buyerid, int sellerid, long time) {
            this.ddid = ddid;
            this.ddno = ddno;
            this.buyerid = buyerid;
            this.sellerid = sellerid;
            this.time = time;
        }

        public BigDecimal goodsTotal() {
            BigDecimal t = BigDecimal.ZERO;
            for (Line l : lines) t = t.add(l.price.multiply(BigDecimal.valueOf(l.buynum)));
            return t;
        }

        /** What the buyer pays: goods plus delivery. */
        public BigDecimal total() {
            return goodsTotal().add(pstotal);
        }
    }

    final Map<Integer, Post> posts = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final Map<Integer, Fava> favas = new LinkedHashMap<>();
    final Map<Integer, Set<Integer>> blacklist = new HashMap<>();   // userid -> shielded user ids
    final Map<Integer, Address> addresses = new LinkedHashMap<>();
    final List<CartLine> cart = new ArrayList<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    private int nextPostId = 1, nextPlid = 1, nextFavaid = 1, nextAddressid = 1, nextDdid = 1;

    // ------------------------------------------------------------------ users

    public synchronized User userById(int id) {
        return users.get(id);
    }

    public synchronized User userByUsername(String username) {
        return byUsername.get(username);
    }

    /** A new registered account, or null when the username is taken. */
    public synchronized User createUser(String username, String password) {
        if (byUsername.containsKey(username)) return null;
        User u = new User(nextUserId++, username);
        u.password = password;
        u.usermoney = startMoney;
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
        u.usermoney = startMoney;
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
        School s = schools.get(id);
        return s != null ? s.name : "学校" + id;
    }

    public synchronized School school(int id) {
        return schools.get(id);
    }

    public synchronized List<School> schools() {
        return new ArrayList<>(schools.values());
    }

    public synchronized void putSchool(int id, String name, double lat, double lon, String logo) {
        schools.put(id, new School(id, name, lat, lon, logo));
    }

    // ------------------------------------------------------------------ posts and comments

    /** A new post (or store goods) at the given time; fields are kept as given. */
    public synchronized Post addPost(int classid, User u, int storeid, long time,
                                     Map<String, String> fields, List<String> pics) {
        Post p = new Post(nextPostId++, classid, u.id, storeid, u.myschoolid, time, fields, pics);
        posts.put(p.id, p);
        return p;
    }

    public synchronized Post post(int id) {
        return posts.get(id);
    }

    /** The posts that pass the test, newest first. */
    public synchronized List<Post> posts(Predicate<Post> test) {
        return posts.values().stream().filter(test)
                .sorted(Comparator.comparingLong((Post p) -> p.time).thenComparingInt(p -> p.id).reversed())
                .collect(Collectors.toList());
    }

    /** Removes a post with its comments, favourites and cart lines. */
    public synchronized void removePost(Post p) {
        posts.remove(p.id);
        comments.values().removeIf(c -> c.postid == p.id);
        favas.values().removeIf(f -> f.postid == p.id);
        cart.removeIf(l -> l.postid == p.id);
    }

    public synchronized Comment addComment(Post p, User u, int repid, String saytext, String pf) {
        Comment c = new Comment(nextPlid++, p.id, u.id, repid, saytext, pf, System.currentTimeMillis());
        comments.put(c.plid, c);
        return c;
    }

    /** The post's comments, newest first. */
    public synchronized List<Comment> comments(Post p) {
        List<Comment> list = comments.values().stream().filter(c -> c.postid == p.id).collect(Collectors.toList());
        Collections.reverse(list);
        return list;
    }

    // ------------------------------------------------------------------ favourites, blacklist

    public synchronized Fava fava(User u, Post p) {
        for (Fava f : favas.values()) if (f.userid == u.id && f.postid == p.id) return f;
        return null;
    }

    public synchronized Fava addFava(User u, Post p) {
        Fava f = new Fava(nextFavaid++, u.id, p.id);
        favas.put(f.favaid, f);
        return f;
    }

    public synchronized int favaCount(Post p) {
        return (int) favas.values().stream().filter(f -> f.postid == p.id).count();
    }

    /** How many items the user has collected (LoginBean.favanum). */
    public synchronized int favaCount(User u) {
        return (int) favas.values().stream().filter(f -> f.userid == u.id).count();
    }

    /** How many dynamics (classid 3) the user has posted (LoginBean.dynamicnum). */
    public synchronized int dynamicCount(User u) {
        return (int) posts.values().stream().filter(p -> p.classid == 3 && p.userid == u.id).count();
    }

    /** The user ids u has shielded, in the order shielded (live set). */
    public synchronized Set<Integer> shielded(User u) {
        return blacklist.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
    }

    // ------------------------------------------------------------------ addresses, orders

    public synchronized Address addAddress(User u) {
        Address a = new Address(nextAddressid++, u.id);
        addresses.put(a.addressid, a);
        return a;
    }

    /** The user's addresses: the default first, then newest first. */
    public synchronized List<Address> addresses(User u) {
        List<Address> list = addresses.values().stream().filter(a -> a.userid == u.id).collect(Collectors.toList());
        Collections.reverse(list);
        list.sort(Comparator.comparing((Address a) -> !a.isdefault));
        return list;
    }

    /** Makes a the user's only default; with no a given, keeps or picks one (the newest). */
    public synchronized void fixDefault(User u, Address a) {
        List<Address> list = addresses(u);
        if (a == null) {
            if (list.isEmpty() || list.get(0).isdefault) return;
            a = list.get(0);
        }
        for (Address x : list) x.isdefault = x == a;
    }

    public synchronized List<CartLine> cart(User u) {
        return cart.stream().filter(l -> l.userid == u.id).collect(Collectors.toList());
    }

    public synchronized Order addOrder(User buyer, int sellerid) {
        long now = System.currentTimeMillis();
        String ddno = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now))
                + String.format("%04d", nextDdid);
        Order o = new Order(nextDdid++, ddno, buyer.id, sellerid, now);
        orders.put(o.ddid, o);
        return o;
    }

    public synchronized Order order(int ddid) {
        return orders.get(ddid);
    }

    /** The orders that pass the test, newest first. */
    public synchronized List<Order> orders(Predicate<Order> test) {
        List<Order> list = orders.values().stream().filter(test).collect(Collectors.toList());
        Collections.reverse(list);
        return list;
    }

    /** A fresh random hex string (pay tokens). */
    public synchronized String newSecret() {
        return randomHex(16);
    }

    // ------------------------------------------------------------------ uploads

    /** Keeps the bytes and returns the name to serve them under (/uploads/<name>). */
    public synchronized String saveUpload(Request.FilePart part) {
        String name = randomHex(8) + extensionOf(part.filename);
        uploads.put(name, part);
        return name;
    }

    /** Keeps the bytes in a folder (the column an upload is filed under): "<folder>/<name>". */
    public synchronized String saveUpload(String folder, Request.FilePart part) {
        String name = folder + "/" + randomHex(8) + extensionOf(part.filename);
        uploads.put(name, part);
        return name;
    }

    /** Keeps bytes under a chosen name (the seed images). */
    public synchronized void putUpload(String name, Request.FilePart part) {
        uploads.put(name, part);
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
