/*
 * Drives the shop screens under Robolectric against the in-memory backend that `start()` brings
 * up, reading and seeding its `store` from the test side. Each test opens a screen, waits with
 * `await` until the asynchronously loaded lists or texts settle, and then checks what the user
 * would see or what the next started intent carries. Across these tests the adapter counts run one
 * above the goods shown: 21 for a page of 20, `total + 1` once everything is paged in, and 1 for
 * an empty filter. Tests that add goods remove them again in `finally`, so a failed assertion does
 * not leave them in the store.
 */
package com.calmerel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calmerel.grwd.MainActivity;
import com.calmerel.grwd.R;
import com.calmerel.utils.Constant;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Store;

import static com.calmerel.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop tab, categories, brand stores and a shop product. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends ShopTestBase {

    /** The newest goods under the shop banner, a second page on scroll, a row opens it. */
    @Test
    public void shopTabListsNewestGoodsUnderTheBannerAndPages() throws Exception {
        // 22 more goods of one store, so the newest list runs to a second page.
        List<Store.Post> added = storeGoods("收纳盒", "10.00");
        // The `try` starts only after all 22 posts exist, so the `finally` always has the full
        // list to remove.
        try {
            // This counts every store good, the 22 just added included, so `total + 1` below is
            // the adapter count once every page has loaded.
            int total = store.posts(p -> p.storeid != 0).size();
            MainActivity main = open(MainActivity.class, null);
            main.findViewById(R.id.ll_trade).performClick();
            // Child fragment 0 of the trade tab is the newest-goods page with the banner; the
            // brand list test shows index 1 becoming the brand page.
            Fragment tab = main.tradeFragment.getChildFragmentManager().getFragments().get(0);
            RecyclerView list = tab.getView().findViewById(R.id.recyclerview);
            // The first page gives 21 items. `"收纳盒 21"` leads because `storeGoods` gives the
            // highest index the latest time.
            await(() -> count(list) == 21);
            assertEquals("收纳盒 21", text(row(list, 0), R.id.tv_goods_title));
            assertEquals("￥10.00", text(row(list, 0), R.id.tv_goods_price));
            Banner banner = tab.getView().findViewById(R.id.Banner);
            // The banner's first child is its `ViewPager`, and its adapter is set only after the
            // banner data arrives, so the page count of 2 is read after that wait.
            await(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
            assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

            // Scrolling far past the end is what makes the list ask for the next page.
            list.scrollBy(0, 100000);
            await(() -> count(list) == total + 1);
            // With newest first, `"蓝牙耳机"` is the oldest store good, so it sits last among the
            // goods at `total - 1`.
            assertEquals("蓝牙耳机", text(row(list, total - 1), R.id.tv_goods_title));

            // Row 1 is `"收纳盒 20"`, which is `added.get(20)`, so the detail intent must carry that
            // post's id as a string.
            row(list, 1).performClick();
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(ShopDetailsActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(String.valueOf(added.get(20).id), detail.getStringExtra(Constant.ID));
        } finally {
            for (Store.Post p : added) store.removePost(p);
        }
    }

    /** A category from the shop tab; its sort and school filters change what is listed. */
    @Test
    public void categoryListsItsGoodsSortedAndFilteredBySchool() throws Exception {
        // The school id goes into the user-info prefs with `commit()`, which writes before
        // returning, so the "my school" filter later uses 4.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE).edit()
                .putString(Constant.MY_SCHOOL_ID, "4").commit();
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_trade).performClick();
        Fragment tab = main.tradeFragment.getChildFragmentManager().getFragments().get(0);
        // The 3C entry on the shop tab starts `TradeClassifyActivity` for that category.
        tab.getView().findViewById(R.id.tv_3c).performClick();
        TradeClassifyActivity screen = next(main, TradeClassifyActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        await(() -> count(list) == 4);
        assertEquals("机械键盘", text(row(list, 0), R.id.tv_goods_title));

        // Choosing the price option in the sort bar reorders the same three goods.
        pick(screen, R.id.ll_synthesize, R.id.tv_price);
        await(() -> text(row(list, 0), R.id.tv_goods_title).equals("充电宝 10000mAh"));
        assertEquals("蓝牙耳机", text(row(list, 1), R.id.tv_goods_title));
        assertEquals("机械键盘", text(row(list, 2), R.id.tv_goods_title));

        // Own school (4) sells no 3C goods; the dormitory category there has two.
        pick(screen, R.id.ll_fill_school, R.id.tv_my_school);
        // The single item left is not a good: with no 3C goods at school 4, only the extra item
        // remains.
        await(() -> count(list) == 1);
        pick(screen, R.id.ll_fill_classify, R.id.tv_dormitory);
        // The school filter stays in force while the category changes, so this is school 4's two
        // dormitory goods plus the extra item.
        await(() -> count(list) == 3);
        assertEquals("护眼台灯", text(row(list, 0), R.id.tv_goods_title));
        pick(screen, R.id.ll_fill_classify, R.id.tv_3c);
        await(() -> count(list) == 1);
        // Returning to all schools with 3C still chosen gives back the original four items, so
        // both filters combine rather than replace each other.
        pick(screen, R.id.ll_fill_school, R.id.tv_full_school);
        await(() -> count(list) == 4);
    }

    /** The brand stores, a store's page with its goods; the bus close reaches the page. */
    @Test
    public void brandStoresOpenAStorePageWithItsGoods() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_trade).performClick();
        main.tradeFragment.getChildFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.ll_more).performClick();
        // `ll_more` moves the trade tab's pager to page 1, the brand stores.
        assertEquals(1, main.tradeFragment.mViewPager.getCurrentItem());
        Fragment brands = main.tradeFragment.getChildFragmentManager().getFragments().get(1);
        RecyclerView stores = brands.getView().findViewById(R.id.recyclerview);
        await(() -> count(stores) == 4);
        assertEquals("校园数码馆", text(row(stores, 0), R.id.tv_brand_name));
        assertEquals("宿舍生活馆", text(row(stores, 2), R.id.tv_brand_name));

        // Row 1 is the 潮流服饰 store. Its header and goods load separately, so the wait checks both
        // the list count and the shop name.
        row(stores, 1).performClick();
        ShopHomeActivity shop = next(main, ShopHomeActivity.class);
        View root = shop.getWindow().getDecorView();
        RecyclerView goods = shop.findViewById(R.id.recyclerView);
        await(() -> count(goods) == 3 && text(root, R.id.tv_shop_name).length() > 0);
        assertEquals("潮流服饰", text(root, R.id.tv_shop_name));
        assertEquals("新品上架，满99包邮", text(root, R.id.tv_shop_info));
        assertEquals("女士碎花连衣裙", text(row(goods, 0), R.id.tv_goods_title));
        assertEquals("男士连帽卫衣", text(row(goods, 1), R.id.tv_goods_title));
        row(goods, 1).performClick();
        Intent detail = shadowOf(shop).getNextStartedActivity();
        // The product page gets the tapped good's class id, `"19"`, as a string under `CLASS_ID`.
        assertEquals("19", detail.getStringExtra(Constant.CLASS_ID));

        // The brand list in `main` stays live behind the first store page, so row 0 opens a second
        // `ShopHomeActivity` from `main`.
        row(stores, 0).performClick();
        ShopHomeActivity digital = next(main, ShopHomeActivity.class);
        await(() -> count(digital.findViewById(R.id.recyclerView)) == 4);
        // Paying for a product opened from the newest list closes the store page too.
        EventBus.getDefault().post(Constant.TYPE_SHOP_TRAND_HOME);
        // `isFinishing` is true right after `post` returns, so the store page handles
        // `TYPE_SHOP_TRAND_HOME` within the post call.
        assertTrue(digital.isFinishing());
    }

    /** A store's page asks again for a page that failed, and pages again after a refresh. */
    @Test
    public void storePagePagesAgainAfterAFailedPageAndARefresh() throws Exception {
        List<Store.Post> added = storeGoods("衣架", "5.00");
        try {
            // `total` is store 3's goods, the 22 added ones included; `storeGoods` puts them all
            // in store 3.
            int total = store.posts(p -> p.storeid == 3).size();
            // The store id goes in as a string extra, the same way the brand list passes it.
            ShopHomeActivity shop = open(ShopHomeActivity.class, new Intent().putExtra(Constant.STOREID, "3"));
            RecyclerView goods = shop.findViewById(R.id.recyclerView);
            await(() -> count(goods) == 21);
            // While the block runs, `"shop/storeList"` answers with an exception. The failed
            // load-more is seen only as a log under `"NewTradeFragment"`, so the wait is on that
            // log.
            answering("shop/storeList", req -> { throw new RuntimeException("down"); }, () -> {
                shop.onLoadMore(goods);
                await(() -> !ShadowLog.getLogsForTag("NewTradeFragment").isEmpty());
            });
            // With the normal answer back, the same call now reaches `total + 1`, so the failed
            // page was not counted as loaded.
            shop.onLoadMore(goods);
            await(() -> count(goods) == total + 1);

            // A refresh drops the list back to the first page of 21.
            shop.onRefresh();
            await(() -> count(goods) == 21);

            // Paging again reaches the end once more, so the refresh also reset the page position.
            shop.onLoadMore(goods);
            await(() -> count(goods) == total + 1);
        } finally {
            for (Store.Post p : added) store.removePost(p);
        }
    }

    /** A product's images, details and first review; collect it; add it to the cart. */
    @Test
    public void productShowsDetailsCollectsAndGoesToTheCart() throws Exception {
        Store.Post earphones = goods("蓝牙耳机");
        Store.User fan = store.userByUsername("shop_fashion");
        // Two reviews are added so the page has to choose one. It shows `"续航很长"`, the later of the
        // two.
        store.addComment(earphones, fan, 0, "音质不错", "5");
        store.addComment(earphones, fan, 0, "续航很长", "5");
        ShopDetailsActivity page = open(ShopDetailsActivity.class, new Intent()
                .putExtra(Constant.CLASS_ID, "22").putExtra(Constant.ID, "" + earphones.id));
        View root = page.getWindow().getDecorView();
        // The title and the first review come from different loads, so the wait covers both before
        // the other fields are read.
        await(() -> text(root, R.id.tv_shop_title).equals("蓝牙耳机") && text(root, R.id.tv_evaluate_content).length() > 0);
        assertEquals("￥99.00", text(root, R.id.tv_money));
        // Only `tv_money` carries the ￥ sign; `tv_tprice` is the bare price.
        assertEquals("159.00", text(root, R.id.tv_tprice));
        assertEquals("月销" + earphones.psalenum + "笔", text(root, R.id.tv_sales_number));
        assertEquals(2, count(page.findViewById(R.id.recyclerView)));
        assertEquals(2, ((ViewPager) ((Banner) page.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        assertEquals("续航很长", text(root, R.id.tv_evaluate_content));
        assertEquals("查看全部评价", text(root, R.id.tv_full_evaluate));
        // Logged out, the cart asks for a login first.
        page.findViewById(R.id.ll_shopping_cart).performClick();
        // No one is logged in yet, so the cart button starts `LoginActivity` instead of opening
        // the quantity popup.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        Store.User buyer = login("detail-a");
        Store.Post lamp = goods("护眼台灯");
        // `stock` is read from the lamp's `pmaxnum` and bounds the quantity popup below.
        int stock = lamp.pmaxnum;
        ShopDetailsActivity page2 = open(ShopDetailsActivity.class, new Intent()
                .putExtra(Constant.CLASS_ID, "23").putExtra(Constant.ID, "" + lamp.id));
        View root2 = page2.getWindow().getDecorView();
        await(() -> text(root2, R.id.tv_shop_title).equals("护眼台灯") && text(root2, R.id.tv_full_evaluate).length() > 0);
        assertEquals("暂无评价", text(root2, R.id.tv_full_evaluate));
        page2.findViewById(R.id.ll_shoping_collect).performClick();
        // The collect button toggles: the first tap stores a favourite and shows 已收藏, and the
        // second tap shows 收藏 again.
        await(() -> text(root2, R.id.tv_shoping_collect).equals("已收藏"));
        assertTrue(store.fava(buyer, lamp) != null);
        page2.findViewById(R.id.ll_shoping_collect).performClick();
        await(() -> text(root2, R.id.tv_shoping_collect).equals("收藏"));

        // Quantity: up to the stock, down to 1, then 2 go in the cart.
        page2.findViewById(R.id.ll_shopping_cart).performClick();
        View popup = popup().getContentView();
        // The count starts at 1, so `stock - 1` taps reach the stock. The loop makes `stock + 1`
        // taps, so the last two must leave it there; with stock 5, 6 taps still show "5".
        for (int i = 0; i <= stock; i++) popup.findViewById(R.id.ibtn_add).performClick();
        assertEquals("" + stock, text(popup, R.id.tv_number));
        // From the stock, `stock - 1` taps reach 1, and the loop's extra tap must not go below it.
        for (int i = 0; i < stock; i++) popup.findViewById(R.id.ibtn_reduce).performClick();
        assertEquals("1", text(popup, R.id.tv_number));
        // One tap makes the count 2; OK adds 2 to the cart and opens `ShopingCartActivity`.
        popup.findViewById(R.id.ibtn_add).performClick();
        popup.findViewById(R.id.button_ok).performClick();
        await(() -> "添加到购物车成功".equals(toast()));
        next(page2, ShopingCartActivity.class);
        assertEquals(2, quantity(buyer, lamp));

        // More than the stock left is refused.
        for (int i = 0; i < stock; i++) popup.findViewById(R.id.ibtn_add).performClick();
        page2.findViewById(R.id.ll_shopping_cart).performClick();
        popup.findViewById(R.id.button_ok).performClick();
        await(() -> "添加到购物车失败".equals(toast()));
        assertEquals(2, quantity(buyer, lamp));

        // With no network the details never load; the add button leaves the count as it is.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // The product page is reopened for the same lamp after the active network was cleared.
        ShopDetailsActivity offline = open(ShopDetailsActivity.class, page2.getIntent());
        offline.findViewById(R.id.ll_shopping_cart).performClick();
        popup().getContentView().findViewById(R.id.ibtn_add).performClick();
        assertEquals("1", text(popup().getContentView(), R.id.tv_number));
    }

    /** Opens a filter bar's popup and taps an option in it. */
    private static void pick(TradeClassifyActivity screen, int bar, int option) {
        // `popup()` is read after the bar's click, so it gives the popup that click opened.
        screen.findViewById(bar).performClick();
        popup().getContentView().findViewById(option).performClick();
    }

    /** 22 goods of the store shop_dorm (storeid 3), titled "<title> 0" to "<title> 21", newest last. */
    private List<Store.Post> storeGoods(String title, String price) {
        // Every added good belongs to store 3 under shop_dorm, the store the paging tests open.
        Store.User owner = store.userByUsername("shop_dorm");
        List<Store.Post> added = new ArrayList<>();
        for (int i = 0; i < 22; i++) {
            Map<String, String> f = new LinkedHashMap<>();
            f.put("title", title + " " + i);
            f.put("price", price);
            // The time is now plus `i` ms, so each post is newer than the one before. That makes
            // `" 21"` the newest and first in the lists.
            added.add(store.addPost(23, owner, 3, System.currentTimeMillis() + i, f, new ArrayList<>()));
        }
        return added;
    }
}
