// Stand-in for the app's backend server, which can't be had here: a small in-memory replacement
// that answers the app's "api" actions so the client can be run and tested against something real.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static backend.Json.obj;

/**
 * Browsing: slides, the info/list lists (home, classify, shop), search, schools, item details,
 * likes and comments, and the brand stores (shop/*). Result shapes follow the beans named on each
 * action. Lists are 20 a page, newest first unless orderby says otherwise.
 */
final class HomeActions {

    private static final int PAGE = 20;

    private final Store store;

    HomeActions(Store store) {
        this.store = store;
    }

    void registerInto(BackendServer server) {
        server.on("home/slide", req -> slides(store.homeSlides))
              .on("shop/slide", req -> slides(store.shopSlides))
              .on("info/list", this::infoList)
              .on("search/index", this::search)
              .on("home/schoolListData", this::schools)
              .on("info/detail", this::detail)
              .on("info/shopinfo", this::shopinfo)
              .on("info/digg/intro", this::diggList)
              .on("info/digg/do", this::digg)
              .on("comment/listReply", this::comments)
              .on("forum/postReply", this::postReply)
              .on("shop/brand", this::brands)
              .on("shop/storeInfo", this::storeInfo)
              .on("shop/storeList", this::storeList)
              .on("shop/base", this::base);
    }

    /** RollImgBeans: [{titlepic}]. */
    private static Reply slides(List<String> urls) {
        List<Object> list = new ArrayList<>();
        for (String u : urls) list.add(obj("titlepic", u));
        return Reply.ok(list);
    }

    // ------------------------------------------------------------------ lists

    /**
     * classid 1 (all second-hand, 5-8), 3, 5-12: HomeRecommendBean, filtered by schoolid when
     * sameschool is sent and schoolid is not 0. classid 2 (all store goods) and 19-23:
     * NewTradeBean. orderby: "" or newstime = newest, price = cheapest, plnum = most comments.
     */
    private Reply infoList(Request req) {
        int classid = req.getInt("classid", 1);
        int schoolid = req.has("sameschool") ? req.getInt("schoolid", 0) : 0;
        boolean trade = classid == 2 || (classid >= 19 && classid <= 23);
        Predicate<Store.Post> test = classid == 1 ? p -> p.storeid == 0 && p.classid >= 5 && p.classid <= 8
                : classid == 2 ? p -> p.storeid != 0
                : p -> p.classid == classid;
        List<Store.Post> all = sorted(store.posts(test.and(p -> schoolid == 0 || p.schoolid == schoolid)),
                req.get("orderby", ""));
        List<Object> data = new ArrayList<>();
        for (Store.Post p : Json.page(all, req, PAGE)) data.add(trade ? tradeItem(p) : infoItem(p));
        return Reply.ok(obj("data", data));
    }

    private List<Store.Post> sorted(List<Store.Post> newestFirst, String orderby) {
        List<Store.Post> list = new ArrayList<>(newestFirst);   // the sort is stable: ties stay newest first
        if (orderby.equals("price")) list.sort(Comparator.comparing(this::price));
        else if (orderby.equals("plnum")) list.sort(Comparator.comparingInt((Store.Post p) -> store.comments(p).size()).reversed());
        return list;
    }

    /** price, or money for jobs and housing. */
    private BigDecimal price(Store.Post p) {
        return Json.dec(p.f("price").isEmpty() ? p.f("money") : p.f("price"));
    }

    /** NewTradeBean.ResultBean.DataBean. */
    static Map<String, Object> tradeItem(Store.Post p) {
        return obj("id", String.valueOf(p.id), "classid", String.valueOf(p.classid), "title", p.title(),
                "price", p.f("price"), "fulltime", Json.fulltime(p.time), "titlepic", p.titlepic());
    }

    /** HomeRecommendBean.ResultBean.DataBean: every member as a string, lists never null. */
    private Map<String, Object> infoItem(Store.Post p) {
        Store.User u = store.userById(p.userid);
        return obj("id", String.valueOf(p.id), "classid", String.valueOf(p.classid), "title", p.title(),
                "fulltime", Json.fulltime(p.time), "price", p.f("price"), "tprice", p.f("tprice"),
                "titlepic", p.titlepic(), "myarea", store.schoolName(p.schoolid),
                "onclick", String.valueOf(p.onclick), "plnum", String.valueOf(store.comments(p).size()),
                "pmaxnum", String.valueOf(p.pmaxnum),
                "userinfo", obj("username", u.showname(), "myschoolname", u.myschoolname,
                        "userpic", u.userpic, "gender", u.gender),
                "morepic", Json.urls(p.pics), "money", p.f("money"), "settlement", p.f("Settlement"),
                "housetype", p.f("housetype"), "area", p.f("area"), "quarters", p.f("quarters"),
                "renovation", p.f("Renovation"), "configure", p.f("configure"), "judge", p.f("judge"),
                "recruitType", p.f("RecruitType"), "people", p.f("people"), "experience", p.f("experience"),
                "education", p.f("Education"), "contacts", p.f("Contacts"), "address", p.f("address"),
                "label", p.f("label"));
    }

    /**
     * keyboard, tbname (info = second-hand goods, shop = store goods), pageIndex -> SearchBean:
     * the items whose title holds keyboard (ignoring case), newest first.
     */
    private Reply search(Request req) {
        String key = req.get("keyboard", "").trim().toLowerCase();
        boolean shop = req.get("tbname", "info").equals("shop");
        List<Object> data = new ArrayList<>();
        for (Store.Post p : Json.page(store.posts(p -> (shop ? p.storeid != 0 : p.storeid == 0 && p.classid >= 5 && p.classid <= 8)
                && p.title().toLowerCase().contains(key)), req, PAGE)) {
            data.add(obj("id", String.valueOf(p.id), "classid", String.valueOf(p.classid),
                    "username", store.userById(p.userid).showname(), "timestamp", Json.stamp(p.time),
                    "price", p.f("price"), "tprice", p.f("tprice"), "onclick", String.valueOf(p.onclick),
                    "plnum", String.valueOf(store.comments(p).size()), "title", p.title(),
                    "morepic", Json.urls(p.pics), "titlepic", p.titlepic()));
        }
        return Reply.ok(obj("data", data));
    }

    /**
     * lat, lon -> SchoolListBean: data = every school, nearest first; gprs = the 3 nearest. Without
     * a usable position data keeps the seed order and gprs is empty.
     */
    private Reply schools(Request req) {
        double lat = Json.dec(req.get("lat")).doubleValue(), lon = Json.dec(req.get("lon")).doubleValue();
        boolean located = Math.abs(lat) > 1e-6 && Math.abs(lat) <= 90 && Math.abs(lon) <= 180;
        List<Store.School> all = store.schools();
        if (located) all.sort(Comparator.comparingDouble(s -> distance(lat, lon, s.lat, s.lon)));
        List<Object> data = new ArrayList<>(), gprs = new ArrayList<>();
        for (Store.School s : all) {
            Map<String, Object> m = obj("schoolid", String.valueOf(s.id), "schoolname", s.name, "logo", s.logo);
            data.add(m);
            if (located && gprs.size() < 3) gprs.add(m);
        }
        return Reply.ok(obj("data", data, "gprs", gprs));
    }

    /** Great-circle distance in km. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    // ------------------------------------------------------------------ one item

    /** The item named by "id"; fails when there is none. */
    static Store.Post post(Store store, Request req) {
        Store.Post p = store.post(req.getInt("id", 0));
        if (p == null) throw Reply.fail("信息不存在或已删除");
        return p;
    }

    /** classid, id -> GoodsDetailBean {content}. Counts a view. isdigg/isfava are the caller's. */
    private Reply detail(Request req) {
        Store.Post p = post(store, req);
        p.onclick++;
        Store.User u = store.userById(p.userid), me = req.user();
        Map<String, Object> content = obj("id", String.valueOf(p.id), "classid", String.valueOf(p.classid),
                "title", p.title(), "smalltext", p.f("smalltext"), "titlepic", p.titlepic(),
                "price", p.f("price"), "tprice", p.f("tprice"), "freight", p.f("freight"),
                "psalenum", String.valueOf(p.psalenum), "pmaxnum", String.valueOf(p.pmaxnum),
                "onclick", String.valueOf(p.onclick),
                "isdigg", me != null && p.diggs.contains(me.id) ? 1 : 0,
                "isfava", me != null && store.fava(me, p) != null ? 1 : 0,
                "morepicTotle", p.pics.size(), "morepic", Json.urls(p.pics), "allphoto", Json.urls(p.pics),
                "userinfo", obj("username", u.showname(), "myschoolname", u.myschoolname,
                        "userpic", u.userpic, "groupname", u.groupname),
                "mycontact", p.f("mycontact"), "money", p.f("money"), "truetime", Json.stamp(p.time),
                "housetype", p.f("housetype"), "area", p.f("area"), "renovation", p.f("Renovation"),
                "source", p.f("source"), "floor", p.f("floor"), "quarters", p.f("quarters"),
                "configure", p.f("configure"), "settlement", p.f("Settlement"),
                "recruitType", p.f("RecruitType"), "people", p.f("people"), "education", p.f("Education"),
                "experience", p.f("experience"), "address", p.f("address"), "contacts", p.f("Contacts"),
                "workTime", p.f("worktime"), "label", p.f("label"));
        return Reply.ok(obj("content", content));
    }

    /**
     * id, classid -> GoodsInfoBean for the buy screen: price and freight as numbers in strings
     * (the app parses both), address = where it ships from (store name or the seller's school).
     */
    private Reply shopinfo(Request req) {
        Store.Post p = post(store, req);
        Store.Shop shop = store.shops.get(p.storeid);
        return Reply.ok(obj("title", p.title(),
                "address", shop != null ? shop.storename : store.userById(p.userid).myschoolname,
                "price", Json.money(Json.dec(p.f("price"))), "freight", Json.money(Json.dec(p.f("freight"))),
                "titlepic", p.titlepic()));
    }

    /** classid, id -> GoodsLikeListBean {data: [liker's userpic]}, newest like first. */
    private Reply diggList(Request req) {
        Store.Post p = post(store, req);
        List<Object> pics = new ArrayList<>();
        for (int id : p.diggs) pics.add(0, store.userById(id).userpic);
        return Reply.ok(obj("data", pics));
    }

    /** id, classid: likes, or takes the like back when the caller already likes it. */
    private Reply digg(Request req) {
        Store.User me = req.requireUser();
        Store.Post p = post(store, req);
        boolean like = !p.diggs.remove(me.id);
        if (like) p.diggs.add(me.id);
        String r = like ? "点赞成功" : "取消点赞";
        return Reply.ok(r, r);
    }

    // ------------------------------------------------------------------ comments

    /** classid, id, pageIndex -> GoodsLeaveMessageBean; replys only on a reply to a comment. */
    private Reply comments(Request req) {
        Store.Post p = post(store, req);
        List<Object> data = new ArrayList<>();
        for (Store.Comment c : Json.page(store.comments(p), req, PAGE)) {
            Store.User u = store.userById(c.userid);
            Map<String, Object> m = obj("plid", String.valueOf(c.plid), "userid", String.valueOf(u.id),
                    "username", u.showname(), "userpic", u.userpic, "saytext", c.saytext, "fulltime", Json.fulltime(c.time));
            Store.Comment to = store.comments.get(c.repid);
            if (to != null) m.put("replys", obj("username", store.userById(to.userid).showname(), "saytext", to.saytext));
            data.add(m);
        }
        return Reply.ok(obj("data", data));
    }

    /** saytext, classid, id, [repid = the plid answered] -> a new comment. */
    private Reply postReply(Request req) {
        Store.User me = req.requireUser();
        Store.Post p = post(store, req);
        String saytext = req.require("saytext");
        int repid = req.getInt("repid", 0);
        Store.Comment to = store.comments.get(repid);
        if (repid != 0 && (to == null || to.postid != p.id)) throw Reply.fail("回复的评论不存在");
        store.addComment(p, me, repid, saytext, "");
        return Reply.ok("评论成功", "评论成功");
    }

    // ------------------------------------------------------------------ brand stores

    /** pageIndex -> BrandTradeBean {data: [{storeid, storename, sotrepic}]}. */
    private Reply brands(Request req) {
        List<Object> data = new ArrayList<>();
        for (Store.Shop s : Json.page(new ArrayList<>(store.shops.values()), req, PAGE)) {
            data.add(obj("storeid", String.valueOf(s.storeid), "storename", s.storename, "sotrepic", s.storepic));
        }
        return Reply.ok(obj("data", data));
    }

    private Store.Shop shop(Request req) {
        Store.Shop s = store.shops.get(req.getInt("storeid", 0));
        if (s == null) throw Reply.fail("店铺不存在");
        return s;
    }

    /** storeid -> ShopHomeInfoBean {userpic, storename, notice}. */
    private Reply storeInfo(Request req) {
        Store.Shop s = shop(req);
        return Reply.ok(obj("userpic", s.storepic, "storename", s.storename, "notice", s.notice));
    }

    /** storeid, orderby, pageIndex -> NewTradeBean of the store's goods. */
    private Reply storeList(Request req) {
        Store.Shop s = shop(req);
        List<Object> data = new ArrayList<>();
        for (Store.Post p : Json.page(sorted(store.posts(p -> p.storeid == s.storeid), req.get("orderby", "")), req, PAGE)) {
            data.add(tradeItem(p));
        }
        return Reply.ok(obj("data", data));
    }

    /** classid, id -> ShopGoodsBasicInfoBean {isfava}. */
    private Reply base(Request req) {
        Store.Post p = post(store, req);
        Store.User me = req.user();
        return Reply.ok(obj("isfava", me != null && store.fava(me, p) != null ? 1 : 0));
    }
}
