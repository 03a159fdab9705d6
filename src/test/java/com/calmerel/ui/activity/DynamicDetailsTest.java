/*
 * Robolectric tests drive the dynamic detail screen end to end through the CommunityBase and
 * Backend helpers. Users, a dynamic and comments are seeded first. The screen is then opened
 * either with the Intent that a list row click starts or with a hand-built Intent carrying the
 * dynamic id. Each step taps a view, waits with await for the asynchronous answer to reach the
 * views, and then checks text, icons, toasts, popups, started Intents and result codes. The drag
 * and drawable helpers supply a synthetic scroll gesture and the resource id of an ImageView's
 * drawable.
 */
package com.calmerel.ui.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmerel.MyApplication.MyApplication;
import com.calmerel.grwd.MainActivity;
import com.calmerel.grwd.R;
import com.calmerel.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Reply;

import static com.calmerel.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A dynamic's detail screen: paged comments, likes, collect, replies, deletes, shield. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailsTest extends CommunityBase {

    /** A finger pulling the scroll view's content up by dy pixels. */
    private static void drag(View v, int dy) {
        // All four events share the down time t and are 10 ms apart. The first MOVE, 100 px above
        // the DOWN, starts the drag, and the second moves the content up by a further dy. With dy
        // = 100000 the finger ends at y = -99500, far past any content height.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 500, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 500 - dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 500 - dy, 0));
    }

    private static int drawable(View image) {
        // Robolectric's shadow gives the resource id the drawable was created from, so icon states
        // can be compared as R.mipmap ids. The view must be an ImageView whose drawable came from
        // a resource.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void ownerPagesCommentsLikesCollectsRepliesDeletesACommentAndTheDynamic() throws Exception {
        // The owner posts before anyone else, so myDynamics().get(0) is this dynamic's id. The
        // friend then leaves 21 comments, newest first in the list. The first load gives 21 items,
        // with 评论21 at row 0, and the next page adds 评论1 and the finish row.
        user("det-owner", 7);
        dynamic("详情动态");
        String id = myDynamics().get(0);
        user("det-friend", 7);
        for (int i = 1; i <= 21; i++) comment(id, "评论" + i);
        // The owner logs back in, which later allows deleting the friend's comment and the dynamic
        // itself.
        login("det-owner");

        // From the 发现 list: tapping the row opens its detail.
        MainActivity main = open(MainActivity.class, null);
        RecyclerView all = CommunityTest.list(CommunityTest.bbs(main), false);
        await(() -> all.getAdapter().getItemCount() > 1);
        row(all, 0).performClick();
        // The click only records the Intent on the shadow, so the test opens the detail with that
        // same Intent.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(id, open.getStringExtra(Constant.ID));
        DynamicDetailsActivity detail = open(DynamicDetailsActivity.class, open);
        View screen = detail.getWindow().getDecorView();
        RecyclerView comments = detail.findViewById(R.id.recyclerview);
        // The test waits for both the comment page and the dynamic's own text, so that neither
        // check below races the other load.
        await(() -> comments.getAdapter().getItemCount() == 21 && "详情动态".equals(text(screen, R.id.tv_content)));
        assertEquals("留言 20", text(screen, R.id.tv_leave_message));
        assertEquals("评论21", text(row(comments, 0), R.id.tv_content));
        // Pulling past the bottom loads the next page of comments.
        drag(detail.findViewById(R.id.reboundscrollview), 100000);
        await(() -> comments.getAdapter().getItemCount() == 22);
        assertEquals("评论1", text(row(comments, 20), R.id.tv_content));
        assertEquals("全部看完了~", text(row(comments, 21), R.id.tv_load_finish));

        detail.findViewById(R.id.iv_likes).performClick();
        await(() -> detail.findViewById(R.id.ll_likes_list).getVisibility() == View.VISIBLE);
        assertTrue(text(screen, R.id.tv_likes).endsWith("det-owner等觉得很赞"));
        assertEquals(R.mipmap.dynameic_details_like, drawable(detail.findViewById(R.id.iv_likes)));
        // iv_share acts as the collect toggle here; success shows only as its icon switching to
        // collect_yello.
        detail.findViewById(R.id.iv_share).performClick();
        await(() -> drawable(detail.findViewById(R.id.iv_share)) == R.mipmap.collect_yello);

        // A comment on the dynamic (an empty one is refused), then a reply to a comment.
        detail.findViewById(R.id.iv_leave_message).performClick();
        // An empty submit only toasts and sends nothing, and the same popup stays open for the
        // next attempt.
        popup().getContentView().findViewById(R.id.submit_comment).performClick();
        assertEquals("评论内容不能为空", toast());
        ((EditText) popup().getContentView().findViewById(R.id.comment)).setText("楼主来了");
        popup().getContentView().findViewById(R.id.submit_comment).performClick();
        await(() -> "楼主来了".equals(text(row(comments, 0), R.id.tv_content)));
        assertEquals("评论成功", toast());
        // New comments go in at row 0, so row 1 is now the friend's 评论21. Tapping it turns the
        // popup into a reply, with the friend named in the hint.
        row(comments, 1).performClick();
        assertEquals("@det-friend", ((TextView) popup().getContentView().findViewById(R.id.comment)).getHint().toString());
        ((EditText) popup().getContentView().findViewById(R.id.comment)).setText("谢谢");
        popup().getContentView().findViewById(R.id.submit_comment).performClick();
        await(() -> "谢谢".equals(text(row(comments, 0), R.id.tv_content)));
        assertEquals(" 回复 det-friend : 评论21", text(row(comments, 0), R.id.tv_reply));

        // The owner deletes a friend's comment further down the list, with the login sent.
        assertEquals("评论20", text(row(comments, 3), R.id.tv_content));
        // The real delcomment handler is captured first. The override can then require a logged-in
        // user and delegate to it unchanged, and answering limits the override to the lambda.
        BackendServer.Action delete = start().action("dynamic/delcomment");
        answering("dynamic/delcomment", req -> { req.requireUser(); return delete.handle(req); }, () -> {
            row(comments, 3).performLongClick();
            assertEquals("评论删除", text(popup().getContentView(), R.id.tv_popup_title));
            popup().getContentView().findViewById(R.id.tv_popup_title).performClick();
            // Row 3 held 评论20, below the reply, the owner's comment and 评论21. Once 评论20 is
            // deleted, 评论19 moves up into row 3.
            await(() -> "评论19".equals(text(row(comments, 3), R.id.tv_content)));
        });
        assertEquals("删除成功", toast());
        // The delete reloads page 1, so row 20 is no longer the finish row.
        assertNull(row(comments, 20).findViewById(R.id.tv_load_finish));
        // After that reload of page 1, paging starts over: the last comment is on page 2 again.
        drag(detail.findViewById(R.id.reboundscrollview), 100000);
        // The list now holds 22 comments (21 + 2 − 1), so the oldest falls to page 2 again. The 23
        // items are those 22 comments plus the finish row, with 评论1 at index 21.
        await(() -> comments.getAdapter().getItemCount() == 23);
        assertEquals("评论1", text(row(comments, 21), R.id.tv_content));

        // The same popup now offers to delete the dynamic; the list drops its row.
        detail.findViewById(R.id.iv_delete).performClick();
        assertEquals("删除动态", text(popup().getContentView(), R.id.tv_popup_title));
        popup().getContentView().findViewById(R.id.tv_popup_title).performClick();
        // Deleting the dynamic finishes the screen with result 100. Feeding that result to
        // MainActivity is what makes the list drop the row.
        await(detail::isFinishing);
        assertEquals(100, shadowOf(detail).getResultCode());
        int rows = all.getAdapter().getItemCount();
        shadowOf(main).receiveResult(open, 100, null);
        frames();
        assertEquals(rows - 1, all.getAdapter().getItemCount());
        assertTrue(rows == 2 || !"详情动态".equals(text(row(all, 0), R.id.tv_content)));
    }

    @Test
    public void othersDynamicIsReportedAndItsAuthorShieldedFromTheDetail() throws Exception {
        user("det-author", 8);
        dynamic("别人的动态");
        String id = myDynamics().get(0);
        comment(id, "作者自评");
        user("det-visitor", 8);
        // CLASS_ID "3" travels with the id into the report URL checked below.
        Intent open = new Intent().putExtra(Constant.ID, id).putExtra(Constant.CLASS_ID, "3");
        // Until the details come (here they are refused), taps on the post's icons do nothing.
        answering("dynamic/refresh", req -> {
            // The refusal arrives as a toast and the screen gets no details. The icon taps that
            // follow must therefore open no popup and start no activity.
            throw Reply.fail("没有详情");
        }, () -> {
            DynamicDetailsActivity early = open(DynamicDetailsActivity.class, open);
            await(() -> "没有详情".equals(toast()));
            for (int icon : new int[]{R.id.iv_delete, R.id.iv_likes, R.id.iv_share, R.id.iv_leave_message}) {
                early.findViewById(icon).performClick();
            }
            assertNull(popup());
            assertNull(shadowOf(early).getNextStartedActivity());
        });
        DynamicDetailsActivity detail = open(DynamicDetailsActivity.class, open);
        RecyclerView comments = detail.findViewById(R.id.recyclerview);
        await(() -> comments.getAdapter().getItemCount() == 2 && "别人的动态".equals(text(detail.getWindow().getDecorView(), R.id.tv_content)));

        // Logged out, a like opens the login screen.
        MyApplication.getInstance().setLogin(false);
        detail.findViewById(R.id.iv_likes).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        MyApplication.getInstance().setLogin(true);

        // Someone else's comment on someone else's dynamic cannot be deleted.
        row(comments, 0).performLongClick();
        popup().getContentView().findViewById(R.id.tv_popup_title).performClick();
        frames();
        Thread.sleep(300);
        frames();
        assertEquals(2, comments.getAdapter().getItemCount());
        assertEquals("作者自评", text(row(comments, 0), R.id.tv_content));

        // On someone else's dynamic the delete icon opens a different popup. Its title shields the
        // author, and tv_select starts the report page.
        detail.findViewById(R.id.iv_delete).performClick();
        assertEquals("屏蔽此人动态", text(popup().getContentView(), R.id.tv_popup_title));
        popup().getContentView().findViewById(R.id.tv_select).performClick();
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), report.getComponent().getClassName());
        // The extra JSON carries the dynamic id and the CLASS_ID from the opening Intent.
        assertTrue(report.getStringExtra(Constant.URL).endsWith("pagename=report&extra={\"id\":\"" + id + "\",\"classid\":\"3\"}"));

        detail.findViewById(R.id.iv_delete).performClick();
        popup().getContentView().findViewById(R.id.tv_popup_title).performClick();
        // Shielding finishes with result 200, apart from the 100 that a delete returns.
        await(detail::isFinishing);
        assertEquals("屏蔽成功", toast());
        assertEquals(200, shadowOf(detail).getResultCode());
    }
}
