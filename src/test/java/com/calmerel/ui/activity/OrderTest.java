/*
 * Robolectric tests walk shop orders through the list, detail, shipping, rating and address
 * screens, against the store from ShopTestBase and the static Backend helpers. A buyer and a store
 * owner take turns by logging in. Orders are seeded in the store, one side acts on a screen, and
 * the other side's screens are then opened or reloaded to show the change. A child screen is
 * reached with next from its parent, and the Intent kept in started goes with the finished child
 * to handBack, which is how the parent screens refresh. The orders and answer helpers reach a
 * tab's RecyclerView and the buttons of the latest AlertDialog.
 */
package com.calmerel.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.calmerel.grwd.R;
import com.calmerel.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.Reply;
import io.reactivex.plugins.RxJavaPlugins;
import backend.Store;

import static com.calmerel.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bought and sold orders, what each side does with them, and addresses. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends ShopTestBase {

    /**
     * Orders, with shipping and receipt from the lists: the tabs by status on both sides, an
     * order's detail, the courier copied from it.
     */
    @Test
    public void ordersListByStatusOnBothSidesAndShipAndReceive() throws Exception {
        // The buyer needs an address before ordering. One paid and one unpaid order then set up
        // both sides of the status tabs.
        Store.User buyer = login("orders-a");
        addAddress("赵六", "13800000004", "学院路4号楼");
        int paid = order(buyer, true, goods("充电宝 10000mAh"));
        int unpaid = order(buyer, false, goods("氨基酸洗面奶"));

        // The TYPE_ORDER extra opens the buyer's side. An Intent without it, as for the owner
        // below, opens the store's sold side.
        OrderListActivity bought = open(OrderListActivity.class, new Intent().putExtra(Constant.TYPE_ORDER, Constant.TYPE_ORDER));
        RecyclerView all = orders(bought, 0);
        await(() -> count(all) == 3);
        // The latest order, the unpaid one, comes first. An order's ddno is shown in
        // tv_shoping_name.
        assertEquals(store.order(unpaid).ddno, text(row(all, 0), R.id.tv_shoping_name));
        assertEquals("待付款", text(row(all, 0), R.id.tv_state));
        assertEquals(View.VISIBLE, row(all, 0).findViewById(R.id.btn_pay).getVisibility());
        assertEquals("待发货", text(row(all, 1), R.id.tv_state));
        // 69.00 is the goods alone; the detail below adds 8.00 for shipping, giving 77.00.
        assertEquals("合计：￥69.00", text(row(all, 1), R.id.tv_price));
        assertEquals(View.GONE, row(all, 1).findViewById(R.id.btn_cancel_order).getVisibility());
        // Each tab loads its own list, so all three are awaited together. Tab 2 is where the paid
        // order waiting to ship appears.
        await(() -> count(orders(bought, 1)) == 2 && count(orders(bought, 2)) == 2 && count(orders(bought, 3)) == 1);
        assertEquals(store.order(paid).ddno, text(row(orders(bought, 2), 0), R.id.tv_shoping_name));

        row(all, 1).performClick();
        OrderDetaolsActivity detail = next(bought, OrderDetaolsActivity.class);
        View d = detail.getWindow().getDecorView();
        await(() -> text(d, R.id.tv_order_status).equals("已付款/未发货/未收货"));
        assertEquals("普通快递", text(d, R.id.tv_ps));
        assertEquals("充电宝 10000mAh", text(row(detail.findViewById(R.id.rv_goods), 0), R.id.tv_goods_title));
        // The goods subtotal row has no id of its own, so it is found as the sibling just above
        // the row that holds tv_ps_price.
        View psRow = (View) d.findViewById(R.id.tv_ps_price).getParent();
        ViewGroup rows = (ViewGroup) psRow.getParent();
        assertEquals("69.00", text(rows.getChildAt(rows.indexOfChild(psRow) - 1), R.id.tv_goods_price));
        assertEquals("8.00", text(d, R.id.tv_ps_price));
        assertEquals("77.00", text(d, R.id.tv_order_price));
        assertEquals("赵六", text(d, R.id.tv_name));
        // Until the order ships, the courier block and the receipt button stay hidden.
        assertEquals(View.GONE, d.findViewById(R.id.ll_express).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.btn_receipt).getVisibility());

        // The store ships it from the order's detail; an empty courier name or number is not sent.
        loginOwner("shop_digital");
        OrderListActivity sold = open(OrderListActivity.class, new Intent());
        RecyclerView soldAll = orders(sold, 0);
        await(() -> count(soldAll) > 1);
        assertEquals(store.order(paid).ddno, text(row(soldAll, 0), R.id.tv_shoping_name));
        assertEquals("待发货", text(row(soldAll, 0), R.id.tv_state));
        row(soldAll, 0).performClick();
        OrderDetaolsActivity toShip = next(sold, OrderDetaolsActivity.class);
        // started is read right after next and before another screen opens, so it holds the Intent
        // that opened this detail, which handBack needs later.
        Intent detailWith = started;
        View td = toShip.getWindow().getDecorView();
        await(() -> td.findViewById(R.id.btn_send_goods).getVisibility() == View.VISIBLE);
        td.findViewById(R.id.btn_send_goods).performClick();
        SendOutGoodsActivity ship = next(toShip, SendOutGoodsActivity.class);
        Intent shipWith = started;
        View s = ship.getWindow().getDecorView();
        await(() -> text(s, R.id.tv_name).equals("赵六"));
        assertEquals("北京市 北京市 昌平区 学院路4号楼", text(s, R.id.tv_addess));
        // Empty fields are checked one per press, courier name before number, and nothing is sent
        // until both are filled.
        s.findViewById(R.id.btn_ok).performClick();
        assertEquals("快递公司名称不能为空，请输入！", toast());
        ((EditText) s.findViewById(R.id.et_express_name)).setText("顺丰速运");
        s.findViewById(R.id.btn_ok).performClick();
        assertEquals("快递单号不能为空，请输入！", toast());
        ((EditText) s.findViewById(R.id.et_express_number)).setText("SF1234567890");
        s.findViewById(R.id.btn_ok).performClick();
        await(ship::isFinishing);
        assertEquals("发货成功", toast());
        // Results are handed back innermost first. Shipping closes the detail, and the detail's
        // result makes the sold list reload, so its row then reads 已发货.
        handBack(toShip, shipWith, ship);
        assertTrue(toShip.isFinishing());
        handBack(sold, detailWith, toShip);
        await(() -> text(row(soldAll, 0), R.id.tv_state).equals("已发货"));

        row(soldAll, 0).performClick();
        OrderDetaolsActivity soldDetail = next(sold, OrderDetaolsActivity.class);
        View sd = soldDetail.getWindow().getDecorView();
        await(() -> sd.findViewById(R.id.ll_express).getVisibility() == View.VISIBLE);
        assertEquals("已付款/已发货/未收货", text(sd, R.id.tv_order_status));
        // Each long press copies one courier field to the system clipboard and toasts which one
        // was copied.
        sd.findViewById(R.id.tv_express_name).performLongClick();
        assertEquals("复制物流公司成功", toast());
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("顺丰速运", clip.getText().toString());
        sd.findViewById(R.id.tv_express_number).performLongClick();
        assertEquals("复制物流单号成功", toast());
        assertEquals("SF1234567890", clip.getText().toString());

        // The buyer sees it shipped and confirms receipt from the list.
        login("orders-a");
        OrderListActivity again = open(OrderListActivity.class, new Intent().putExtra(Constant.TYPE_ORDER, Constant.TYPE_ORDER));
        RecyclerView list = orders(again, 0);
        await(() -> count(list) == 3 && text(row(list, 1), R.id.tv_state).equals("待收货"));
        // Receipt asks for confirmation in an AlertDialog, and the positive button sends it. The
        // row then reads 已确认, shows a comment button, and the store marks the order received.
        row(list, 1).findViewById(R.id.btn_receipt).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> text(row(list, 1), R.id.tv_state).equals("已确认"));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.btn_comment).getVisibility());
        assertTrue(store.order(paid).received);
    }

    /**
     * Cancel an unpaid order from its detail; a shipped order is received from its detail
     * and its goods are rated (every goods needs a score and a comment); both sides see it.
     */
    @Test
    public void cancelFromTheDetailThenReceiveAndRateAnOrder() throws Exception {
        Store.User buyer = login("orders-b");
        addAddress("钱七", "13800000005", "中关村5号楼");
        Store.Post earphones = goods("蓝牙耳机"), keyboard = goods("机械键盘");
        // pmaxnum is the keyboard's stock. The unpaid order lowers it by one, and the test expects
        // it to stay one lower after that order is cancelled.
        int stock = keyboard.pmaxnum;
        int unpaid = order(buyer, false, keyboard);
        assertEquals(stock - 1, keyboard.pmaxnum);
        // The paid order holds both goods, which is why the rating screen lists two rows.
        int paid = order(buyer, true, earphones, keyboard);

        OrderListActivity bought = open(OrderListActivity.class, new Intent().putExtra(Constant.TYPE_ORDER, Constant.TYPE_ORDER));
        RecyclerView all = orders(bought, 0);
        await(() -> count(all) == 3);
        // The paid order was created last and sits at row 0, so row 1 is the unpaid one.
        row(all, 1).performClick();
        OrderDetaolsActivity detail = next(bought, OrderDetaolsActivity.class);
        Intent detailWith = started;
        await(() -> detail.findViewById(R.id.btn_cancel_order).getVisibility() == View.VISIBLE);
        assertEquals("未付款/未发货/未收货", text(detail.getWindow().getDecorView(), R.id.tv_order_status));
        detail.findViewById(R.id.btn_cancel_order).performClick();
        // The negative button closes the dialog without cancelling, so the order is still in the
        // store.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(store.order(unpaid) != null);
        detail.findViewById(R.id.btn_cancel_order).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        await(detail::isFinishing);
        assertEquals("订单取消成功", toast());
        assertEquals(null, store.order(unpaid));
        assertEquals(stock - 1, keyboard.pmaxnum);
        // Handing the finished detail's result back makes the list reload and drop the cancelled
        // order.
        handBack(bought, detailWith, detail);
        await(() -> count(all) == 2);

        // The store ships the paid order, as from its sold list.
        loginOwner("shop_digital");
        // The shipping screen opens straight from the order id in DDID, bypassing the sold list.
        SendOutGoodsActivity ship = open(SendOutGoodsActivity.class, new Intent().putExtra(Constant.DDID, "" + paid));
        ((EditText) ship.findViewById(R.id.et_express_name)).setText("圆通速递");
        ((EditText) ship.findViewById(R.id.et_express_number)).setText("YT20240001");
        ship.findViewById(R.id.btn_ok).performClick();
        await(ship::isFinishing);

        login("orders-b");
        // DDID together with TYPE_ORDER opens the detail from the buyer's side.
        OrderDetaolsActivity received = open(OrderDetaolsActivity.class, new Intent()
                .putExtra(Constant.DDID, "" + paid).putExtra(Constant.TYPE_ORDER, Constant.TYPE_ORDER));
        View r = received.getWindow().getDecorView();
        await(() -> text(r, R.id.tv_order_status).equals("已付款/已发货/未收货"));
        assertEquals("YT20240001", text(r, R.id.tv_express_number));
        assertEquals(2, count(received.findViewById(R.id.rv_goods)));
        r.findViewById(R.id.btn_receipt).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming receipt from the detail finishes that screen, where the list updated its row
        // in place. A fresh detail is therefore opened for rating.
        await(received::isFinishing);
        assertEquals("确定收货成功！", toast());

        OrderDetaolsActivity toRate = open(OrderDetaolsActivity.class, new Intent()
                .putExtra(Constant.DDID, "" + paid).putExtra(Constant.TYPE_ORDER, Constant.TYPE_ORDER));
        await(() -> toRate.findViewById(R.id.btn_comment).getVisibility() == View.VISIBLE);
        toRate.findViewById(R.id.btn_comment).performClick();
        ShopCommentActivity rate = next(toRate, ShopCommentActivity.class);
        RecyclerView goods = rate.findViewById(R.id.recyclerView);
        await(() -> count(goods) == 2);
        assertEquals("蓝牙耳机", text(row(goods, 0), R.id.tv_title));
        View first = row(goods, 0), second = row(goods, 1);
        rate.findViewById(R.id.btn_submit).performClick();
        assertEquals("评分不能为空，请选择！", toast());
        // A row bound again for the other goods shows that one's own (empty) rating and comment.
        RecyclerView.ViewHolder apart = goods.getAdapter().createViewHolder(goods, 0);
        goods.getAdapter().bindViewHolder(apart, 0);
        apart.itemView.findViewById(R.id.rbtn_5).performClick();
        ((EditText) apart.itemView.findViewById(R.id.et_comment)).setText("音质很好");
        goods.getAdapter().bindViewHolder(apart, 1);
        assertEquals("", text(apart.itemView, R.id.et_comment));
        assertEquals(-1, ((RadioGroup) apart.itemView.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        // Both goods get a score but only the first gets a comment, so the next submit fails on
        // the comment check.
        first.findViewById(R.id.rbtn_5).performClick();
        second.findViewById(R.id.rbtn_3).performClick();
        ((EditText) first.findViewById(R.id.et_comment)).setText("音质很好");
        rate.findViewById(R.id.btn_submit).performClick();
        assertEquals("评论不能为空，请选择！", toast());
        ((EditText) second.findViewById(R.id.et_comment)).setText("手感一般");
        rate.findViewById(R.id.btn_submit).performClick();
        await(rate::isFinishing);
        assertEquals("评论成功！", toast());
        assertTrue(store.order(paid).rated);
        // The open order screens close on the rating.
        assertTrue(toRate.isFinishing() && bought.isFinishing());

        // The keyboard's product page, opened with CLASS_ID "22" and its id, shows the comment
        // left for the keyboard and not the earphones' one.
        ShopDetailsActivity page = open(ShopDetailsActivity.class, new Intent()
                .putExtra(Constant.CLASS_ID, "22").putExtra(Constant.ID, "" + keyboard.id));
        await(() -> text(page.getWindow().getDecorView(), R.id.tv_evaluate_content).equals("手感一般"));
        OrderListActivity mine = open(OrderListActivity.class, new Intent().putExtra(Constant.TYPE_ORDER, Constant.TYPE_ORDER));
        // The finished order appears as 已完成 in tab 4 on the buyer's side and in tab 3 on the sold
        // side.
        await(() -> count(orders(mine, 4)) == 2 && text(row(orders(mine, 4), 0), R.id.tv_state).equals("已完成"));
        loginOwner("shop_digital");
        OrderListActivity sold = open(OrderListActivity.class, new Intent());
        await(() -> count(orders(sold, 3)) > 1);
        assertEquals(store.order(paid).ddno, text(row(orders(sold, 3), 0), R.id.tv_shoping_name));
        assertEquals("已完成", text(row(orders(sold, 3), 0), R.id.tv_state));
    }

    /** The rating screen sends nothing before its order has loaded, or when loading it was refused. */
    @Test
    public void ratingSubmitWaitsForTheOrder() throws Exception {
        login("rate-early");
        // viewOrder is refused for the whole block, so the screen never gets its goods. Submit
        // must keep answering with the score toast, both at once and after about 400 ms of pumped
        // frames.
        answering("trade/viewOrder", req -> { throw backend.Reply.fail("no"); }, () -> {
            ShopCommentActivity rate = open(ShopCommentActivity.class, new Intent()
                    .putExtra(Constant.DDID, "1").putExtra(Constant.TYPE_ORDER, Constant.TYPE_ORDER));
            rate.findViewById(R.id.btn_submit).performClick();
            assertEquals("评分不能为空，请选择！", toast());
            for (int i = 0; i < 20; i++) {
                frames();
                Thread.sleep(20);
            }
            // Toasts are cleared so that the second check sees a toast raised by the second press,
            // not the first.
            ShadowToast.reset();
            rate.findViewById(R.id.btn_submit).performClick();
            assertEquals("评分不能为空，请选择！", toast());
        });
    }

    /** List, add (city picker preset by the location), set the default, edit, delete. */
    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() throws Exception {
        Store.User me = login("address-a");
        Context app = RuntimeEnvironment.getApplication();
        // The permissions and a last known network location are set before the form opens. The
        // location's extras carry the province, city and district that preset the city picker.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.93);
        Bundle place = new Bundle();
        place.putString("province", "广东省");
        place.putString("city", "深圳市");
        place.putString("district", "南山区");
        fix.setExtras(place);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        MyAddressActivity screen = open(MyAddressActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        await(() -> count(list) == 0);
        screen.findViewById(R.id.tv_add).performClick();
        EditMyAddaresActivity form = next(screen, EditMyAddaresActivity.class);
        Intent addWith = started;
        // Fields are checked in order: nickname, then phone, then a detail address of at least 5
        // characters. Each failure toasts and keeps the form open.
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("地址昵称不能为空，请输入！", toast());
        // 1380000000 has only ten digits, so the phone check fails here. In the next call 科技园 has
        // three characters, under the five required.
        fillAddress(form, "公司", "孙八", "1380000000", "科技园");
        assertEquals("手机号码不合法，请重新输入！", toast());
        fillAddress(form, "公司", "孙八", "13800000006", "科技园");
        assertEquals("详细地址不足5个字，请重新输入！", toast());
        View f = form.getWindow().getDecorView();
        assertEquals("深圳市", text(f, R.id.tv_city));
        // The postcode is filled in along with the preset city, with no typing.
        assertEquals("518052", text(f, R.id.et_postcode));
        fillAddress(form, "公司", "孙八", "13800000006", "科技园一期1栋");
        await(form::isFinishing);
        assertEquals("添加成功", toast());
        handBack(screen, addWith, form);
        await(() -> count(list) == 1);
        assertEquals("广东省 深圳市 南山区 科技园一期1栋", text(row(list, 0), R.id.tv_address));

        screen.findViewById(R.id.tv_add).performClick();
        EditMyAddaresActivity second = next(screen, EditMyAddaresActivity.class);
        // iv_default makes the new address the default, so it is listed first and the earlier one
        // offers 设为默认.
        second.findViewById(R.id.iv_default).performClick();
        fillAddress(second, "家", "周九", "13800000007", "蛇口工业区2栋");
        await(second::isFinishing);
        handBack(screen, started, second);
        await(() -> count(list) == 2 && text(row(list, 0), R.id.tv_name).equals("周九"));
        assertEquals("默认地址", text(row(list, 0), R.id.tv_default));
        assertEquals("设为默认", text(row(list, 1), R.id.tv_default));

        // Setting row 1 as the default moves that address to row 0.
        row(list, 1).findViewById(R.id.tv_default).performClick();
        await(() -> text(row(list, 0), R.id.tv_name).equals("孙八"));
        assertEquals("默认地址", text(row(list, 0), R.id.tv_default));

        // Edit 周九: the name, phone and place go back to their own fields.
        row(list, 1).findViewById(R.id.tv_edit).performClick();
        EditMyAddaresActivity edit = next(screen, EditMyAddaresActivity.class);
        Intent editWith = started;
        View e = edit.getWindow().getDecorView();
        assertEquals("修改地址", text(e, R.id.tv_title));
        assertEquals("周九", text(e, R.id.et_name));
        fillAddress(edit, "老家", "周九九", "13900000009", "蛇口工业区3栋");
        await(edit::isFinishing);
        assertEquals("修改成功", toast());
        handBack(screen, editWith, edit);
        await(() -> text(row(list, 1), R.id.tv_name).equals("周九九"));
        assertEquals("13900000009", text(row(list, 1), R.id.tv_phone));
        assertEquals("广东省 深圳市 南山区 蛇口工业区3栋", text(row(list, 1), R.id.tv_address));
        // The address nickname is not shown on the row, so it is checked in the store.
        assertEquals("老家", store.addresses(me).get(1).addressname);

        // Deleting the current default leaves only the edited address, which then shows as the
        // default.
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        await(() -> count(list) == 1);
        assertEquals("周九九", text(row(list, 0), R.id.tv_name));
        assertEquals("默认地址", text(row(list, 0), R.id.tv_default));
    }

    /** Tab i's order list of the order screen. */
    /** A further page of orders that comes without its list adds nothing. */
    @Test
    public void aFurtherPageWithoutItsListAddsNothing() throws Exception {
        Store.User buyer = login("orders");
        // Ten orders give 11 items on the all tab, so scrolling to the end asks for another page.
        for (int i = 0; i < 10; i++) store.addOrder(buyer, 1);
        OrderListActivity bought = open(OrderListActivity.class, new Intent().putExtra(Constant.TYPE_ORDER, Constant.TYPE_ORDER));
        RecyclerView all = orders(bought, 0);
        await(() -> count(all) == 11);
        // Single-element arrays let the lambdas record that the page was requested and any error
        // that reaches RxJava's handler.
        boolean[] asked = {false};
        Throwable[] crash = {null};
        RxJavaPlugins.setErrorHandler(e -> crash[0] = e);   // where an answer's callback throws
        try {
            answering("trade/listOrder", req -> {
                asked[0] = true;
                // The answer succeeds but carries a null list, which is the case under test.
                return Reply.ok(Collections.singletonMap("data", null));
            }, () -> {
                all.scrollBy(0, 100000);
                await(() -> asked[0]);
            });
            // After the request, frames keep being pumped for a second so that a late callback has
            // time to fail or add rows.
            long end = System.currentTimeMillis() + 1000;
            await(() -> System.currentTimeMillis() > end);
        } finally {
            // The handler is reset in finally so that it does not carry over into other tests.
            RxJavaPlugins.reset();
        }
        assertNull(crash[0]);
        assertEquals(11, count(all));
    }

    static RecyclerView orders(OrderListActivity screen, int tab) {
        // The fragment manager is expected to list the tab fragments in tab order, so tab i is
        // fragment i. That fragment's view must already be created.
        return screen.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recyclerview);
    }

    /** Presses a button of the dialog showing last. */
    static void answer(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }
}
