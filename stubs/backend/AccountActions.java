// Stand-in for the app's backend server, which can't be had here: a small in-memory replacement
// that answers the app's "api" actions so the client can be run and tested against something real.
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user/* actions: register, password login, QQ/WeChat login, login check, profile read and
 * edit, password change, avatar upload, logout. Result shapes follow the app's beans:
 * LoginBean, ThirdPartyLoginBean, UserInfoBean, UpdataUserInfoBean, DynamicDiggReplyBean.
 * Every handler runs while BackendServer holds the store's lock.
 */
final class AccountActions {

    /** Salt of the third-party login secret: secret = md5(openid + SALT + apptype). */
    static final String THIRD_PARTY_SALT = "com.calmerel.grwd";

    private final Store store;

    AccountActions(Store store) {
        this.store = store;
    }

    void registerInto(BackendServer server) {
        server.on("user/register", this::register)
              .on("user/login", this::login)
              .on("user/memberconnect/index", this::thirdPartyLogin)
              .on("user/checkLoginStamp", this::checkLoginStamp)
              .on("user/getuserInfo", this::getUserInfo)
              .on("user/editUserInfo", this::editUserInfo)
              .on("user/changePassword", this::changePassword)
              .on("user/changeUserpic", this::changeUserpic)
              .on("user/logout", this::logout);
    }

    // ------------------------------------------------------------------ login

    /** username, password, [repassword], [email], [phone] -> {userid, username}. Registerbean reads nothing. */
    private Reply register(Request req) {
        String username = req.require("username");
        String password = req.require("password");
        if (req.has("repassword") && !password.equals(req.get("repassword").trim())) {
            throw Reply.fail("两次密码不一致");
        }
        Store.User u = store.createUser(username, password);
        if (u == null) throw Reply.fail("用户名已存在");
        u.email = req.get("email", "").trim();
        u.phone = req.get("phone", "").trim();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userid", String.valueOf(u.id));
        r.put("username", u.username);
        return Reply.ok("注册成功", r);
    }

    /** username, password -> LoginBean.result with a new token. */
    private Reply login(Request req) {
        String username = req.get("username", "").trim();
        String password = req.get("password", "");
        Store.User u = store.userByUsername(username);
        if (u == null || u.password == null || !u.password.equals(password)) {
            throw Reply.fail("用户名或密码错误");
        }
        store.newToken(u);
        return Reply.ok("登录成功", loginResult(store, u));
    }

    /**
     * openid, userpic, nickname, gender, apptype (qq|wechat), secret -> ThirdPartyLoginBean.result
     * {token, userid (String)}. Finds or creates the account; a new account takes nickname, userpic
     * and gender from the request. Every call gives a new token.
     */
    private Reply thirdPartyLogin(Request req) {
        String openid = req.require("openid");
        String apptype = req.require("apptype");
        if (!apptype.equals("qq") && !apptype.equals("wechat")) {
            throw Reply.fail("不支持的登录类型 " + apptype);
        }
        // Compared ignoring case, so either hex spelling of the client's MD5 passes.
        String expected = md5Hex(openid + THIRD_PARTY_SALT + apptype);
        if (!expected.equalsIgnoreCase(req.get("secret", "").trim())) {
            throw Reply.fail("secret error");
        }
        Store.User u = store.userByThirdParty(apptype, openid);
        if (u == null) {
            u = store.createThirdPartyUser(apptype, openid);
            u.nickname = req.get("nickname", "").trim();
            u.userpic = req.get("userpic", "").trim();
            u.gender = normalizeGender(req.get("gender", ""));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("token", store.newToken(u));
        r.put("userid", String.valueOf(u.id));
        return Reply.ok("登录成功", r);
    }

    /** std fields -> LoginBean.result with the current token. */
    private Reply checkLoginStamp(Request req) {
        return Reply.ok("success", loginResult(store, req.requireUser()));
    }

    /**
     * LoginBean.result. myschoolid and iscompleted are numbers (the bean reads ints); the rest are
     * strings. showname = nickname if set, else username. favanum / dynamicnum count the user's
     * favourites and dynamics; usermoney is the balance.
     */
    static Map<String, Object> loginResult(Store store, Store.User u) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("token", u.token);
        r.put("userid", String.valueOf(u.id));
        r.put("myschoolid", u.myschoolid);
        r.put("myschoolname", u.myschoolname);
        r.put("iscompleted", u.iscompleted);
        r.put("gender", u.gender);
        r.put("showname", u.showname());
        r.put("userpic", u.userpic);
        r.put("saytext", u.saytext);
        r.put("favanum", String.valueOf(store.favaCount(u)));
        r.put("dynamicnum", String.valueOf(store.dynamicCount(u)));
        r.put("usermoney", money(u.usermoney));
        return r;
    }

    // ------------------------------------------------------------------ profile

    /** std fields -> UserInfoBean.result, all strings, none null. */
    private Reply getUserInfo(Request req) {
        Store.User u = req.requireUser();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("username", u.username);
        r.put("groupname", u.groupname);
        r.put("email", u.email);
        r.put("userfen", String.valueOf(u.userfen));
        r.put("registertime", String.valueOf(u.registertime));
        r.put("myschool", String.valueOf(u.myschoolid));
        r.put("myschoolname", u.myschoolname);
        r.put("nickname", u.nickname);
        r.put("truename", u.truename);
        r.put("phone", u.phone);
        r.put("oicq", u.oicq);
        r.put("saytext", u.saytext);
        r.put("userpic", u.userpic);
        r.replaceAll((k, v) -> v == null ? "" : v);
        return Reply.ok("success", r);
    }

    /**
     * Any of nickname, gender, truename, phone, oicq, saytext, myschool (a school id; 0 clears it).
     * Only the fields sent change. The profile counts as completed once nickname and gender are
     * both set. Result: "修改成功".
     */
    private Reply editUserInfo(Request req) {
        Store.User u = req.requireUser();
        Integer school = null;
        if (req.has("myschool")) {
            int id = req.getInt("myschool", -1);
            if (id < 0) throw Reply.fail("学校id无效");
            school = id;
        }
        if (req.has("nickname")) u.nickname = req.get("nickname").trim();
        if (req.has("gender")) u.gender = normalizeGender(req.get("gender"));
        if (req.has("truename")) u.truename = req.get("truename").trim();
        if (req.has("phone")) u.phone = req.get("phone").trim();
        if (req.has("oicq")) u.oicq = req.get("oicq").trim();
        if (req.has("saytext")) u.saytext = req.get("saytext").trim();
        if (school != null) {
            u.myschoolid = school;
            u.myschoolname = store.schoolName(school);
        }
        if (!u.nickname.isEmpty() && !u.gender.isEmpty()) u.iscompleted = 1;
        return Reply.ok("修改成功", "修改成功");
    }

    /**
     * oldpassword, password, repassword, [email]. An account with no password (third-party) takes
     * an empty oldpassword. A non-empty email is stored. Result: "修改成功".
     */
    private Reply changePassword(Request req) {
        Store.User u = req.requireUser();
        String old = req.get("oldpassword", "").trim();
        String password = req.get("password", "").trim();
        String repassword = req.get("repassword", "").trim();
        String current = u.password == null ? "" : u.password;
        if (!current.equals(old)) throw Reply.fail("原密码错误");
        if (password.isEmpty()) throw Reply.fail("新密码不能为空");
        if (!password.equals(repassword)) throw Reply.fail("两次密码不一致");
        u.password = password;
        String email = req.get("email", "").trim();
        if (!email.isEmpty()) u.email = email;
        return Reply.ok("修改成功", "修改成功");
    }

    /**
     * Multipart with a binary part "file" (the text part "file"="1" is just a field). Stores the
     * bytes, sets userpic, and answers with the URL as a plain string (DynamicDiggReplyBean.result).
     */
    private Reply changeUserpic(Request req) {
        Store.User u = req.requireUser();
        Request.FilePart file = req.file("file");
        if (file == null || file.bytes.length == 0) throw Reply.fail("没有上传文件");
        String url = req.baseUrl() + "uploads/" + store.saveUpload(file);
        u.userpic = url;
        return Reply.ok("上传成功", url);
    }

    /**
     * Ends the session: the token stops working. Succeeds also when the token is already stale,
     * so the app (which clears its own session only on code 200) can always log out.
     */
    private Reply logout(Request req) {
        Store.User u = req.user();
        if (u != null) store.logout(u);
        return Reply.ok("退出成功", "退出成功");
    }

    // ------------------------------------------------------------------ helpers

    /** "男"/"女" as the app sends them; 1/2 as the QQ/WeChat SDKs report sex; anything else "". */
    static String normalizeGender(String g) {
        String s = g == null ? "" : g.trim();
        switch (s) {
            case "男": case "1": case "m": case "male": return "男";
            case "女": case "2": case "f": case "female": return "女";
            default: return "";
        }
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String md5Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
