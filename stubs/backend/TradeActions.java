// Stand-in for the app's backend server, which can't be had here: a small in-memory replacement
// that answers the app's "api" actions so the client can be run and tested against something real.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static backend.Json.money;
import static backend.Json.obj;

/**
 * The cart (per user, grouped by store, totals price x buynum), addresses (one default per user),
 * orders and payment. An order is one seller's goods: a brand store's (from the cart, one order
 * per store) or a second-hand post's (trade/makeInfoOrder). Its states: unpaid, paid (balance pay
 * takes the buyer's money, refused when short), shipped (courier kept), received (the money goes
 * to the seller), rated. Cancelling an unpaid order removes it and puts the goods back in stock.
 * Money, as the order detail labels them: mytotal = goods (商品金额), pstotal = delivery,
 * alltotal = what the buyer pays (订单总价).
 */
final class TradeActions {

    private static final int ORDER_PAGE = 10;
    private static final Pattern RATE = Pattern.compile("rate\\[(\\w+)\\]\\[(\\d+)\\]");

    private final Store store;

    TradeActions(Store store) {
        this.store = store;
    }

    void registerInto(BackendServer server) {
        server.on("trade/addBuycar", this::addBuycar)
              .on("trade/updateBuycar", this::updateBuycar)
              .on("trade/clearBuycar", this::clearBuycar)
              .on("trade/listBuycar", this::listBuycar)
              .on("address/listAddress", this::listAddress)
              .on("address/addAddress", req -> saveAddress(req, false))
              .on("address/editAddress", req -> saveAddress(req, true))
              .on("address/delAddress", this::delAddress)
              .on("address/setDefault", this::setDefault)
              .on("trade/getOrderInfo", this::orderInfo)
              .on("trade/makeShopOrder", this::makeShopOrder)
              .on("trade/makeInfoOrder", this::makeInfoOrder)
              .on("trade/toPay", this::toPay)
              .on("payapi/balance", this::balancePay)
              .on("trade/viewOrder", req -> view(req, true))
              .on("trade/viewSold", req -> view(req, false))
              .on("trade/doaction", this::doaction)
              .on("trade/listOrder", req -> list(req, true))
              .on("trade/listSold", req -> list(req, false));
    }

    // ------------------------------------------------------------------ cart

    private Store.CartLine line(Store.User me, Store.Post p) {
        for (Store.CartLine l : store.cart(me)) if (l.postid == p.id) return l;
        return null;
    }

    /** classid, id, buynum: adds a store goods to the cart (up to its stock). */
    private Reply addBuycar(Request req) {
        Store.User me = req.requireUser();
        Store.Post p = HomeActions.post(store, req);
        if (p.storeid == 0) throw Reply.fail("该商品不能加入购物车");
        if (p.userid == me.id) throw Reply.fail("不能购买自己的商品");
        int n = req.getInt("buynum", 1);
        if (n < 1) throw Reply.fail("购买数量无效");
        Store.CartLine l = line(me, p);
        int total = (l == null ? 0 : l.buynum) + n;
        if (total > p.pmaxnum) throw Reply.fail(p.pmaxnum == 0 ? "商品已售罄" : "库存不足");
        if (l == null) store.cart.add(new Store.CartLine(me.id, p.id, n));
        else l.buynum = total;
        return Reply.ok("添加成功", "添加成功");
    }

    /** buycar = JSON [{buynum, id, classid}]: sets those lines' quantities (0 removes a line). */
    private Reply updateBuycar(Request req) {
        Store.User me = req.requireUser();
        JsonArray rows;
        try {
            rows = new Gson().fromJson(req.require("buycar"), JsonArray.class);
        } catch (JsonParseException | ClassCastException e) {
            throw Reply.fail("buycar 格式错误");
        }
        Map<Store.CartLine, Integer> changes = new LinkedHashMap<>();
        for (JsonElement el : rows) {
            JsonObject row = el.getAsJsonObject();
            Store.Post p = store.post(Json.num(row.has("id") ? row.get("id").getAsString() : "", 0));
            Store.CartLine l = p == null ? null : line(me, p);
            if (l == null) throw Reply.fail("购物车中没有该商品");
            int n = Json.num(row.has("buynum") ? row.get("buynum").getAsString() : "", -1);
            if (n < 0) throw Reply.fail("购买数量无效");
            if (n > p.pmaxnum) throw Reply.fail(p.title() + " 库存不足");
            changes.put(l, n);
        }
        changes.forEach((l, n) -> l.buynum = n);
        store.cart.removeIf(l -> l.buynum == 0);
        return Reply.ok("修改成功", "修改成功");
    }

    private Reply clearBuycar(Request req) {
        Store.User me = req.requireUser();
        store.cart.removeIf(l -> l.userid == me.id);
        return Reply.ok("清空成功", "清空成功");
    }

    /** The caller's cart lines grouped by store, in the order first added. */
    private Map<Integer, List<Store.CartLine>> byStore(Store.User me) {
        return store.cart(me).stream().collect(Collectors.groupingBy(
                l -> store.post(l.postid).storeid, LinkedHashMap::new, Collectors.toList()));
    }

    private BigDecimal price(Store.Post p) {
        return Json.dec(p.f("price"));
    }

    private BigDecimal total(List<Store.CartLine> lines) {
        BigDecimal t = BigDecimal.ZERO;
        for (Store.CartLine l : lines) t = t.add(price(store.post(l.postid)).multiply(BigDecimal.valueOf(l.buynum)));
        return t;
    }

    /** ShopingCartBean {intro: {totalmoney}, data: [{storeinfo: {storename}, list: [...]}]}. */
    private Reply listBuycar(Request req) {
        Store.User me = req.requireUser();
        List<Object> data = new ArrayList<>();
        byStore(me).forEach((storeid, lines) -> {
            List<Object> list = new ArrayList<>();
            for (Store.CartLine l : lines) {
                Store.Post p = store.post(l.postid);
                list.add(obj("id", String.valueOf(p.id), "classid", String.valueOf(p.classid), "buynum", l.buynum,
                        "title", p.title(), "price", p.f("price"), "titlepic", p.titlepic(),
                        "pmaxnum", String.valueOf(p.pmaxnum)));
            }
            data.add(obj("storeinfo", obj("storename", store.shops.get(storeid).storename), "list", list));
        });
        return Reply.ok(obj("intro", obj("totalmoney", money(total(store.cart(me)))), "data", data));
    }

    // ------------------------------------------------------------------ addresses

    /** MyAddressBean: [...], the default first; address = signbuild + address. */
    private Reply listAddress(Request req) {
        Store.User me = req.requireUser();
        List<Object> list = new ArrayList<>();
        for (Store.Address a : store.addresses(me)) {
            list.add(obj("addressid", String.valueOf(a.addressid), "addressname", a.addressname,
                    "truename", a.truename, "phone", a.phone, "address", a.signbuild + a.address,
                    "zip", a.zip, "isdefault", a.isdefault ? "1" : "0"));
        }
        return Reply.ok(list);
    }

    private Store.Address address(Store.User me, int addressid) {
        Store.Address a = store.addresses.get(addressid);
        if (a == null || a.userid != me.id) throw Reply.fail("地址不存在");
        return a;
    }

    /**
     * addressname, truename, phone, signbuild, address, zip, isdefault (0|1); edit adds addressid
     * and changes only the fields sent, stored under the names sent. The first address is the
     * default; isdefault 1 moves the default to this one, 0 on the default hands it to the newest
     * other address (if any).
     */
    private Reply saveAddress(Request req, boolean edit) {
        Store.User me = req.requireUser();
        Store.Address a;
        if (edit) {
            a = address(me, req.getInt("addressid", 0));
        } else {
            req.require("truename");
            req.require("phone");
            req.require("address");
            a = store.addAddress(me);
        }
        if (req.has("addressname")) a.addressname = req.get("addressname").trim();
        if (req.has("truename")) a.truename = req.get("truename").trim();
        if (req.has("phone")) a.phone = req.get("phone").trim();
        if (req.has("signbuild")) a.signbuild = req.get("signbuild");
        if (req.has("address")) a.address = req.get("address").trim();
        if (req.has("zip")) a.zip = req.get("zip").trim();
        String isdefault = req.get("isdefault", "").trim();
        if (isdefault.equals("1")) {
            store.fixDefault(me, a);
        } else if (isdefault.equals("0") && a.isdefault) {
            store.addresses(me).stream().filter(x -> x != a).findFirst().ifPresent(x -> store.fixDefault(me, x));
        }
        store.fixDefault(me, null);
        String r = edit ? "修改成功" : "添加成功";
        return Reply.ok(r, r);
    }

    private Reply delAddress(Request req) {
        Store.User me = req.requireUser();
        store.addresses.remove(address(me, req.getInt("addressid", 0)).addressid);
        store.fixDefault(me, null);
        return Reply.ok("删除成功", "删除成功");
    }

    private Reply setDefault(Request req) {
        Store.User me = req.requireUser();
        store.fixDefault(me, address(me, req.getInt("addressid", 0)));
        return Reply.ok("设置成功", "设置成功");
    }

    // ------------------------------------------------------------------ placing orders

    private Store.Address defaultAddress(Store.User me) {
        List<Store.Address> list = store.addresses(me);
        if (list.isEmpty()) throw Reply.fail("请先添加收货地址");
        return list.get(0);
    }

    /**
     * ShopOrderInfoBean for the cart check-out: the default address, the goods total, the lines
     * per store, and the delivery options (one list for every store, one marked default).
     */
    private Reply orderInfo(Request req) {
        Store.User me = req.requireUser();
        Map<Integer, List<Store.CartLine>> groups = byStore(me);
        if (groups.isEmpty()) throw Reply.fail("购物车是空的");
        Store.Address a = defaultAddress(me);
        List<Object> product = new ArrayList<>();
        groups.forEach((storeid, lines) -> {
            List<Object> list = new ArrayList<>();
            int count = 0;
            for (Store.CartLine l : lines) {
                Store.Post p = store.post(l.postid);
                list.add(obj("id", String.valueOf(p.id), "classid", String.valueOf(p.classid), "titlepic", p.titlepic()));
                count += l.buynum;
            }
            product.add(obj("storeinfo", obj("storename", store.shops.get(storeid).storename,
                    "buynum", String.valueOf(count), "storeid", String.valueOf(storeid)), "list", list));
        });
        List<Object> kuaidi = new ArrayList<>();
        for (Map<String, String> k : store.kuaidi) {
            kuaidi.add(obj("psid", k.get("psid"), "pname", k.get("pname"), "price", k.get("price"),
                    "isdefault", k.get("isdefault"), "checked", ""));
        }
        return Reply.ok(obj("address", obj("addressid", String.valueOf(a.addressid), "truename", a.truename,
                        "phone", a.phone, "address", a.signbuild + a.address),
                "intro", obj("totalmoney", money(total(store.cart(me)))), "product", product, "kuaidi", kuaidi));
    }

    /** The delivery option psid; the default one when psid is missing or empty. */
    private Map<String, String> kuaidi(String psid) {
        for (Map<String, String> k : store.kuaidi) {
            if (psid == null || psid.trim().isEmpty() ? "1".equals(k.get("isdefault")) : k.get("psid").equals(psid.trim())) return k;
        }
        throw Reply.fail("配送方式不存在");
    }

    private static void shipTo(Store.Order o, Store.Address a) {
        o.truename = a.truename;
        o.phone = a.phone;
        o.address = a.signbuild + a.address;
    }

    /**
     * address (addressid; the default when missing), psid[storeid], remarks[storeid]: one order per
     * store from the whole cart, which is then emptied. The goods leave stock. Result: ddid, the
     * new orders' ids joined with ",".
     */
    private Reply makeShopOrder(Request req) {
        Store.User me = req.requireUser();
        Map<Integer, List<Store.CartLine>> groups = byStore(me);
        if (groups.isEmpty()) throw Reply.fail("购物车是空的");
        Store.Address a = req.has("address") ? address(me, req.getInt("address", 0)) : defaultAddress(me);
        for (Store.CartLine l : store.cart(me)) {
            Store.Post p = store.post(l.postid);
            if (l.buynum > p.pmaxnum) throw Reply.fail(p.title() + " 库存不足");
        }
        for (int storeid : groups.keySet()) kuaidi(req.get("psid[" + storeid + "]"));   // all valid before any order
        List<String> ddids = new ArrayList<>();
        groups.forEach((storeid, lines) -> {
            Map<String, String> k = kuaidi(req.get("psid[" + storeid + "]"));
            Store.Order o = store.addOrder(me, store.shops.get(storeid).ownerid);
            o.psname = k.get("pname");
            o.pstotal = Json.dec(k.get("price"));
            o.remarks = req.get("remarks[" + storeid + "]", "").trim();
            shipTo(o, a);
            for (Store.CartLine l : lines) {
                Store.Post p = store.post(l.postid);
                o.lines.add(new Store.Line(p, price(p), l.buynum));
                p.pmaxnum -= l.buynum;
            }
            ddids.add(String.valueOf(o.ddid));
        });
        store.cart.removeIf(l -> l.userid == me.id);
        return Reply.ok("下单成功", obj("ddid", String.join(",", ddids)));
    }

    /** id, classid, addressid: orders a second-hand item (one piece; its freight is the delivery). */
    private Reply makeInfoOrder(Request req) {
        Store.User me = req.requireUser();
        Store.Post p = HomeActions.post(store, req);
        if (p.storeid != 0 || p.classid < 5 || p.classid > 8) throw Reply.fail("该信息不能购买");
        if (p.userid == me.id) throw Reply.fail("不能购买自己发布的商品");
        if (p.pmaxnum < 1) throw Reply.fail("商品已售出");
        Store.Address a = address(me, req.getInt("addressid", 0));
        Store.Order o = store.addOrder(me, p.userid);
        o.psname = "运费";
        o.pstotal = Json.dec(p.f("freight"));
        shipTo(o, a);
        o.lines.add(new Store.Line(p, price(p), 1));
        p.pmaxnum -= 1;
        return Reply.ok("下单成功", obj("ddid", String.valueOf(o.ddid)));
    }

    // ------------------------------------------------------------------ paying

    /** The caller's unpaid orders named by ddid ("12" or "12,13"). */
    private List<Store.Order> unpaid(Store.User me, String ddids) {
        List<Store.Order> list = new ArrayList<>();
        for (String s : ddids.split(",")) {
            Store.Order o = store.order(Json.num(s, 0));
            if (o == null || o.buyerid != me.id) throw Reply.fail("订单不存在");
            if (o.paid) throw Reply.fail("订单已支付");
            list.add(o);
        }
        return list;
    }

    private static BigDecimal sum(List<Store.Order> orders) {
        BigDecimal t = BigDecimal.ZERO;
        for (Store.Order o : orders) t = t.add(o.total());
        return t;
    }

    /**
     * ddid -> PayBean: the orders, their total, a pay token for payapi/balance, and the pay types
     * in the seed's order (balance, with the caller's balance in its words, is the default; only
     * Alipay's row carries a sign).
     */
    private Reply toPay(Request req) {
        Store.User me = req.requireUser();
        List<Store.Order> orders = unpaid(me, req.require("ddid"));
        String token = store.newSecret();
        List<Object> ddinfo = new ArrayList<>();
        for (Store.Order o : orders) {
            o.paytoken = token;
            ddinfo.add(obj("ddid", String.valueOf(o.ddid), "ddno", o.ddno, "ddtotal", o.total().doubleValue()));
        }
        int lines = orders.stream().mapToInt(o -> o.lines.size()).sum();
        String title = orders.get(0).lines.get(0).title + (lines > 1 ? " 等" + lines + "件商品" : "");
        String payddid = orders.stream().map(o -> String.valueOf(o.ddid)).collect(Collectors.joining(","));
        BigDecimal total = sum(orders);
        List<Object> paytype = new ArrayList<>();
        for (Map<String, String> t : store.paytypes) {
            String payid = t.get("payid");
            paytype.add(obj("payid", payid, "payname", t.get("payname"),
                    "words", payid.equals("4") ? t.get("words") + " ￥" + money(me.usermoney) : t.get("words"),
                    "icon", t.get("icon"), "disabled", "", "isdefault", t.get("isdefault"), "checked", "",
                    "sign", payid.equals("1") ? "out_trade_no=" + payddid + "&total_amount=" + money(total)
                            + "&subject=" + title : ""));
        }
        return Reply.ok(obj("paytitle", title, "paytotal", total.doubleValue(), "payddid", payddid,
                "paytoken", token, "ddinfo", ddinfo, "paytype", paytype));
    }

    /**
     * ddid (PayBean.payddid), payid 4, paytoken (from trade/toPay): pays the orders from the
     * caller's balance; refused when the balance is short. Sales counts go up.
     */
    private Reply balancePay(Request req) {
        Store.User me = req.requireUser();
        if (!req.get("payid", "4").trim().equals("4")) throw Reply.fail("不支持的支付方式");
        List<Store.Order> orders = unpaid(me, req.require("ddid"));
        String token = req.get("paytoken", "").trim();
        for (Store.Order o : orders) {
            if (o.paytoken.isEmpty() || !o.paytoken.equals(token)) throw Reply.fail("支付信息已失效，请重新支付");
        }
        BigDecimal total = sum(orders);
        if (me.usermoney.compareTo(total) < 0) throw Reply.fail("余额不足");
        me.usermoney = me.usermoney.subtract(total);
        for (Store.Order o : orders) {
            o.paid = true;
            o.paytoken = "";
            for (Store.Line l : o.lines) {
                Store.Post p = store.post(l.postid);
                if (p != null) p.psalenum += l.buynum;
            }
        }
        return Reply.ok("支付成功", "支付成功");
    }

    // ------------------------------------------------------------------ after the order

    private Store.Order order(Request req) {
        Store.Order o = store.order(req.getInt("ddid", 0));
        if (o == null) throw Reply.fail("订单不存在");
        return o;
    }

    private Store.Order mine(Request req, Store.User me, boolean buyer) {
        Store.Order o = order(req);
        if ((buyer ? o.buyerid : o.sellerid) != me.id) throw Reply.fail("订单不存在");
        return o;
    }

    /**
     * ddid -> SubmitOrderToInfoBean; viewOrder for the buyer, viewSold for the seller. ha / ou / ch:
     * 未付款|已付款, 未发货|已发货, 未收货|已确认|已评价.
     */
    private Reply view(Request req, boolean buyer) {
        Store.Order o = mine(req, req.requireUser(), buyer);
        List<Object> product = new ArrayList<>();
        for (Store.Line l : o.lines) {
            product.add(obj("id", String.valueOf(l.postid), "classid", String.valueOf(l.classid), "title", l.title,
                    "price", money(l.price), "buynum", String.valueOf(l.buynum),
                    "thistotal", money(l.price.multiply(BigDecimal.valueOf(l.buynum)))));
        }
        return Reply.ok(obj("ddid", String.valueOf(o.ddid), "ddno", o.ddno, "ddtime", Json.fulltime(o.time),
                "ha", o.paid ? "已付款" : "未付款", "ou", o.shipped ? "已发货" : "未发货",
                "ch", o.rated ? "已评价" : o.received ? "已确认" : "未收货",
                "psname", o.psname, "pstotal", money(o.pstotal), "alltotal", money(o.total()),
                "mytotal", money(o.goodsTotal()), "kdname", o.kdname, "kdno", o.kdno,
                "userinfo", obj("truename", o.truename, "phone", o.phone, "address", o.address),
                "product", product));
    }

    /** enews DelDd | ReceiptDd | shipments (kdname, kdno) | RateDd, each with ddid. */
    private Reply doaction(Request req) {
        String enews = req.require("enews");
        if (enews.equals("RateDd")) return rate(req);
        Store.User me = req.requireUser();
        Store.Order o = order(req);
        switch (enews) {
            case "DelDd": {
                // The buyer cancels an unpaid order; the seller also a paid, unshipped one, refunded.
                if (o.buyerid != me.id && o.sellerid != me.id) throw Reply.fail("订单不存在");
                if (o.shipped) throw Reply.fail("订单已发货，不能取消");
                if (o.paid && o.sellerid != me.id) throw Reply.fail("订单已付款，不能取消");
                if (o.paid) {
                    Store.User buyer = store.userById(o.buyerid);
                    buyer.usermoney = buyer.usermoney.add(o.total());
                }
                for (Store.Line l : o.lines) {
                    Store.Post p = store.post(l.postid);
                    if (p == null) continue;
                    p.pmaxnum += l.buynum;
                    if (o.paid) p.psalenum -= l.buynum;
                }
                store.orders.remove(o.ddid);
                return Reply.ok("取消成功", "取消成功");
            }
            case "ReceiptDd": {
                if (o.buyerid != me.id) throw Reply.fail("订单不存在");
                if (!o.shipped || o.received) throw Reply.fail(o.received ? "已确认收货" : "卖家还没有发货");
                o.received = true;
                Store.User seller = store.userById(o.sellerid);
                seller.usermoney = seller.usermoney.add(o.total());
                return Reply.ok("确认收货成功", "确认收货成功");
            }
            case "shipments": {
                if (o.sellerid != me.id) throw Reply.fail("订单不存在");
                if (!o.paid || o.shipped) throw Reply.fail(o.shipped ? "订单已发货" : "买家还没有付款");
                o.kdname = req.require("kdname");
                o.kdno = req.require("kdno");
                o.shipped = true;
                return Reply.ok("发货成功", "发货成功");
            }
            default:
                throw Reply.fail("未知操作 " + enews);
        }
    }

    /**
     * ddid plus rate[saytext|pf|id|classid][goods id] (sent without login fields): rates a received
     * order. Each rated goods gets the buyer's text as a comment (comment/listReply shows it).
     */
    private Reply rate(Request req) {
        Store.Order o = order(req);
        if (!o.received) throw Reply.fail("确认收货后才能评价");
        if (o.rated) throw Reply.fail("订单已评价");
        Map<Integer, Map<String, String>> rates = new LinkedHashMap<>();
        req.fields().forEach((k, v) -> {
            Matcher m = RATE.matcher(k);
            if (m.matches()) rates.computeIfAbsent(Integer.parseInt(m.group(2)), x -> new LinkedHashMap<>()).put(m.group(1), v.trim());
        });
        Store.User buyer = store.userById(o.buyerid);
        int n = 0;
        for (Store.Line l : o.lines) {
            Map<String, String> r = rates.get(l.postid);
            if (r == null) continue;
            n++;
            Store.Post p = store.post(l.postid);
            String pf = r.getOrDefault("pf", "5");
            String text = r.getOrDefault("saytext", "");
            if (text.isEmpty()) text = pf.equals("1") ? "差评" : pf.equals("3") ? "中评" : "好评";
            if (p != null) store.addComment(p, buyer, 0, text, pf);
        }
        if (n == 0) throw Reply.fail("没有评价内容");
        o.rated = true;
        return Reply.ok("评价成功", "评价成功");
    }

    /**
     * pageIndex, status -> OrderListBean, 10 a page, newest first. listOrder (the caller bought):
     * all | unpay | unshipped | unrate | finished; listSold: all | unshipped | unchecked | finished.
     * step drives the row's buttons: 待付款 (pay, cancel), 待收货 (receipt), 已确认 (rate); the seller's
     * paid, unshipped orders carry doing.shipments "我要发货" (ship, cancel).
     */
    private Reply list(Request req, boolean buyer) {
        Store.User me = req.requireUser();
        String status = req.get("status", "all");
        Predicate<Store.Order> st = switch (status) {
            case "all" -> o -> true;
            case "unpay" -> o -> buyer && !o.paid;
            case "unshipped" -> o -> o.paid && !o.shipped;
            case "unchecked" -> o -> !buyer && o.shipped && !o.received;
            case "unrate" -> o -> buyer && o.received && !o.rated;
            case "finished" -> o -> buyer ? o.rated : o.received;
            default -> throw Reply.fail("未知状态 " + status);
        };
        List<Object> data = new ArrayList<>();
        for (Store.Order o : Json.page(store.orders(o -> (buyer ? o.buyerid : o.sellerid) == me.id && st.test(o)), req, ORDER_PAGE)) {
            List<Object> goods = new ArrayList<>();
            for (Store.Line l : o.lines) goods.add(obj("id", String.valueOf(l.postid), "classid", String.valueOf(l.classid)));
            data.add(obj("ddid", String.valueOf(o.ddid), "ddno", o.ddno, "step", step(o, buyer),
                    "totalNum", String.valueOf(o.lines.stream().mapToInt(l -> l.buynum).sum()),
                    "mytotal", money(o.goodsTotal()), "goods", goods,
                    "doing", obj("shipments", !buyer && o.paid && !o.shipped ? "我要发货" : "")));
        }
        return Reply.ok(obj("data", data));
    }

    private static String step(Store.Order o, boolean buyer) {
        if (!o.paid) return buyer ? "待付款" : "等待买家付款";
        if (!o.shipped) return "待发货";
        if (!o.received) return buyer ? "待收货" : "已发货";
        if (!o.rated) return buyer ? "已确认" : "买家已收货";
        return "已完成";
    }
}
