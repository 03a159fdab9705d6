/*
 * Drives each classifieds form from the publish menu and checks its validation toasts in the order
 * the form checks them. Each test then publishes, finds the new post at the top of its category
 * list and opens its detail screen. menu certifies a user and stores the start screen in main,
 * which openFirst needs later, so menu must be called first in every test. Pictures come from
 * PublishBase's simulated gallery. bannerPictures reads the image URLs a detail hands to its
 * viewer, so tests can check that uploads were filed under the category's column. The last test
 * shows that a refused request keeps the form and its input.
 */
package com.calmerel.ui.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calmerel.MyApplication.MyApplication;
import com.calmerel.grwd.MainActivity;
import com.calmerel.grwd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.calmerel.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing from the classifieds menu: rent, want-to-rent, jobs, skills and campus life. */
@RunWith(RobolectricTestRunner.class)
public class PublishClassifiedTest extends PublishBase {

    /**
     * Set by menu and read by openFirst to reach the home category grid.
     */
    private MainActivity main;

    /** Certifies a new user and opens the classifieds menu from "+". */
    private PubLishClassifySelectActivity menu(String openid) throws Exception {
        certifiedUser(openid);
        main = main();
        // The menu is opened from a fresh sheet and stays open, so one menu can start several
        // forms.
        return open(openSheet(main), R.id.ll_classify_info, PubLishClassifySelectActivity.class);
    }

    /** Opens the first row of the category's list, once it shows title. */
    private <T extends Activity> T openFirst(int classid, String title, Class<T> detail) throws Exception {
        ClassifyInfoActivity list = classify(main, classid);
        // Waiting for the title picks the post just published, not an older first row.
        firstRow(list.findViewById(R.id.recyclerview), title).performClick();
        T screen = next(list, detail);
        // The detail loads its data after it starts; a matching title means the screen has been
        // filled.
        await(() -> text(screen, R.id.tv_title).equals(title));
        return screen;
    }

    /** Taps the detail's banner: the picture URLs handed to the viewer. */
    private static List<String> bannerPictures(Activity detail) {
        for (View v : views(detail.findViewById(R.id.banner))) {
            // Only a clickable ImageView counts, so banner images without a listener are skipped.
            if (v instanceof ImageView && v.hasOnClickListeners()) {
                v.performClick();
                // The tap starts the viewer, and the URLs are read from the "imgs" extra of its
                // intent.
                return shadowOf(detail).getNextStartedActivity().getStringArrayListExtra("imgs");
            }
        }
        throw new AssertionError("no picture in the banner");
    }

    /** In the work form's popup (its three pickers), the row that shows text. */
    private static void pickRow(String text) throws Exception {
        PopupWindow popup = popup();
        RecyclerView rows = popup.getContentView().findViewById(R.id.popu_recyclerView);
        // The first row whose view tree holds the text is tapped, and picking a row must also
        // close the popup.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (find(row(rows, i), text) != null) {
                row(rows, i).performClick();
                assertTrue(!popup.isShowing());
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Fills the work form but its pickers; days are the work days tapped. */
    private static void fillWork(PublishWorkActivity form, String title, int... days) {
        // The pickers keep their defaults here; callers either pick them or check the defaults.
        type(form, R.id.et_title, title);
        type(form, R.id.et_people_number, "2");
        type(form, R.id.et_salary, "150");
        type(form, R.id.et_work_address, "海淀区");
        // Each id is a work-day check box, tapped in the order given; with none given, the work
        // time stays empty.
        for (int day : days) {
            tap(form, day);
        }
        type(form, R.id.et_describe, "认真负责");
        type(form, R.id.et_contact_person, "孙老师");
        type(form, R.id.et_contact_phone, "13800000013");
    }

    @Test
    public void roomForRentWithPicturesAndHousePicker() throws Exception {
        PublishHouseForRentActivity form = open(menu("rent"), R.id.tv_rental, PublishHouseForRentActivity.class);
        // With nothing filled in, the picture check comes first.
        tap(form, R.id.btn_publish);
        assertEquals("图片没有选择，请选择！", toast());
        // Two pictures in the gallery, brought into the form through the grid's "+" cell.
        pictures(2);
        addPictures(form, R.id.recyclerView);
        type(form, R.id.et_title, "近校两居室");
        type(form, R.id.et_describe, "南北通透");
        type(form, R.id.et_community, "燕园小区");
        type(form, R.id.et_rent, "3200");
        tap(form, R.id.btn_publish);
        // Title, description, community and rent now pass, so the house type is the next field
        // checked.
        assertEquals("户型不能为空，请选择！", toast());
        tap(form, R.id.ll_houst_type);
        pickWheels("2室", "1厅", "1卫");
        // The picked wheel labels are joined with single spaces.
        assertEquals("2室 1厅 1卫", text(form, R.id.tv_house_type));
        type(form, R.id.et_area, "75");
        tap(form, R.id.ll_floor);
        pickWheels("第3层", "共6层");
        assertEquals("第3层 共6层", text(form, R.id.tv_floor));
        // Two configuration check boxes are ticked: bed and TV.
        tap(form, R.id.bed);
        tap(form, R.id.cb_tv);
        type(form, R.id.et_contact_person, "王先生");
        type(form, R.id.et_contact_phone, "13800000011");
        // 装修 is left unpicked: the request still goes out.
        tap(form, R.id.btn_publish);
        await(form::isFinishing);
        assertEquals("发布成功！", toast());

        // Rentals are listed in category 9.
        HouseForRentDetailActivity detail = openFirst(9, "近校两居室", HouseForRentDetailActivity.class);
        // An unpicked decoration shows as an empty string on the detail.
        assertEquals("", text(detail, R.id.tv_decoration));
        List<String> pictures = bannerPictures(detail);
        assertEquals(2, pictures.size());
        // Uploaded picture URLs carry the column id, here 9.
        assertTrue(pictures.get(0).contains("/uploads/9/"));
    }

    @Test
    public void wantToRentWithHousePicker() throws Exception {
        PublishWantRentHouseActivity form = open(menu("want"), R.id.tv_want_rent_houst, PublishWantRentHouseActivity.class);
        type(form, R.id.et_title, "发布求租单间");
        tap(form, R.id.btn_publish);
        // After a title, the community is the next field checked.
        assertEquals("小区不能为空，请输入！", toast());
        type(form, R.id.et_community, "清华园");
        type(form, R.id.et_rent, "1500");
        tap(form, R.id.ll_houst_type);
        pickWheels("1室", "0厅", "1卫");
        type(form, R.id.et_area, "20");
        tap(form, R.id.btn_publish);
        // No configuration check box is ticked yet, so publishing stops on that.
        assertEquals("配置最少选择一个，请选择！", toast());
        tap(form, R.id.cb_heating);
        tap(form, R.id.cb_broadband);
        type(form, R.id.et_contact_person, "赵同学");
        type(form, R.id.et_contact_phone, "13800000012");
        // The 装修 popup closed with 取消 leaves it unpicked.
        tap(form, R.id.ll_decoration);
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertTrue(!popup.isShowing());
        tap(form, R.id.btn_publish);
        await(form::isFinishing);
        assertEquals("发布成功！", toast());

        // Want-to-rent posts share category 9 with rentals.
        WantRentHouseDetailsActivity detail = openFirst(9, "发布求租单间", WantRentHouseDetailsActivity.class);
        assertEquals("", text(detail, R.id.tv_decoration));
    }

    @Test
    public void partTimeJobWithItsThreePickersAndInternship() throws Exception {
        PubLishClassifySelectActivity menu = menu("work");
        PublishWorkActivity form = open(menu, R.id.tv_part_time_job, PublishWorkActivity.class);
        // An empty form fails on the title first.
        tap(form, R.id.btn_publish);
        assertEquals("标题不能为空，请输入！", toast());
        fillWork(form, "发布家教兼职");
        tap(form, R.id.btn_publish);
        // fillWork was given no days, so the work time check fails.
        assertEquals("工作时间不能为空，请选择！", toast());
        tap(form, R.id.cb_saturday);
        tap(form, R.id.cb_Sunday);
        tap(form, R.id.tv_salary);
        // The salary unit, education and experience each open a popup list that closes on the row
        // tapped.
        pickRow("元/小时");
        tap(form, R.id.ll_education);
        pickRow("本科");
        tap(form, R.id.ll_experience);
        pickRow("1-3年");
        // The picked unit replaces the part-time default 元/天.
        assertEquals("元/小时", text(form, R.id.tv_salary));
        tap(form, R.id.btn_publish);
        await(form::isFinishing);
        assertEquals("发布成功！", toast());
        // Part-time jobs and internships are both listed in category 10.
        WorkDetailsActivity job = openFirst(10, "发布家教兼职", WorkDetailsActivity.class);
        assertEquals("兼职", text(job, R.id.tv_tag_1));
        assertEquals("元/小时", text(job, R.id.tv_price_unit));
        assertEquals("本科", text(job, R.id.tv_education));
        assertEquals("1-3年", text(job, R.id.tv_experience));
        // Each ticked day is written with a comma after it, the last one included.
        assertEquals("周六,周日,", text(job, R.id.tv_work_time));

        // An internship with the pickers left as they are, working 全周.
        form = open(menu, R.id.tv_practice, PublishWorkActivity.class);
        // The menu stayed open, so it starts the internship form directly; ticking cb_all shows as
        // 全周 rather than a list of days.
        fillWork(form, "暑期实习", R.id.cb_all);
        tap(form, R.id.btn_publish);
        await(form::isFinishing);
        job = openFirst(10, "暑期实习", WorkDetailsActivity.class);
        assertEquals("实习", text(job, R.id.tv_tag_1));
        // Untouched pickers keep the internship defaults 元/月 and 不限.
        assertEquals("元/月", text(job, R.id.tv_price_unit));
        assertEquals("不限", text(job, R.id.tv_education));
        assertEquals("全周", text(job, R.id.tv_work_time));
    }

    @Test
    public void skillAndCampusLifeWithPicturesFiledUnderTheirColumn() throws Exception {
        PubLishClassifySelectActivity menu = menu("skill");
        // Skills go to column 11 and campus life to 12; both use PublishSkillActivity, told apart
        // by the menu entry tapped.
        int[] columns = {11, 12};
        int[] entries = {R.id.tv_skill, R.id.tv_school};
        String[] titles = {"代拍毕业照", "社团纳新"};
        for (int i = 0; i < 2; i++) {
            PublishSkillActivity form = open(menu, entries[i], PublishSkillActivity.class);
            // The gallery is reset each round, with 2 pictures for skills and 3 for campus life,
            // and the detail must show the same number.
            pictures(2 + i);
            addPictures(form, R.id.recyclerView);
            type(form, R.id.et_title, titles[i]);
            type(form, R.id.et_describe, "周末有空");
            tap(form, R.id.btn_publish);
            // Title, description and pictures pass, so the tag is the next check.
            assertEquals("标签不能为空，请输入！", toast());
            type(form, R.id.et_tag, "摄影");
            type(form, R.id.et_contacts, "小周");   // the phone is optional
            tap(form, R.id.btn_publish);
            await(form::isFinishing);
            assertEquals("发布成功！", toast());

            SkillDetailsActivity detail = openFirst(columns[i], titles[i], SkillDetailsActivity.class);
            assertEquals("摄影", text(detail, R.id.tv_tag_1));
            List<String> pictures = bannerPictures(detail);
            assertEquals(2 + i, pictures.size());
            for (String url : pictures) {
                // Every URL, not only the first, must be filed under the round's column.
                assertTrue(url, url.contains("/uploads/" + columns[i] + "/"));
            }
        }
    }

    @Test
    public void refusedPostClosesTheLoadingAndKeepsTheInputForAnotherTry() throws Exception {
        PublishWorkActivity form = open(menu("refused"), R.id.tv_part_time_job, PublishWorkActivity.class);
        fillWork(form, "校内兼职", R.id.cb_friday);
        String token = MyApplication.getInstance().getTonk();
        // With text appended, the token no longer matches the session, so the server refuses the
        // post.
        MyApplication.getInstance().setTonk(token + "x");   // the session ended meanwhile
        tap(form, R.id.btn_publish);
        // The refusal arrives asynchronously, so the toast is awaited.
        await(() -> "发布失败".equals(toast()));
        // The loading dialog is closed, and the form stays open with its title kept.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!form.isFinishing());
        assertEquals("校内兼职", text(form, R.id.et_title));
        // With the original token back, the same input publishes.
        MyApplication.getInstance().setTonk(token);
        tap(form, R.id.btn_publish);
        await(form::isFinishing);
        assertEquals("发布成功！", toast());
    }
}
