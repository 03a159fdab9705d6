/*
 * Holds the steps that the shop, cart, order and address tests repeat, each done through the
 * screens as a user would. Each test first starts the backend and keeps its `store`, so helpers
 * can seed data or check the result directly, as `addToCart` does with `quantity`. `order` chains
 * `addToCart` for each good, `checkout` from the cart, and optionally paying. `checkout` leaves
 * the confirm screen it went through in the static `confirm`, so callers can look at it
 * afterwards.
 */
package com.calmerel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.calmerel.MyApplication.MyApplication;
import com.calmerel.grwd.R;
import com.calmerel.utils.Constant;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static com.calmerel.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the shop, cart, order and address tests. */
abstract class ShopTestBase {

    /**
     * This handle into the backend's data lets tests seed and check goods, carts and favourites
     * without going through the UI.
     */
    Store store;

    @Before
    public void startBackend() {
        // It runs before every test, so each test gets the `store` of a backend started for it.
        store = start().store();
    }

    /** Hands the result the callee set back to the caller that started it with startedWith. */
    static void handBack(Activity caller, Intent startedWith, Activity callee) {
        // `receiveResult` delivers the callee's result code and data to the caller's
        // `onActivityResult`, matched to the request that `startedWith` went out under.
        shadowOf(caller).receiveResult(startedWith, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Puts n of a store's goods in the cart from its product page, as a user does. */
    void addToCart(Store.User buyer, Store.Post goods, int n) throws Exception {
        // Reading the quantity first lets the check allow for goods already in the cart, so only
        // the increase by `n` is asserted.
        int before = quantity(buyer, goods);
        ShopDetailsActivity page = open(ShopDetailsActivity.class, new Intent()
                .putExtra(Constant.CLASS_ID, "" + goods.classid).putExtra(Constant.ID, "" + goods.id));
        View root = page.getWindow().getDecorView();
        // Waiting for the title means the product details have loaded before the quantity popup is
        // opened.
        await(() -> text(root, R.id.tv_shop_title).equals(goods.title()));
        page.findViewById(R.id.ll_shopping_cart).performClick();
        View popup = popup().getContentView();
        // The popup starts at 1, so `n - 1` taps are made; `n = 3` gives two taps and a count of
        // 3. `n` is expected to be at least 1.
        for (int i = 1; i < n; i++) popup.findViewById(R.id.ibtn_add).performClick();
        popup.findViewById(R.id.button_ok).performClick();
        // Adding to the cart opens the cart screen; it is finished so callers start from their own
        // screens.
        next(page, ShopingCartActivity.class).finish();
        assertEquals(before + n, quantity(buyer, goods));
    }

    /** The confirm screen checkout() went through last. */
    static ShopOrderInfoActivity confirm;

    /** From the cart: check out, confirm with the default address and delivery, submit. */
    static PayActivity checkout(ShopingCartActivity cart) throws Exception {
        await(() -> cart.findViewById(R.id.btn_purchase).isEnabled());
        cart.findViewById(R.id.btn_purchase).performClick();
        // `confirm` is static, so it keeps the last confirm screen until the next `checkout`
        // replaces it.
        confirm = next(cart, ShopOrderInfoActivity.class);
        // The goods list of the confirm screen must be filled before the order is placed.
        await(() -> count(confirm.findViewById(R.id.rv_goods)) > 0);
        confirm.findViewById(R.id.btn_place_order).performClick();
        return next(confirm, PayActivity.class);
    }

    /** Orders what the buyer puts in the cart; pays from the balance when asked. Returns the ddid. */
    int order(Store.User buyer, boolean pay, Store.Post... goods) throws Exception {
        for (Store.Post p : goods) addToCart(buyer, p, 1);
        PayActivity screen = checkout(open(ShopingCartActivity.class, new Intent()));
        // `started`, from the static import, is expected to hold the intent that opened the pay
        // screen; its `DDID` extra is the order id as a string.
        int ddid = Integer.parseInt(started.getStringExtra(Constant.DDID));
        if (pay) {
            // The two pay types must be listed before pressing pay. Success shows as the pay
            // screen finishing.
            await(() -> count(screen.findViewById(R.id.rv_pay_type)) == 2);
            screen.findViewById(R.id.btn_pay).performClick();
            await(screen::isFinishing);
        }
        return ddid;
    }

    /** Logs in a store owner with its password, as LoginPressenter.login does. */
    static void loginOwner(String username) throws Exception {
        AccountTest.Answer answer = AccountTest.passwordLogin(username, "123456");
        // When the login fails, the assertion message is the server's error info; otherwise it is
        // empty.
        assertNotNull(answer.wrong == null ? "" : answer.wrong.getInfo(), answer.ok);
        // Setting login, token and user id on the app makes later requests from the screens go as
        // this owner.
        MyApplication.getInstance().setLogin(true).setTonk(answer.ok.getResult().getToken())
                .setUserid(answer.ok.getResult().getUserid() + "");
    }

    int quantity(Store.User buyer, Store.Post goods) {
        // The first cart line with this good's id gives its quantity; with no such line the result
        // is 0.
        for (Store.CartLine l : store.cart(buyer)) if (l.postid == goods.id) return l.buynum;
        return 0;
    }

    Store.Post goods(String title) {
        // Only store goods match (`storeid` not 0). `get(0)` throws when no good has that title.
        return store.posts(p -> p.storeid != 0 && p.title().equals(title)).get(0);
    }

    /** Fills the address form (the region as the picker shows it) and saves it. */
    static void fillAddress(EditMyAddaresActivity form, String nick, String name, String phone, String detail) {
        ((EditText) form.findViewById(R.id.et_addres_name)).setText(nick);
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        // The region comes from the picker dialog; tapping 确定 accepts what it shows.
        form.findViewById(R.id.ll_address).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ((EditText) form.findViewById(R.id.et_address)).setText(detail);
        // Saving needs the region picked first, which is why the detail text is set after the
        // dialog closes.
        form.findViewById(R.id.tv_save).performClick();
    }

    /** Adds an address through the address form. */
    static void addAddress(String name, String phone, String detail) throws Exception {
        // The `ADD` extra opens the form for a new address rather than an edit.
        EditMyAddaresActivity form = open(EditMyAddaresActivity.class, new Intent().putExtra(Constant.ADD, Constant.ADD));
        fillAddress(form, "家", name, phone, detail);
        // The form finishes only once the save has gone through.
        await(form::isFinishing);
    }

    static int count(RecyclerView list) {
        // Returning -1 before an adapter exists means no `await` on a count of 0 or more can pass
        // before the list is set up.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Clicks the view under root that shows the text. */
    static void tap(View root, String label) {
        // `find` looks under `root` for a view showing `label`; a null result fails with a message
        // naming the label.
        View v = find(root, label);
        assertNotNull("no " + label, v);
        v.performClick();
    }
}
