/*
 * Drives the rent, want-to-rent, job, skill and campus-life detail screens through the category
 * list, as a viewer looking at someone else's posts. Posts are seeded with post() under one user,
 * and then user() switches to a second one. The open() helper taps a titled row and waits until
 * its screen shows that title. collect() and contact() then work the same collect icon and contact
 * dialog on every screen type. contact() returns whatever activity the screen starts, so the
 * returned intent tells a call, an SMS and a permission request apart.
 */
package com.calmerel.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calmerel.grwd.R;
import com.calmerel.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import backend.Reply;

import static com.calmerel.Backend.*;
import static com.calmerel.ui.activity.BrowseTest.mine;
import static com.calmerel.ui.activity.BrowseTest.pic;
import static com.calmerel.ui.activity.BrowseTest.rows;
import static com.calmerel.ui.activity.BrowseTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The rent, want-to-rent, job and skill/campus-life detail screens. */
@RunWith(RobolectricTestRunner.class)
public class BrowseDetailsTest {

    @Before
    public void setUp() {
        start();
    }

    /** Taps the row with this title in a category list and returns the detail screen it opens. */
    private static <T extends Activity> T open(ClassifyInfoActivity list, String title, Class<T> type) throws Exception {
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // mine() must find exactly one row with the title, so the wait goes on while the list is
        // still loading or holds a duplicate.
        await(() -> mine(rows, title).size() == 1);
        // The position comes from rows(), which skips rows that have no title view, so it equals
        // the adapter position only while no earlier row lacks one.
        tapRow(rows, rows(rows, R.id.tv_title).indexOf(title));
        // next() returns the screen the list started, cast to the requested type.
        T details = next(list, type);
        // The detail loads after the screen opens, so the title field is awaited rather than read
        // at once.
        await(() -> text(details, R.id.tv_title).equals(title));
        return details;
    }

    /** Taps the collect icon twice: collected, then not. */
    private static void collect(Activity details, int icon) throws Exception {
        ImageView view = details.findViewById(icon);
        // The icon must start in its not-collected state, so an item already collected fails here
        // before any click.
        assertEquals(R.mipmap.collect_s, shadowOf(view.getDrawable()).getCreatedFromResId());
        view.performClick();
        await(() -> shadowOf(view.getDrawable()).getCreatedFromResId() == R.mipmap.collect_yello);
        // The second click undoes the first, so the item ends uncollected.
        view.performClick();
        await(() -> shadowOf(view.getDrawable()).getCreatedFromResId() == R.mipmap.collect_s);
    }

    /** Taps the contact button and picks an item (0 call, 1 message); returns what that starts. */
    private static Intent contact(Activity details, int item) {
        // The latest dialog's list gets the item click, with the same value passed as both
        // position and id.
        details.findViewById(R.id.btn_Contacts).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        // This is null when the tap started nothing. When CALL_PHONE is missing it is the
        // permission request rather than the call, as the second test shows.
        return shadowOf(details).getNextStartedActivity();
    }

    @Test
    public void rentJobAndSkillDetailsShowCollectAndContactThePoster() throws Exception {
        user("classified-poster", 5);
        // judge 0 makes this a rent post and judge 1 below a want-to-rent post, as the screen
        // types that open() expects for each confirm.
        post(9, "judge", "0", "title", "整租两居", "smalltext", "南北通透", "money", "2500", "housetype", "两室一厅",
                "area", "80", "floor", "6/18", "quarters", "桂园小区", "source", "个人", "Renovation", "精装",
                "configure", "床,衣柜,空调", "Contacts", "王先生", "mycontact", "13700000003",
                "titlepic", pic(3), "morepicfile", pic(3));
        post(9, "judge", "1", "title", "求租单间", "smalltext", "近地铁", "money", "800", "housetype", "一室",
                "area", "20", "quarters", "珞珈山", "Renovation", "简装", "configure", "床", "Contacts", "陈同学",
                "mycontact", "13700000004");
        post(10, "title", "家教兼职", "RecruitType", "兼职", "people", "2", "money", "150", "Settlement", "元/天",
                "address", "图书馆", "worktime", "1,3,5", "Education", "本科", "experience", "不限",
                "smalltext", "初中数学", "Contacts", "李老师", "mycontact", "13700000005");
        post(11, "title", "修电脑", "label", "维修", "smalltext", "重装系统", "Contacts", "赵同学",
                "mycontact", "13700000006", "titlepic", pic(4), "morepicfile", pic(4));
        // This campus-life post has no Contacts or mycontact, which is why its contact button only
        // shows a toast at the end.
        post(12, "title", "失物招领", "label", "寻物", "smalltext", "一串钥匙", "titlepic", pic(5), "morepicfile", pic(5));
        // From here on the viewer is a different user from the poster.
        user("classified-viewer", 5);
        // Granting CALL_PHONE up front lets contact item 0 start the call directly; the second
        // test covers the ungranted case.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        // 租房 lists this school's rent and want-to-rent posts, each opening its own screen.
        ClassifyInfoActivity list = Robolectric.buildActivity(ClassifyInfoActivity.class,
                new Intent().putExtra(Constant.CLASS_ID, 9)).setup().get();
        HouseForRentDetailActivity rent = open(list, "整租两居", HouseForRentDetailActivity.class);
        assertEquals("2500", text(rent, R.id.tv_price));
        assertEquals("两室一厅", text(rent, R.id.tv_house_type));
        // The screen appends the unit, so area 80 shows as 80m².
        assertEquals("80m²", text(rent, R.id.tv_area));
        assertEquals("精装", text(rent, R.id.tv_decoration));
        // source 个人 is shown with a suffix, as 个人房源.
        assertEquals("个人房源", text(rent, R.id.tv_source));
        assertEquals("6/18", text(rent, R.id.tv_floor));
        assertEquals("桂园小区", text(rent, R.id.tv_community));
        assertEquals(3, ((RecyclerView) rent.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        collect(rent, R.id.iv_goods_collect);
        // Item 0 calls and item 1 messages, both to the post's mycontact number.
        Intent call = contact(rent, 0);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000003", call.getDataString());
        Intent sms = contact(rent, 1);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13700000003", sms.getDataString());
        // A detail the server refuses reaches the screen, which stays open.
        answering("info/detail", req -> { throw Reply.fail("信息已删除"); }, () -> {
            // A fresh rent screen built from the same intent, while info/detail answers with
            // Reply.fail.
            Activity gone = Robolectric.buildActivity(HouseForRentDetailActivity.class, rent.getIntent()).setup().get();
            // The failure text is logged under the class name cut to its first 23 characters.
            await(() -> ShadowLog.getLogsForTag("HouseForRentDetailActiv").toString().contains("信息已删除"));
            // A refused detail leaves the screen open rather than finishing it.
            assertFalse(gone.isFinishing());
        });

        WantRentHouseDetailsActivity want = open(list, "求租单间", WantRentHouseDetailsActivity.class);
        assertEquals("800", text(want, R.id.tv_price));
        assertEquals("20m²", text(want, R.id.tv_area));
        assertEquals("珞珈山", text(want, R.id.tv_address));
        collect(want, R.id.iv_goods_collect);
        assertEquals("smsto:13700000004", contact(want, 1).getDataString());

        // 兼职, from the category popup.
        list.findViewById(R.id.ll_fill_classify).performClick();
        // This reference's content view is tapped again after each later reopening of the category
        // bar below.
        PopupWindow popup = popup();
        popup.getContentView().findViewById(R.id.tv_part_time_job).performClick();
        WorkDetailsActivity work = open(list, "家教兼职", WorkDetailsActivity.class);
        assertEquals("150", text(work, R.id.tv_price));
        assertEquals("元/天", text(work, R.id.tv_price_unit));
        assertEquals("兼职", text(work, R.id.tv_tag_1));
        // people 2 is shown with a suffix, as 2人.
        assertEquals("2人", text(work, R.id.tv_people));
        assertEquals("1,3,5", text(work, R.id.tv_work_time));
        assertEquals("图书馆", text(work, R.id.tv_address));
        assertEquals("李老师", text(work, R.id.tv_contacts));
        collect(work, R.id.iv_collect);
        assertEquals("tel:13700000005", contact(work, 0).getDataString());

        // 技能服务 and 校园生活; a post without a phone number says so.
        list.findViewById(R.id.ll_fill_classify).performClick();
        popup.getContentView().findViewById(R.id.tv_skilled_services).performClick();
        SkillDetailsActivity skill = open(list, "修电脑", SkillDetailsActivity.class);
        assertEquals("维修", text(skill, R.id.tv_tag_1));
        assertEquals("赵同学", text(skill, R.id.tv_contacts));
        collect(skill, R.id.iv_goods_collect);
        assertEquals("smsto:13700000006", contact(skill, 1).getDataString());
        list.findViewById(R.id.ll_fill_classify).performClick();
        popup.getContentView().findViewById(R.id.tv_campus_life).performClick();
        // Campus-life posts open the same SkillDetailsActivity that skill services use.
        SkillDetailsActivity life = open(list, "失物招领", SkillDetailsActivity.class);
        life.findViewById(R.id.btn_Contacts).performClick();
        assertEquals("此人很懒，没有留联系方式!", toast());
    }

    @Test
    public void callingAsksForThePhonePermissionFirst() throws Exception {
        // Unlike the first test, the viewer here never gets CALL_PHONE.
        user("call-poster", 5);
        post(10, "title", "搬运工", "RecruitType", "临时", "people", "5", "money", "200", "Settlement", "元/天",
                "smalltext", "搬书", "mycontact", "13700000007");
        user("call-viewer", 5);
        ClassifyInfoActivity list = Robolectric.buildActivity(ClassifyInfoActivity.class,
                new Intent().putExtra(Constant.CLASS_ID, 10)).setup().get();
        WorkDetailsActivity work = open(list, "搬运工", WorkDetailsActivity.class);

        // Without CALL_PHONE the call waits for the answer: refused, a toast; granted, the call.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", contact(work, 0).getAction());
        String[] asked = {Manifest.permission.CALL_PHONE};
        assertEquals(asked[0], shadowOf(work).getLastRequestedPermission().requestedPermissions[0]);
        // The result callback is called by hand with request code 100, as the system would call it
        // after the user denies.
        work.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[android.permission.CALL_PHONE]权限拒绝", toast());
        // A denial starts nothing.
        assertEquals(null, shadowOf(work).getNextStartedActivity());
        // Granting first means the application holds CALL_PHONE when the call starts, as it would
        // after a real grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        work.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(work).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000007", call.getDataString());
    }
}
