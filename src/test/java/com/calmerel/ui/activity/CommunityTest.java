/*
 * Robolectric tests of the 发现 tab's dynamic lists in MainActivity's BbsFragment. They cover the
 * all-schools and same-school lists, their paging and refresh, and what a viewer does on a row:
 * like, collect, comment, delete, report and shield, plus undoing a shield in ShieldListActivity.
 * Data is made through the CommunityBase helpers under users switched with user and login. The app
 * is then opened and checked by polling the adapters' item counts, which include one footer row.
 * The last test binds a detached holder to several positions by hand, to check that replies
 * arriving after rebinding act on the dynamic that was tapped.
 */
package com.calmerel.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calmerel.grwd.MainActivity;
import com.calmerel.grwd.R;
import com.calmerel.ui.fragment.BbsFragment;
import com.calmerel.utils.Constant;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

import static com.calmerel.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 发现 tab: lists of dynamics and what a user does on their rows. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest extends CommunityBase {

    /** MainActivity on the 发现 tab; its BbsFragment. */
    static BbsFragment bbs(MainActivity main) {
        // Clicks ll_bbs so the tab's fragment is shown, then takes the third fragment the manager
        // holds as the BbsFragment; any other fragment at that index would fail the cast.
        main.findViewById(R.id.ll_bbs).performClick();
        return (BbsFragment) main.getSupportFragmentManager().getFragments().get(2);
    }

    static RecyclerView list(BbsFragment bbs, boolean sameSchool) {
        // Reads BbsFragment's fields mySchoolDynamic or fullSchoolDynamic directly and finds the
        // recyclerview in that fragment's view.
        return (sameSchool ? bbs.mySchoolDynamic : bbs.fullSchoolDynamic).getView().findViewById(R.id.recyclerview);
    }

    @Test
    public void discoverTabPagesAllAndSameSchoolDynamicsAndRefreshesBothAfterPublishing() throws Exception {
        // Without a school, the 同校 tab loads nothing and offers to pick one; the school picked fills it.
        user("tab-pku", 1);
        dynamic("北大动态");
        user("tab-none", 0);
        MainActivity main = open(MainActivity.class, null);
        BbsFragment bbs = bbs(main);
        ((ViewPager) bbs.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        frames();
        // With the 同校 page selected and frames run, its list has 0 items, not even a footer row.
        assertEquals(0, list(bbs, true).getAdapter().getItemCount());
        assertTrue(find(main.getWindow().getDecorView(), "还没有选择学校，点击前往选择") != null);
        find(main.getWindow().getDecorView(), "选择").performClick();
        AccountTest.locatedInBeijing();
        Intent pick = shadowOf(main).getNextStartedActivity();
        LocSchoolActivity loc = AccountTest.schools(pick);
        // After AccountTest.locatedInBeijing, row 1 of the school list is the one picked, and the
        // picker finishes itself at once.
        row(AccountTest.rows(loc), 1).performClick();   // 北京大学, the nearest
        assertTrue(loc.isFinishing());
        // The picker's result code is delivered back to MainActivity for the pick intent; the 同校
        // list then loads and shows tab-pku's dynamic at the top.
        shadowOf(main).receiveResult(pick, shadowOf(loc).getResultCode(), null);
        RecyclerView picked = list(bbs, true);
        await(() -> picked.getAdapter().getItemCount() > 1 && "北大动态".equals(text(row(picked, 0), R.id.tv_content)));

        user("tab-other", 4);
        dynamic("他校动态");
        user("tab-me", 3);
        for (int i = 1; i <= 21; i++) dynamic("同校动态" + i);
        main = open(MainActivity.class, null);
        bbs = bbs(main);
        RecyclerView all = list(bbs, false), same = list(bbs, true);
        // A page holds 20 dynamics, newest first, and a footer row; scrolling to the end loads the next.
        await(() -> all.getAdapter().getItemCount() == 21 && same.getAdapter().getItemCount() == 21);
        assertEquals("同校动态21", text(row(all, 0), R.id.tv_content));
        // Row 19 is the last dynamic on the same-school first page, 同校动态2.
        assertEquals("来自复旦大学", text(row(same, 19), R.id.tv_school_name));
        all.scrollBy(0, 100000);
        same.scrollBy(0, 100000);
        // Both thresholds need the second page. In the all list it brings 同校动态1 at row 20,
        // followed by 他校动态 from the other user.
        await(() -> all.getAdapter().getItemCount() > 22 && same.getAdapter().getItemCount() > 21);
        assertEquals("同校动态1", text(row(all, 20), R.id.tv_content));
        assertEquals("他校动态", text(row(all, 21), R.id.tv_content));
        assertEquals("同校动态1", text(row(same, 20), R.id.tv_content));
        // The loop stops before the last row, the footer; every row past the first page must come
        // from the same school.
        for (int i = 21; i < same.getAdapter().getItemCount() - 1; i++) {
            assertEquals("来自复旦大学", text(row(same, i), R.id.tv_school_name));
        }

        // A new dynamic (PublishDynamicActivity posts "200" on success) shows at the top of both lists.
        dynamic("刚发布的动态");
        // The helper publishes without going through the screen, so the String "200" is posted by
        // hand. Both lists reload to their first page, back to 20 rows plus the footer.
        EventBus.getDefault().post("200");
        await(() -> all.getAdapter().getItemCount() == 21 && same.getAdapter().getItemCount() == 21
                && "刚发布的动态".equals(text(row(all, 0), R.id.tv_content))
                && "刚发布的动态".equals(text(row(same, 0), R.id.tv_content)));
    }

    @Test
    public void likesCommentsWithEmojiAndCollectsFromTheList() throws Exception {
        user("row-author", 5);
        dynamic("动态甲");
        dynamic("动态乙");
        user("row-viewer", 5);
        MainActivity main = open(MainActivity.class, null);
        RecyclerView all = list(bbs(main), false);
        await(() -> all.getAdapter().getItemCount() > 2);
        assertEquals("动态乙", text(row(all, 0), R.id.tv_content));

        // Each of the first two rows is liked and then collected through ll_share; both counters
        // go from 0 to 1 and the likers' layout appears.
        for (int i = 0; i < 2; i++) {
            final int p = i;
            row(all, p).findViewById(R.id.ll_likes).performClick();
            await(() -> "1".equals(text(row(all, p), R.id.tv_likes)));
            assertEquals(View.VISIBLE, row(all, p).findViewById(R.id.approveListLayout).getVisibility());
            row(all, p).findViewById(R.id.ll_share).performClick();
            await(() -> "1".equals(text(row(all, p), R.id.tv_fave)));
        }

        // An empty comment is refused; an emoji from the grid goes into the text.
        row(all, 0).findViewById(R.id.ll_leave_message).performClick();
        View box = popup().getContentView();
        box.findViewById(R.id.submit_comment).performClick();
        assertEquals("评论内容不能为空", toast());
        EditText input = box.findViewById(R.id.comment);
        input.setText("好看");
        // The cursor sits after the 2 characters, so the emoji text goes in at the end: 好看 becomes
        // 好看[微笑].
        input.setSelection(2);
        box.findViewById(R.id.iv_emotion).performClick();
        RecyclerView emoji = box.findViewById(R.id.recyclerview);
        // The popup's content sits in no laid-out window, so it is laid out by hand; without this
        // the emoji RecyclerView has no holder at position 0.
        layout(box);
        emoji.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("好看[微笑]", input.getText().toString());
        box.findViewById(R.id.submit_comment).performClick();
        await(() -> "1".equals(text(row(all, 0), R.id.tv_leave_message)));
        assertEquals("评论成功", toast());
        // A reply line is the commenter's name, " : " and the text.
        assertEquals("row-viewer : 好看[微笑]", text(row(all, 0), R.id.tv_reply_1));

        row(all, 0).findViewById(R.id.ll_leave_message).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.comment)).setText("第二条");
        popup().getContentView().findViewById(R.id.submit_comment).performClick();
        await(() -> "2".equals(text(row(all, 0), R.id.tv_leave_message)));
        // The newest comment takes tv_reply_1 and the older one moves to tv_reply_2.
        assertEquals("row-viewer : 第二条", text(row(all, 0), R.id.tv_reply_1));
        assertEquals("row-viewer : 好看[微笑]", text(row(all, 0), R.id.tv_reply_2));
    }

    @Test
    public void deletesCommentsAndOwnDynamicShieldsAndReportsFromTheListAndUnshields() throws Exception {
        user("del-other", 6);
        dynamic("他人动态");
        String others = myDynamics().get(0);
        user("del-third", 6);
        dynamic("第三人动态");
        user("del-me", 6);
        dynamic("我的动态");
        // The list, newest first, is 我的动态, 第三人动态, 他人动态. On 他人动态 the comments, newest first, are
        // 他人自评 by del-other and then 我评他人 by del-me, and 我的动态 holds 他人评我.
        String mine = myDynamics().get(0);
        comment(others, "我评他人");
        login("del-other");
        comment(mine, "他人评我");
        comment(others, "他人自评");
        login("del-me");
        MainActivity main = open(MainActivity.class, null);
        BbsFragment bbs = bbs(main);
        RecyclerView all = list(bbs, false);
        await(() -> all.getAdapter().getItemCount() > 3);
        assertEquals("他人动态", text(row(all, 2), R.id.tv_content));

        // A comment can be deleted by its author or by the dynamic's owner; others' taps do nothing.
        row(all, 2).findViewById(R.id.tv_reply_1).performLongClick();
        assertEquals("评论删除", text(popup().getContentView(), R.id.tv_popup_title));
        popup().getContentView().findViewById(R.id.tv_popup_title).performClick();
        row(all, 2).findViewById(R.id.tv_reply_2).performLongClick();
        popup().getContentView().findViewById(R.id.tv_popup_title).performClick();
        await(() -> "1".equals(text(row(all, 2), R.id.tv_leave_message)));
        assertEquals("删除成功", toast());
        assertEquals("del-other : 他人自评", text(row(all, 2), R.id.tv_reply_1));
        assertEquals(View.GONE, row(all, 2).findViewById(R.id.tv_reply_2).getVisibility());
        // On row 0, del-me's own dynamic, the owner deletes del-other's comment; with 0 comments
        // the comment area hides.
        row(all, 0).findViewById(R.id.tv_reply_1).performLongClick();
        popup().getContentView().findViewById(R.id.tv_popup_title).performClick();
        await(() -> "0".equals(text(row(all, 0), R.id.tv_leave_message)));
        assertEquals(View.GONE, row(all, 0).findViewById(R.id.ll_leave_content).getVisibility());

        // My own dynamic: the popup offers to delete it.
        row(all, 0).findViewById(R.id.iv_more).performClick();
        assertEquals("删除动态", text(popup().getContentView(), R.id.tv_popup_title));
        popup().getContentView().findViewById(R.id.tv_popup_title).performClick();
        await(() -> "第三人动态".equals(text(row(all, 0), R.id.tv_content)));

        // Others' dynamics: report (the report page) or shield their author.
        row(all, 1).findViewById(R.id.iv_more).performClick();
        assertEquals("屏蔽此人动态", text(popup().getContentView(), R.id.tv_popup_title));
        // tv_select opens the report page, a WebViewActivity whose URL ends with pagename=report
        // and an extra holding the dynamic's id and classid 3.
        popup().getContentView().findViewById(R.id.tv_select).performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertTrue(report.getStringExtra(Constant.URL), report.getStringExtra(Constant.URL)
                .endsWith("pagename=report&extra={\"id\":\"" + others + "\",\"classid\":\"3\"}"));
        WebViewActivity web = open(WebViewActivity.class, report);
        assertEquals("举报", text(web.getWindow().getDecorView(), R.id.tv_title));
        // The title entry of the same popup shields the author; afterwards no row may carry
        // del-other.
        row(all, 1).findViewById(R.id.iv_more).performClick();
        popup().getContentView().findViewById(R.id.tv_popup_title).performClick();
        // The poll runs until the reload no longer lists del-other; row 0 is then still 第三人动态.
        await(() -> !authors(all).contains("del-other,"));
        assertEquals("第三人动态", text(row(all, 0), R.id.tv_content));
        row(all, 0).findViewById(R.id.iv_more).performClick();
        popup().getContentView().findViewById(R.id.tv_popup_title).performClick();
        await(() -> !authors(all).contains("del-third,"));

        // Unshield one of them in 我的 → 设置 → 屏蔽列表: their dynamics come back on refresh.
        UserSettingActivity setting = open(UserSettingActivity.class, null);
        setting.findViewById(R.id.ll_shield_list).performClick();
        ShieldListActivity shield = open(ShieldListActivity.class, shadowOf(setting).getNextStartedActivity());
        RecyclerView blocked = shield.findViewById(R.id.recyclerview);
        // Two shielded authors plus the footer, listed in the order they were shielded here.
        await(() -> blocked.getAdapter().getItemCount() == 3);
        assertEquals("del-other", text(row(blocked, 0), R.id.tv_user_name));
        assertEquals("del-third", text(row(blocked, 1), R.id.tv_user_name));
        row(blocked, 0).findViewById(R.id.tv_delete).performClick();
        await(() -> blocked.getAdapter().getItemCount() == 2);
        assertEquals("del-third", text(row(blocked, 0), R.id.tv_user_name));
        // Refreshing the all list brings del-other back, while del-third stays out.
        bbs.fullSchoolDynamic.onRefresh();
        await(() -> authors(all).contains("del-other,"));
        assertTrue(!authors(all).contains("del-third,"));

        // Two rows deleted before either reply comes: each reply takes its own row.
        Store store = start().store();
        // del-other is shielded again straight in the Store, so a newly opened shield list has 3
        // items.
        store.shielded(store.userByThirdParty("qq", "del-me")).add(store.userByThirdParty("qq", "del-other").id);
        ShieldListActivity twice = open(ShieldListActivity.class, null);
        RecyclerView two = twice.findViewById(R.id.recyclerview);
        await(() -> two.getAdapter().getItemCount() == 3);
        View first = row(two, 0).findViewById(R.id.tv_delete), second = row(two, 1).findViewById(R.id.tv_delete);
        // Both deletes are tapped before either reply arrives; the count reaches 1, the footer
        // alone, only if each reply removes the row it was sent for.
        first.performClick();
        second.performClick();
        await(() -> two.getAdapter().getItemCount() == 1);
    }

    /** A like and a delete act on their own dynamic though the row's holder is bound to another before the reply. */
    @Test
    public void aRowRecycledBeforeTheReplyLeavesTheOtherDynamicAlone() throws Exception {
        user("recycle", 7);
        dynamic("回收甲");
        dynamic("回收乙");
        MainActivity main = open(MainActivity.class, null);
        RecyclerView all = list(bbs(main), false);
        await(() -> all.getAdapter().getItemCount() > 2 && "回收乙".equals(text(row(all, 0), R.id.tv_content)));
        RecyclerView.Adapter adapter = all.getAdapter();
        // A holder made outside the list's recycling; binding it to row 1 right after the tap
        // stands in for a row recycled before the reply.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(all, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.ll_likes).performClick();
        adapter.bindViewHolder(holder, 1);
        // The like lands on 回收乙 in row 0 even though the holder shows row 1 by then, and 回收甲 keeps
        // 0.
        await(() -> "1".equals(text(row(all, 0), R.id.tv_likes)));
        assertEquals("0", text(row(all, 1), R.id.tv_likes));

        // The same check for a delete: the popup is opened from the holder bound to row 0, which
        // is then rebound to row 1. 回收乙 goes and 回收甲 moves to the top.
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.iv_more).performClick();
        popup().getContentView().findViewById(R.id.tv_popup_title).performClick();
        adapter.bindViewHolder(holder, 1);
        await(() -> "回收甲".equals(text(row(all, 0), R.id.tv_content)));
    }

    /** The author names of the list's rows, in order ("?" for a row that a reload just replaced). */
    private static String authors(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        // The loop stops before the footer row. Each name gets a trailing comma, so a check such
        // as contains("del-other,") matches the whole name only.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            TextView name = row(list, i).findViewById(R.id.tv_user_name);
            names.append(name == null ? "?" : name.getText()).append(',');
        }
        return names.toString();
    }
}
