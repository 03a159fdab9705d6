/*
 * Drives the shop's cart, order confirmation and payment screens against the test backend. It
 * checks both what the screens show and what the backend's store then holds: cart quantities,
 * orders with their delivery and remarks, paid flags and the buyer's balance. Each test logs in
 * its own buyer and sets up goods, cart lines and addresses through helpers. It then opens the
 * screens and waits on their asynchronous loads before asserting. started holds the intent of the
 * last screen started, and the tests read it for order ids and to hand a picked result back.
 */
package com.calmerel.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.calmerel.adapter.ShopOrerdPayTypeAdapder;
import com.calmerel.beans.ShopOrderInfoBean;
import com.calmerel.grwd.R;
import com.calmerel.utils.Constant;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import backend.Reply;
import backend.Store;

import static com.calmerel.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The cart, confirming a shop order and paying it. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest extends ShopTestBase {

    /** Lines grouped by store, quantities changed, check-out, emptied. */
    @Test
    public void cartGroupsByStoreChangesQuantitiesAndEmpties() throws Exception {
        Store.User buyer = login("cart-a");
        // Earphones and power bank belong to one store and the hoodie to another, so the cart
        // shows two store groups.
        Store.Post earphones = goods("蓝牙耳机"), powerbank = goods("充电宝 10000mAh"), hoodie = goods("男士连帽卫衣");
        addToCart(buyer, earphones, 1);
        addToCart(buyer, powerbank, 2);
        addToCart(buyer, hoodie, 1);

        ShopingCartActivity cart = open(ShopingCartActivity.class,
                new Intent().putExtra(Constant.TYPE_SHOP_HOME, Constant.TYPE_SHOP_HOME));
        RecyclerView stores = cart.findViewById(R.id.recyclerView);
        // The cart loads asynchronously; two rows means both stores are in.
        await(() -> count(stores) == 2);
        View root = cart.getWindow().getDecorView();
        // The starting total covers 1 earphone, 2 power banks and 1 hoodie.
        assertEquals("366.00", text(root, R.id.tv_total));
        View digital = row(stores, 0);
        assertEquals("校园数码馆", text(digital, R.id.tv_shoping_name));
        assertEquals("潮流服饰", text(row(stores, 1), R.id.tv_shoping_name));
        RecyclerView lines = digital.findViewById(R.id.recyclerView);
        assertEquals(2, count(lines));
        // Lines keep the order they were added in: the power bank is the store's second line, with
        // quantity 2.
        assertEquals("充电宝 10000mAh", text(row(lines, 1), R.id.tv_title));
        assertEquals("2", text(row(lines, 1), R.id.tv_number));

        // One more earphone raises the total from 366.00 to 465.00, so an earphone costs 99.00.
        row(lines, 0).findViewById(R.id.ibtn_add).performClick();
        await(() -> text(root, R.id.tv_total).equals("465.00"));
        View second = row(lines, 1);
        // One power bank fewer drops 465.00 to 396.00, so a power bank costs 69.00.
        second.findViewById(R.id.ibtn_reduce).performClick();
        await(() -> text(root, R.id.tv_total).equals("396.00"));
        // At 1 the quantity goes no lower.
        second.findViewById(R.id.ibtn_reduce).performClick();
        assertEquals("1", text(second, R.id.tv_number));
        // The changes are saved in the store, not only shown: earphones went from 1 to 2 and the
        // power bank from 2 to 1.
        assertEquals(2, quantity(buyer, earphones));
        assertEquals(1, quantity(buyer, powerbank));

        // Without an address, check-out leads to adding the first one.
        cart.findViewById(R.id.btn_purchase).performClick();
        // With no address stored, check-out opens the address form in add mode.
        EditMyAddaresActivity form = next(cart, EditMyAddaresActivity.class);
        assertEquals("添加地址", text(form.getWindow().getDecorView(), R.id.tv_title));

        // Emptying clears the list, zeroes the total, disables purchase and empties the stored
        // cart.
        cart.findViewById(R.id.tv_empty).performClick();
        await(() -> count(stores) == 0);
        assertEquals("0.00", text(root, R.id.tv_total));
        assertFalse(cart.findViewById(R.id.btn_purchase).isEnabled());
        assertTrue(store.cart(buyer).isEmpty());
    }

    /** The default address or a picked one, a delivery and a remark per store, submit. */
    @Test
    public void confirmOrderWithPickedAddressDeliveryAndRemarks() throws Exception {
        Store.User buyer = login("order-a");
        // The first address added is the one the confirm screen shows at first.
        addAddress("张三", "13800000001", "海淀路1号楼");
        addAddress("李四", "13800000002", "清华园2号楼");
        Store.Post lamp = goods("护眼台灯"), dress = goods("女士碎花连衣裙");
        addToCart(buyer, lamp, 2);
        addToCart(buyer, dress, 1);
        ShopingCartActivity cart = open(ShopingCartActivity.class, new Intent());
        // Purchase is enabled only once the cart has loaded.
        await(() -> cart.findViewById(R.id.btn_purchase).isEnabled());
        cart.findViewById(R.id.btn_purchase).performClick();
        ShopOrderInfoActivity confirm = next(cart, ShopOrderInfoActivity.class);
        View root = confirm.getWindow().getDecorView();
        await(() -> text(root, R.id.tv_name).equals("张三"));
        assertEquals("北京市 北京市 昌平区 海淀路1号楼", text(root, R.id.tv_addess));
        assertEquals("249.00", text(root, R.id.tv_price));
        RecyclerView stores = confirm.findViewById(R.id.rv_goods);
        assertEquals(2, count(stores));
        View dorm = row(stores, 0);
        assertEquals("宿舍生活馆", text(dorm, R.id.tv_shoping_name));
        // The count is of items, so two lamps on one line show as 2.
        assertEquals("共2件商品", text(dorm, R.id.iv_goods_number));
        assertEquals("潮流服饰", text(row(stores, 1), R.id.tv_shoping_name));
        // A store row bound again for the other store shows that store's own (empty) remark.
        RecyclerView.ViewHolder apart = stores.getAdapter().createViewHolder(stores, 0);
        stores.getAdapter().bindViewHolder(apart, 0);
        ((EditText) apart.itemView.findViewById(R.id.et_leave_message)).setText("请用纸箱包装");
        stores.getAdapter().bindViewHolder(apart, 1);
        assertEquals("", text(apart.itemView, R.id.et_leave_message));

        confirm.findViewById(R.id.ll_address).performClick();
        MyAddressActivity picker = next(confirm, MyAddressActivity.class);
        // The intent that started the picker is kept so handBack can deliver the picked address
        // back to the confirm screen.
        Intent pickWith = started;
        RecyclerView addresses = picker.findViewById(R.id.recyclerView);
        await(() -> count(addresses) == 2);
        // Row 1 is the second address, and the picker closes on the tap.
        row(addresses, 1).performClick();
        assertTrue(picker.isFinishing());
        handBack(confirm, pickWith, picker);
        assertEquals("李四", text(root, R.id.tv_name));
        assertEquals("13800000002", text(root, R.id.tv_phone));

        // The dormitory store goes by SF with a remark; the other keeps the default, no remark.
        RecyclerView express = dorm.findViewById(R.id.rv_express);
        // The dormitory store offers three delivery options, and SF is the second.
        assertEquals(3, count(express));
        assertEquals("顺丰速运", text(row(express, 1), R.id.tv_pay_name));
        row(express, 1).findViewById(R.id.iv_select).performClick();
        ((EditText) dorm.findViewById(R.id.et_leave_message)).setText("请用纸箱包装");
        // An order the server refuses reaches the screen, which stays on it.
        answering("trade/makeShopOrder", req -> { throw Reply.fail("库存不足"); }, () -> {
            confirm.findViewById(R.id.btn_place_order).performClick();
            await(() -> ShadowLog.getLogsForTag("ShopOrderInfoActivity").toString().contains("库存不足"));
        });
        // Nothing was started, so the confirm screen stayed.
        assertNull(next(confirm));
        // Placed again with the normal answer, the order opens the pay screen.
        confirm.findViewById(R.id.btn_place_order).performClick();
        PayActivity pay = next(confirm, PayActivity.class);
        assertEquals(Constant.TYPE_SHOP, started.getStringExtra(Constant.ORDER_TYPE));
        // There is one order per store, with ids comma-separated in store order, so the dormitory
        // store's order comes first.
        String[] ddids = started.getStringExtra(Constant.DDID).split(",");
        // The goods came to 249.00, and delivery for the two orders adds 23.00, giving 272.0.
        await(() -> text(pay.getWindow().getDecorView(), R.id.tv_price).equals("￥272.0"));
        assertEquals(2, count(pay.findViewById(R.id.rv_order)));

        Store.Order sf = store.order(Integer.parseInt(ddids[0])), plain = store.order(Integer.parseInt(ddids[1]));
        assertEquals("顺丰速运", sf.psname);
        assertEquals("请用纸箱包装", sf.remarks);
        assertEquals("李四", sf.truename);
        assertEquals("普通快递", plain.psname);
        assertEquals("", plain.remarks);
        // Ordered lines leave the cart.
        assertTrue(store.cart(buyer).isEmpty());
    }

    /**
     * Alipay answers unpaid and the app says so; balance pays and the order screens close;
     * a balance that is short is refused.
     */
    @Test
    public void payByAlipayThenBalanceAndRefuseAShortBalance() throws Exception {
        Store.User buyer = login("pay-a");
        addAddress("王五", "13800000003", "五道口3号楼");
        Store.Post desk = goods("床上折叠书桌");
        // The detail page is opened for the desk's id in class 23.
        ShopDetailsActivity page = open(ShopDetailsActivity.class, new Intent().putExtra(Constant.TYPE_SHOP_HOME, Constant.TYPE_SHOP_HOME)
                .putExtra(Constant.CLASS_ID, "23").putExtra(Constant.ID, "" + desk.id));
        await(() -> text(page.getWindow().getDecorView(), R.id.tv_shop_title).equals("床上折叠书桌"));
        page.findViewById(R.id.ll_shopping_cart).performClick();
        // Confirming the add-to-cart popup leads on to the cart.
        tap(popup().getContentView(), "确定");
        ShopingCartActivity cart = next(page, ShopingCartActivity.class);
        PayActivity pay = checkout(cart);
        String ddid = started.getStringExtra(Constant.DDID);
        View root = pay.getWindow().getDecorView();
        RecyclerView types = pay.findViewById(R.id.rv_pay_type);
        await(() -> count(types) == 2);
        assertEquals("床上折叠书桌", text(root, R.id.tv_pay_title));
        assertEquals("￥67.0", text(root, R.id.tv_price));
        // Row 0 is balance, with 500.00 available, and row 1 is Alipay.
        assertEquals("可用余额 ￥500.00", text(row(types, 0), R.id.tv_pay_info));

        assertEquals("支付宝", text(row(types, 1), R.id.tv_pay_name));
        row(types, 1).findViewById(R.id.iv_select).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // Alipay answers unpaid: the app reports a cancel and the order stays unpaid.
        await(() -> "支付取消".equals(toast()));
        assertFalse(store.order(Integer.parseInt(ddid)).paid);

        row(types, 0).findViewById(R.id.iv_select).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // Balance pays 67.00 of the 500.00, leaving 433.00, and the pay screen closes along with
        // the cart, the detail page and the confirm screen.
        await(pay::isFinishing);
        assertEquals("支付成功", toast());
        assertTrue(store.order(Integer.parseInt(ddid)).paid);
        assertEquals("433.00", buyer.usermoney.toPlainString());
        assertTrue(cart.isFinishing());
        assertTrue(page.isFinishing());
        assertTrue(confirm.isFinishing());

        // 4 hoodies and delivery come to 524.00, more than the 433.00 left.
        addToCart(buyer, goods("男士连帽卫衣"), 4);
        PayActivity pay2 = checkout(open(ShopingCartActivity.class, new Intent()));
        await(() -> count(pay2.findViewById(R.id.rv_pay_type)) == 2);
        // The preselected type is refused because the total exceeds the balance; the screen stays,
        // the order stays unpaid and the balance is untouched.
        pay2.findViewById(R.id.btn_pay).performClick();
        await(() -> "支付失败".equals(toast()));
        assertFalse(pay2.isFinishing());
        assertFalse(store.order(Integer.parseInt(started.getStringExtra(Constant.DDID))).paid);
        assertEquals("433.00", buyer.usermoney.toPlainString());

        // A row bound first to a disabled pay type takes taps again once bound to an enabled one.
        RecyclerView types2 = pay2.findViewById(R.id.rv_pay_type);
        ((ShopOrerdPayTypeAdapder) types2.getAdapter()).setData(new Gson().fromJson(
                "[{payid:'1',payname:'支付宝',disabled:'disabled',isdefault:'0',checked:''},"
                        + "{payid:'4',payname:'余额支付',disabled:'',isdefault:'1',checked:''}]",
                new TypeToken<List<ShopOrderInfoBean.ResultBean.PaytypeBean>>() { }.getType()));
        // A spare holder shows that binding a disabled type disables its select view, and
        // rebinding it to an enabled type turns that view back on, so reused rows don't stay
        // disabled.
        RecyclerView.ViewHolder apart = types2.getAdapter().createViewHolder(types2, 0);
        types2.getAdapter().bindViewHolder(apart, 0);
        assertFalse(apart.itemView.findViewById(R.id.iv_select).isEnabled());
        types2.getAdapter().bindViewHolder(apart, 1);
        assertTrue(apart.itemView.findViewById(R.id.iv_select).isEnabled());
    }
}
