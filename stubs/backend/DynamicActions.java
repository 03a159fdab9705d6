// Stand-in for the app's backend server, which can't be had here: a small in-memory replacement
// that answers the app's "api" actions so the client can be run and tested against something real.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Json.obj;

/**
 * Dynamics (classid 3 posts): lists, refresh, delete, comment delete; the shield list; and
 * favourites (fava/*), which take any item. A shielded user's dynamics leave the shielding user's
 * lists until unshielded.
 */
final class DynamicActions {

    private static final int PAGE = 20;

    private final Store store;

    DynamicActions(Store store) {
        this.store = store;
    }

    void registerInto(BackendServer server) {
        server.on("dynamic/list", this::list)
              .on("dynamic/refresh", this::refresh)
              .on("dynamic/del", this::delete)
              .on("dynamic/delcomment", this::deleteComment)
              .on("dynamic/addBlackList", this::shield)
              .on("dynamic/blackList", this::shieldList)
              .on("dynamic/delBlackList", this::unshield)
              .on("fava/addFava", this::addFava)
              .on("fava/list", this::favaList)
              .on("fava/delFava", this::delFava);
    }

    // ------------------------------------------------------------------ dynamics

    /**
     * pageIndex, classid (3), [schoolid + sameschool], [userid] -> DynamicListBean, newest first,
     * without the dynamics of users the caller has shielded.
     */
    private Reply list(Request req) {
        int classid = req.getInt("classid", 3);
        int schoolid = req.has("sameschool") ? req.getInt("schoolid", 0) : 0;
        int userid = req.getInt("userid", 0);
        Store.User me = req.user();
        Set<Integer> shielded = me == null ? Set.of() : store.shielded(me);
        List<Object> data = new ArrayList<>();
        for (Store.Post p : Json.page(store.posts(p -> p.classid == classid
                && (schoolid == 0 || p.schoolid == schoolid)
                && (userid == 0 || p.userid == userid)
                && !shielded.contains(p.userid)), req, PAGE)) {
            data.add(item(p, me));
        }
        return Reply.ok(obj("data", data));
    }

    /** id, classid -> DynamicRefreshBean: result is the one dynamic as a list row. */
    private Reply refresh(Request req) {
        return Reply.ok(item(HomeActions.post(store, req), req.user()));
    }

    /**
     * DynamicListBean.ResultBean.DataBean. gender "nan" / "nv" / ""; diggData newest like first;
     * commentData a preview: the two newest comments (the list row shows two; plnum counts all).
     */
    private Map<String, Object> item(Store.Post p, Store.User me) {
        Store.User u = store.userById(p.userid);
        List<Object> diggs = new ArrayList<>(), comments = new ArrayList<>();
        for (int id : p.diggs) {
            Store.User d = store.userById(id);
            diggs.add(0, obj("userpic", d.userpic, "username", d.showname()));
        }
        List<Store.Comment> all = store.comments(p);
        for (Store.Comment c : all.subList(0, Math.min(2, all.size()))) {
            comments.add(obj("userid", String.valueOf(c.userid), "plid", String.valueOf(c.plid),
                    "username", store.userById(c.userid).showname(), "saytext", c.saytext));
        }
        return obj("id", String.valueOf(p.id), "classid", String.valueOf(p.classid),
                "userid", String.valueOf(u.id), "username", u.showname(), "userpic", u.userpic,
                "gender", u.gender.equals("男") ? "nan" : u.gender.equals("女") ? "nv" : "",
                "schoolname", p.schoolid == 0 ? "" : store.schoolName(p.schoolid),
                "fulltime", Json.fulltime(p.time), "smalltext", p.f("smalltext"),
                "onclick", String.valueOf(p.onclick), "favanum", String.valueOf(store.favaCount(p)),
                "diggnum", String.valueOf(p.diggs.size()), "plnum", String.valueOf(all.size()),
                "isfava", me != null && store.fava(me, p) != null ? 1 : 0,
                "isdigg", me != null && p.diggs.contains(me.id) ? 1 : 0,
                "diggData", diggs, "commentData", comments, "morepic", Json.urls(p.pics));
    }

    /** id: the author deletes the post with its comments and favourites. */
    private Reply delete(Request req) {
        Store.User me = req.requireUser();
        Store.Post p = HomeActions.post(store, req);
        if (p.userid != me.id || p.storeid != 0) throw Reply.fail("只能删除自己的动态");
        store.removePost(p);
        return Reply.ok("删除成功", "删除成功");
    }

    /**
     * id, classid, plid (sent without login fields): removes that comment of that post. The app
     * offers it only to the comment's author and the post's author; the request carries no one.
     */
    private Reply deleteComment(Request req) {
        Store.Post p = HomeActions.post(store, req);
        Store.Comment c = store.comments.get(req.getInt("plid", 0));
        if (c == null || c.postid != p.id) throw Reply.fail("评论不存在");
        store.comments.remove(c.plid);
        return Reply.ok("删除成功", "删除成功");
    }

    // ------------------------------------------------------------------ shield list

    private Store.User other(Request req, Store.User me) {
        Store.User u = store.userById(req.getInt("userid", 0));
        if (u == null) throw Reply.fail("用户不存在");
        if (u == me) throw Reply.fail("不能屏蔽自己");
        return u;
    }

    /** userid: the caller stops seeing that user's dynamics. */
    private Reply shield(Request req) {
        Store.User me = req.requireUser();
        store.shielded(me).add(other(req, me).id);
        return Reply.ok("屏蔽成功", "屏蔽成功");
    }

    /** ShieldBeans: [{userid, userpic, username}], in the order shielded. */
    private Reply shieldList(Request req) {
        Store.User me = req.requireUser();
        List<Object> list = new ArrayList<>();
        for (int id : store.shielded(me)) {
            Store.User u = store.userById(id);
            list.add(obj("userid", String.valueOf(u.id), "userpic", u.userpic, "username", u.showname()));
        }
        return Reply.ok(list);
    }

    /** userid: shows that user's dynamics again. */
    private Reply unshield(Request req) {
        Store.User me = req.requireUser();
        if (!store.shielded(me).remove(other(req, me).id)) throw Reply.fail("该用户未被屏蔽");
        return Reply.ok("取消屏蔽成功", "取消屏蔽成功");
    }

    // ------------------------------------------------------------------ favourites

    /** classid, id: collects the item, or un-collects it when already collected. */
    private Reply addFava(Request req) {
        Store.User me = req.requireUser();
        Store.Post p = HomeActions.post(store, req);
        Store.Fava f = store.fava(me, p);
        if (f != null) store.favas.remove(f.favaid);
        else store.addFava(me, p);
        String r = f == null ? "收藏成功" : "取消收藏";
        return Reply.ok(r, r);
    }

    /** pageIndex -> CollectBean {data: [{classid, id, title, favaid}]}, newest first. */
    private Reply favaList(Request req) {
        Store.User me = req.requireUser();
        List<Store.Fava> mine = new ArrayList<>();
        for (Store.Fava f : store.favas.values()) if (f.userid == me.id) mine.add(0, f);
        List<Object> data = new ArrayList<>();
        for (Store.Fava f : Json.page(mine, req, PAGE)) {
            Store.Post p = store.post(f.postid);
            data.add(obj("classid", String.valueOf(p.classid), "id", String.valueOf(p.id),
                    "title", p.title(), "favaid", String.valueOf(f.favaid)));
        }
        return Reply.ok(obj("data", data));
    }

    /** favaid: removes one of the caller's favourites. */
    private Reply delFava(Request req) {
        Store.User me = req.requireUser();
        Store.Fava f = store.favas.get(req.getInt("favaid", 0));
        if (f == null || f.userid != me.id) throw Reply.fail("收藏不存在");
        store.favas.remove(f.favaid);
        return Reply.ok("删除成功", "删除成功");
    }
}
