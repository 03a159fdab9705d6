/*
 * Robolectric tests of the 我的 tab's own-dynamics and favourites screens. Each test creates data
 * for one user, either through the CommunityBase helpers or straight in the backend Store. It then
 * opens the screen from the tab via fromUserTab and waits on the RecyclerView's item count, which
 * in these tests is the rows plus one footer row. Paging is driven by scrolling far down, and
 * deletion by the detail's result or by the collect screen's edit mode. Two tests bind one holder
 * to several positions by hand to mimic recycling.
 */
package com.calmerel.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.calmerel.grwd.MainActivity;
import com.calmerel.grwd.R;
import com.calmerel.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import backend.Reply;
import backend.Store;

import static com.calmerel.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 我的 → 我的动态 and 我的收藏. */
@RunWith(RobolectricTestRunner.class)
public class CommunityMineTest extends CommunityBase {

    /** Taps a view of the 我的 tab and returns the screen it starts. */
    private static Intent fromUserTab(int id) {
        // Opens a fresh MainActivity, switches to 我的 with ll_user, then clicks the given view
        // inside the fourth fragment the manager holds; Robolectric records the intent that click
        // starts instead of starting it.
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_user).performClick();
        main.getSupportFragmentManager().getFragments().get(3).getView().findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertMine(View row) {
        // Rows of one's own dynamics show neither the operation bar nor the layout of likers.
        assertEquals(View.GONE, row.findViewById(R.id.ll_operation).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.approveListLayout).getVisibility());
    }

    @Test
    public void myDynamicsPageShowAsMineAndDropADeletedOne() throws Exception {
        user("mine-dyn", 1);
        for (int i = 1; i <= 22; i++) dynamic("我的第" + i + "条");
        // The ids are taken before the screen opens; ids.get(1) is the second newest, 我的第21条, and
        // is later matched against the intent its row opens.
        List<String> ids = myDynamics();
        MyDynamicActivity mine = open(MyDynamicActivity.class, fromUserTab(R.id.tv_dynamic));
        RecyclerView list = mine.findViewById(R.id.recyclerview);
        // With 22 dynamics, the first page holds 20, and the footer row makes 21.
        await(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("我的第22条", text(row(list, 0), R.id.tv_content));
        assertMine(row(list, 0));
        list.scrollBy(0, 100000);
        // The scroll loads the last 2 dynamics: 22 rows plus the footer is 23, and row 21 is the
        // oldest.
        await(() -> list.getAdapter().getItemCount() == 23);
        assertEquals("我的第1条", text(row(list, 21), R.id.tv_content));
        assertMine(row(list, 21));

        // Deleted in its detail, the dynamic leaves the list.
        row(list, 1).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(ids.get(1), open.getStringExtra(Constant.ID));
        DynamicDetailsActivity detail = open(DynamicDetailsActivity.class, open);
        await(() -> "我的第21条".equals(text(detail.getWindow().getDecorView(), R.id.tv_content)));
        detail.findViewById(R.id.iv_delete).performClick();
        popup().getContentView().findViewById(R.id.tv_popup_title).performClick();
        await(detail::isFinishing);
        // The detail finished itself after the delete; its result code is handed back to
        // MyDynamicActivity for the same intent, and the list is checked only after frames() has
        // run.
        shadowOf(mine).receiveResult(open, shadowOf(detail).getResultCode(), null);
        frames();
        // 21 dynamics remain, plus the footer, and 我的第20条 moves up into row 1.
        assertEquals(22, list.getAdapter().getItemCount());
        assertEquals("我的第20条", text(row(list, 1), R.id.tv_content));
    }

    @Test
    public void favouritesOpenTheirItemAndSeveralAreDeletedAtOnce() throws Exception {
        user("fav-author", 2);
        dynamic("收藏甲");
        dynamic("收藏乙");
        List<String> ids = myDynamics();
        user("fav-me", 2);
        // The items are collected in the order 收藏甲, shop item 22/1, 收藏乙, and the screen lists them
        // newest collected first. Rows 0 to 2 are therefore 收藏乙, 蓝牙耳机, 收藏甲, and row 3 is the
        // footer.
        collect("3", ids.get(1));
        collect("22", "1");
        collect("3", ids.get(0));
        CollectActivity collect = open(CollectActivity.class, fromUserTab(R.id.tv_fave));
        RecyclerView list = collect.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("收藏乙", text(row(list, 0), R.id.tv_title));
        assertEquals("蓝牙耳机", text(row(list, 1), R.id.tv_title));
        assertEquals("收藏甲", text(row(list, 2), R.id.tv_title));

        // A dynamic opens its detail, a shop item its shop page.
        row(list, 1).performClick();
        Intent shop = shadowOf(collect).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        // The shop row passes its classid and id as extras, the same pair that was given to
        // collect.
        assertEquals("22", shop.getStringExtra(Constant.CLASS_ID));
        assertEquals("1", shop.getStringExtra(Constant.ID));
        row(list, 0).performClick();
        DynamicDetailsActivity detail = open(DynamicDetailsActivity.class, shadowOf(collect).getNextStartedActivity());
        await(() -> "收藏乙".equals(text(detail.getWindow().getDecorView(), R.id.tv_content)));

        // Edit: deleting with nothing selected does nothing; two selected go at once, then all.
        collect.findViewById(R.id.tv_edit).performClick();
        assertEquals("完成", text(collect.getWindow().getDecorView(), R.id.tv_edit));
        assertEquals(View.VISIBLE, collect.findViewById(R.id.ll_delete).getVisibility());
        collect.findViewById(R.id.btn_delete).performClick();
        // Rows 0 and 2, the two dynamics, are selected, and one delete removes both, leaving 蓝牙耳机
        // and the footer.
        row(list, 0).findViewById(R.id.iv_select).performClick();
        row(list, 2).findViewById(R.id.iv_select).performClick();
        collect.findViewById(R.id.btn_delete).performClick();
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("蓝牙耳机", text(row(list, 0), R.id.tv_title));
        // 收藏甲 is collected again and onRefresh reloads, so select-all has three rows to clear,
        // leaving only the footer.
        collect("3", ids.get(1));
        collect.onRefresh();
        await(() -> list.getAdapter().getItemCount() == 3);
        collect.findViewById(R.id.iv_full_select).performClick();
        frames();
        collect.findViewById(R.id.btn_delete).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void favouritesPageOnAfterTheListGrowsAndAfterAFailedPageAndEndAtAnEmptyOne() throws Exception {
        user("fav-pages", 2);
        // Favourites are written straight into the Store for the user looked up by its qq
        // third-party name, without addFava requests; the posts come from AccountSettingTest.post.
        Store store = start().store();
        Store.User me = store.userByThirdParty("qq", "fav-pages");
        for (int i = 1; i <= 5; i++) store.addFava(me, AccountSettingTest.post(3, "fav-pages-by", 2, "收藏" + i));
        CollectActivity collect = open(CollectActivity.class, fromUserTab(R.id.tv_fave));
        RecyclerView list = collect.findViewById(R.id.recyclerView);
        // 5 favourites plus the footer.
        await(() -> list.getAdapter().getItemCount() == 6);

        // A short list that grows to a full page on refresh pages on again, also after a failed page.
        for (int i = 6; i <= 25; i++) store.addFava(me, AccountSettingTest.post(3, "fav-pages-by", 2, "收藏" + i));
        collect.onRefresh();
        // 25 favourites now exist; the refreshed first page shows 20 of them plus the footer, so a
        // further page is due.
        await(() -> list.getAdapter().getItemCount() == 21);
        boolean[] asked = new boolean[1];
        // The handler given for fava/list throws and marks asked; the scroll inside the block
        // makes the page request that meets it.
        answering("fava/list", req -> {
            asked[0] = true;
            throw new RuntimeException("down");
        }, () -> {
            list.scrollBy(0, 100000);
            await(() -> asked[0]);
        });
        // Scrolls until the failed page has come back and the next scroll asks again.
        await(() -> {
            // Each try scrolls up and then back to the end, giving a fresh move onto the last row.
            // The loop ends once the remaining 5 have loaded: 25 plus the footer is 26.
            list.scrollBy(0, -500);
            list.scrollBy(0, 100000);
            return list.getAdapter().getItemCount() == 26;
        });
        // Newest first, rows 0 to 19 are 收藏25 down to 收藏6, so row 20 is 收藏5.
        assertEquals("收藏5", text(row(list, 20), R.id.tv_title));

        // A later page with no list ends paging.
        collect.onRefresh();
        await(() -> list.getAdapter().getItemCount() == 21);
        // This page comes back ok with data null; row 20, the footer, then shows tv_load_finish
        // and no row is added.
        answering("fava/list", req -> Reply.ok(Collections.singletonMap("data", null)), () -> {
            list.scrollBy(0, -500);
            list.scrollBy(0, 100000);
            await(() -> row(list, 20).findViewById(R.id.tv_load_finish) != null);
        });
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void aRowBoundAgainForAnotherFavouriteShowsThatOnesOwnSelection() throws Exception {
        user("recycle-fav-author", 2);
        for (String t : new String[]{"回收收藏甲", "回收收藏乙", "回收收藏丙", "回收收藏丁"}) dynamic(t);
        List<String> ids = myDynamics();
        user("recycle-fav-me", 2);
        for (String id : ids) collect("3", id);
        CollectActivity collect = open(CollectActivity.class, fromUserTab(R.id.tv_fave));
        RecyclerView list = collect.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 5);
        collect.findViewById(R.id.tv_edit).performClick();
        // One holder selects the first row, then, recycled for the second, selects that one too.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.iv_select).performClick();
        // The holder is rebound to row 1 before the second tap, so the selection has to follow the
        // bound position and not the holder: both rows go, leaving 2 dynamics plus the footer.
        list.getAdapter().bindViewHolder(holder, 1);
        holder.itemView.findViewById(R.id.iv_select).performClick();
        collect.findViewById(R.id.btn_delete).performClick();
        await(() -> list.getAdapter().getItemCount() == 3);

        // After selecting all, a row taken out stays out when it is bound again.
        collect.findViewById(R.id.iv_full_select).performClick();
        frames();
        // After select-all, row 0 is deselected through the holder and bound again. Its icon must
        // stay round_not_select, and the delete then removes only the other row, leaving kept and
        // the footer.
        list.getAdapter().bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.iv_select).performClick();
        list.getAdapter().bindViewHolder(holder, 0);
        ImageView icon = holder.itemView.findViewById(R.id.iv_select);
        assertEquals(R.mipmap.round_not_select, shadowOf(icon.getDrawable()).getCreatedFromResId());
        String kept = text(holder.itemView, R.id.tv_title);
        collect.findViewById(R.id.btn_delete).performClick();
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(kept, text(row(list, 0), R.id.tv_title));
    }
}
