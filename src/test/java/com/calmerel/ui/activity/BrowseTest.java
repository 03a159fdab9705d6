/*
 * Checks the home tab, the category lists and search against items posted in the form the publish
 * screens send. It also supplies the helpers that the other browse tests import. goods() and pic()
 * build those posts. rows(), mine() and tapRow() read and click a RecyclerView by binding each
 * position into a new holder, so rows off screen count too. The lists here page 20 posts at a time
 * and add one row without a title, so an item count of 21 means one full page. Tests switch
 * between users with different school numbers to tell the 同校 view from the all-school view.
 */
package com.calmerel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmerel.grwd.MainActivity;
import com.calmerel.grwd.R;
import com.calmerel.ui.fragment.HomeFragment;
import com.calmerel.ui.fragment.RecommendContentFragment;
import com.calmerel.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.calmerel.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, category lists and search, on items posted as the publish screens do. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() {
        start();
    }

    // ------------------------------------------------------------------ shared helpers

    /** A second-hand item as PublishUnusedActivity sends it, with two pictures. */
    static void goods(int classid, String title, String price) throws Exception {
        // morepicfile joins two picture URLs with a six-colon separator, and the detail screen
        // shows two images for it. The fixed tprice and freight feed the detail and order totals.
        post(classid, "title", title, "smalltext", title + "，九成新", "price", price, "tprice", "99.00",
                "freight", "5.00", "pmaxnum", "1", "titlepic", pic(1), "morepicfile", pic(1) + "::::::" + pic(2));
    }

    /** One of the backend's seed pictures. */
    static String pic(int n) {
        // The URL follows the calmerel.baseUrl property as it stands at the call, so it points at
        // whichever server that property names.
        return System.getProperty("calmerel.baseUrl") + "uploads/seed-goods-" + n + ".png";
    }

    /** The text of the view with this id in each row of the list, as the adapter binds it. */
    static List<String> rows(RecyclerView list, int textId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row gets a new holder bound directly, so rows that are not laid out on screen
            // are read as well.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView text = holder.itemView.findViewById(textId);
            // Rows without the view are skipped, so an index here equals the adapter position only
            // while no earlier row lacks the view.
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    /** The titles of the list's rows that start with the prefix, in list order. */
    static List<String> mine(RecyclerView list, String prefix) {
        List<String> titles = new ArrayList<>();
        // The prefix filter keeps rows that this test did not post out of the comparison.
        for (String t : rows(list, R.id.tv_title)) if (t.startsWith(prefix)) titles.add(t);
        return titles;
    }

    /** Taps the row of the list at this position. */
    static void tapRow(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // The click reaches whatever listener binding put on the holder's view; no layout or
        // scrolling is needed.
        holder.itemView.performClick();
    }

    static void idle() {
        // Runs every task queued on the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ tests

    @Test
    public void homeShowsBannerGridAndBothListsRefreshesAndPages() throws Exception {
        // A post from another school, older than the twenty below.
        user("home-far", 7);
        goods(5, "首页外校", "8.00");
        user("home", 8);
        // Twenty posts spread over classids 6, 7, 8 and 5 (i % 4 = 1, 2, 3, 0), each priced at
        // i.00.
        for (int i = 1; i <= 20; i++) goods(5 + i % 4, "首页" + i, i + ".00");

        MainActivity main = open(MainActivity.class, null);
        HomeFragment home = main.homeFragment;
        RecommendContentFragment all = (RecommendContentFragment) home.mPageAdapter.getItem(0);
        RecommendContentFragment school = home.schoolFragment;
        await(() -> all.mAdapter.getItemCount() > 0 && school.mAdapter.getItemCount() > 0);
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.Banner)).getChildAt(0);
        await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        // The category grid holds eight cells.
        assertEquals(8, home.mRecyclerView.getAdapter().getItemCount());

        // 推荐: the newest 20 of every school; 同校: only this school's.
        List<String> titles = rows(all.mRecyclerView, R.id.tv_title);
        // One page holds 20, newest first, so the last one posted leads the list.
        assertEquals(20, titles.size());
        assertEquals("首页20", titles.get(0));
        assertEquals("首页1", titles.get(19));
        List<String> mine = rows(school.mRecyclerView, R.id.tv_title);
        assertEquals("首页20", mine.get(0));
        assertTrue(!mine.contains("首页外校"));

        // Scrolling to the end of 推荐 brings the next page; one that failed to come, on the next scroll.
        boolean[] asked = {false};
        answering("info/list", req -> {
            asked[0] = true;
            throw new RuntimeException("down");
        }, () -> {
            // Scrolling to the bottom asks for page two, which fails inside the block.
            all.mRecyclerView.scrollBy(0, 100000);
            await(() -> asked[0]);
        });
        await(() -> {
            // Moving up and back down fires the end-of-list check again. The loop repeats until a
            // retry brings the page.
            all.mRecyclerView.scrollBy(0, -100);
            all.mRecyclerView.scrollBy(0, 100000);
            return all.mAdapter.getItemCount() > 21;
        });
        // Page two opens with the older other-school post, right after the twenty.
        assertEquals("首页外校", rows(all.mRecyclerView, R.id.tv_title).get(20));

        // A new post shows on pull to refresh, in 推荐 and, after a tap on its tab, in 同校.
        goods(6, "首页新", "6.00");
        home.mRefreshLayout.setRefreshing(true);
        // The refresh handler is called directly, with the spinner already set as a pull would set
        // it.
        home.onRefresh();
        await(() -> !home.mRefreshLayout.isRefreshing());
        await(() -> rows(all.mRecyclerView, R.id.tv_title).get(0).equals("首页新"));
        // The list starts again at one page: 20 posts plus the untitled row.
        assertEquals(21, all.mAdapter.getItemCount());
        ArrayList<View> tabs = new ArrayList<>();
        main.findViewById(R.id.magicIndicator).findViewsWithText(tabs, "同校", View.FIND_VIEWS_WITH_TEXT);
        tabs.get(0).performClick();
        // The tab tap moves the pager to 同校, so the next refresh also reaches that list.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        home.onRefresh();
        await(() -> rows(school.mRecyclerView, R.id.tv_title).get(0).equals("首页新"));

        // The category grid: the third cell opens 服饰 (classid 7).
        home.mRecyclerView.getChildAt(2).performClick();
        // The third child of the grid opens classid 7.
        assertEquals(7, next(main, ClassifyInfoActivity.class).getIntent().getIntExtra(Constant.CLASS_ID, 0));
    }

    @Test
    public void homeRefreshStopsItsSpinnerWhenTheServerDoesNotAnswer() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        HomeFragment home = main.homeFragment;
        RecommendContentFragment all = (RecommendContentFragment) home.mPageAdapter.getItem(0);
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.Banner)).getChildAt(0);
        await(() -> all.mAdapter.getItemCount() > 0 && banner.getAdapter() != null);   // the banner's reply also stops the spinner
        System.setProperty("calmerel.baseUrl", "http://127.0.0.1:1/");   // nothing listens there
        // start() runs again even if the wait throws. It is the same call setUp makes before each
        // test.
        try {
            home.mRefreshLayout.setRefreshing(true);
            home.onRefresh();
            // The spinner must stop even though the request cannot connect.
            await(() -> !home.mRefreshLayout.isRefreshing());
        } finally {
            start();
        }
    }

    @Test
    public void categoryListFollowsSortSchoolAndCategoryFilters() throws Exception {
        user("class-far", 5);
        goods(8, "分类美妆外校", "0.50");
        user("class", 6);
        goods(8, "分类美妆甲", "3.00");
        goods(8, "分类美妆乙", "1.00");
        goods(6, "分类电脑", "4.00");
        goods(8, "分类美妆丙", "2.00");

        // As the home grid's 美妆 cell opens it: all schools, newest first.
        ClassifyInfoActivity screen = open(ClassifyInfoActivity.class, new Intent().putExtra(Constant.CLASS_ID, 8));
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Newest first across all schools: 丙, 乙, 甲, then the older 外校. 分类电脑 is classid 6 and does
        // not appear.
        assertEquals(List.of("分类美妆丙", "分类美妆乙", "分类美妆甲", "分类美妆外校"), mine(list, "分类"));

        choose(screen, R.id.ll_synthesize, R.id.tv_price);
        // Lowest price first: 0.50, 1.00, 2.00, 3.00.
        await(() -> mine(list, "分类").equals(List.of("分类美妆外校", "分类美妆乙", "分类美妆丙", "分类美妆甲")));
        assertEquals("价格最低", text(screen, R.id.tv_synthesize));

        choose(screen, R.id.ll_fill_school, R.id.tv_my_school);
        // My school drops the other school's post and keeps the price order.
        await(() -> mine(list, "分类").equals(List.of("分类美妆乙", "分类美妆丙", "分类美妆甲")));

        // Picking the computer category swaps the list to the classid 6 post.
        choose(screen, R.id.ll_fill_classify, R.id.tv_computer);
        await(() -> mine(list, "分类").equals(List.of("分类电脑")));

        choose(screen, R.id.ll_fill_classify, R.id.tv_full_class);
        // All categories again, still sorted by price and limited to this school, so 分类电脑 at 4.00
        // comes last.
        await(() -> mine(list, "分类").equals(List.of("分类美妆乙", "分类美妆丙", "分类美妆甲", "分类电脑")));
        choose(screen, R.id.ll_synthesize, R.id.tv_time);
        // Newest first: 丙 was posted last, then 电脑, 乙 and 甲.
        await(() -> mine(list, "分类").equals(List.of("分类美妆丙", "分类电脑", "分类美妆乙", "分类美妆甲")));
        choose(screen, R.id.ll_fill_school, R.id.tv_full_school);
        // All schools brings the other school's post back.
        await(() -> mine(list, "分类").contains("分类美妆外校"));
    }

    /** Opens the filter bar's popup and taps one of its options. */
    private static void choose(Activity screen, int bar, int option) {
        screen.findViewById(bar).performClick();
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(option).performClick();
        // Choosing an option closes the popup.
        assertTrue(!popup.isShowing());
    }

    @Test
    public void searchFindsSecondHandItemsWithPagingAndShopGoods() throws Exception {
        user("search", 4);
        goods(7, "搜灯", "9.00");
        // 21 posts, one more than a page.
        for (int i = 1; i <= 21; i++) goods(5, "搜壶" + i, "3.00");

        // From the home tab's search box: second-hand items. An empty search is refused.
        MainActivity main = open(MainActivity.class, null);
        main.homeFragment.llSearch.performClick();
        SearchActivity search = next(main, SearchActivity.class);
        RecyclerView list = search.findViewById(R.id.recyclerview);
        EditText box = search.findViewById(R.id.et_search);
        search.findViewById(R.id.iv_search).performClick();
        assertEquals("搜索内容不能为空", toast());
        // A refused search leaves no spinner running.
        assertTrue(!((SwipeRefreshLayout) search.findViewById(R.id.refreshLayout)).isRefreshing());

        box.setText("搜灯");
        search.findViewById(R.id.iv_search).performClick();
        // Two rows for one match: the item and the untitled row.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("搜灯"), rows(list, R.id.tv_title));

        // A second search pages on scrolling, though the first one had only one page.
        box.setText("搜壶");
        search.findViewById(R.id.iv_search).performClick();
        // The first page holds 20 posts plus the untitled row, with 搜壶21 as the newest first.
        await(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("搜壶21", rows(list, R.id.tv_title).get(0));
        list.scrollBy(0, 100000);
        // The next page adds only 搜壶1, the oldest.
        await(() -> list.getAdapter().getItemCount() == 22);
        assertEquals("搜壶1", rows(list, R.id.tv_title).get(20));

        // A result opens its detail screen.
        tapRow(list, 20);
        // Position 20 is 搜壶1, whose detail opens.
        GoodsDetailsActivity details = next(search, GoodsDetailsActivity.class);
        TextView text = details.findViewById(R.id.tv_goods_details_title);
        await(() -> text.getText().toString().equals("搜壶1，九成新"));

        // From the shop tab's search box: the stores' goods, which open the shop detail screen.
        main.findViewById(R.id.ll_trade).performClick();
        // The trade tab's own search box opens the same SearchActivity, this time for shop goods.
        main.tradeFragment.getView().findViewById(R.id.ll_search).performClick();
        SearchActivity shop = next(main, SearchActivity.class);
        RecyclerView goods = shop.findViewById(R.id.recyclerview);
        ((EditText) shop.findViewById(R.id.et_search)).setText("耳机");
        shop.findViewById(R.id.iv_search).performClick();
        await(() -> goods.getAdapter().getItemCount() == 2);
        // None of this test's posts is titled 蓝牙耳机, so this match comes from the store's existing
        // goods.
        assertEquals(List.of("蓝牙耳机"), rows(goods, R.id.tv_goods_title));
        tapRow(goods, 0);
        // A shop result opens ShopDetailsActivity, unlike a second-hand result.
        next(shop, ShopDetailsActivity.class);
    }
}
