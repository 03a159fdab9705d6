/*
 * Covers publishing from the start screen's "+" button. An uncertified user is first sent through
 * school location and certification, and then the publish sheet opens each form. The second test
 * takes a second-hand item through every validation step and survives a refused upload. It then
 * checks that the item tops home's 推荐 list with its two pictures stored byte for byte. The third
 * test publishes a dynamic with and without pictures and finds it at the top of both discover
 * lists.
 */
package com.calmerel.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calmerel.grwd.MainActivity;
import com.calmerel.grwd.R;
import com.calmerel.ui.fragment.RecommendContentFragment;
import com.calmerel.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.List;

import backend.Reply;

import static com.calmerel.Backend.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing: the "+" button and the publish sheet, second-hand items and dynamics. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest extends PublishBase {

    @Test
    public void plusCertifiesThenOpensTheSheetAndEveryForm() throws Exception {
        // There is no certifiedUser here: the user is logged in but not certified, so "+" offers
        // certification.
        start();
        login("sheet");
        MainActivity main = main();

        // Not certified yet: the Snackbar's 认证 leads to the school list, then certification.
        tap(main, R.id.iv_add);
        // The Snackbar shows asynchronously, and its action view exists only once it is up.
        await(() -> main.findViewById(R.id.snackbar_action) != null);
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and a last known network location are set before the school list opens, so
        // it can list nearby schools.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.99);
        fix.setLongitude(116.30);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        LocSchoolActivity loc = open(main, R.id.snackbar_action, LocSchoolActivity.class);
        // The school list is the indexable layout's first child, not a view with its own id.
        RecyclerView schools = (RecyclerView) ((ViewGroup) loc.findViewById(R.id.indexableLayout)).getChildAt(0);
        // Row 1 is tapped next, so at least two rows must be loaded.
        await(() -> schools.getAdapter().getItemCount() > 1);
        row(schools, 1).performClick();   // the nearest, under 附近大学
        SchoolAuthenticationActivity auth = next(loc, SchoolAuthenticationActivity.class);
        // The picked school reaches the certification screen as an intent extra.
        assertEquals("北京大学", auth.getIntent().getStringExtra(Constant.MY_SCHOOL));
        tap(auth, R.id.btn_submit_audit);
        // Checks come in order: the name first, then the ID picture.
        assertEquals("姓名不能为空,请输入！", toast());
        type(auth, R.id.et_name, "李四");
        tap(auth, R.id.btn_submit_audit);
        assertEquals("认证证件图片没有选择，请选择！", toast());
        // The gallery is filled before the upload tap so that a picture can come back.
        pictures(2);
        tap(auth, R.id.tv_uploading_img);
        await(() -> auth.findViewById(R.id.iv_uploading_img).getVisibility() == View.VISIBLE);
        tap(auth, R.id.btn_submit_audit);
        await(auth::isFinishing);

        // Certified: "+" opens the sheet. 发布商品 only shows its notice; the others open their form.
        PublishActivity sheet = openSheet(main);
        // Goods publishing only shows a notice dialog and leaves the sheet open.
        tap(sheet, R.id.ll_publish_goods);
        TextView notice = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("此功能只针对邀约商户开放", notice.getText().toString());
        assertTrue(!sheet.isFinishing());
        open(sheet, R.id.ll_idle_items, PublishUnusedActivity.class);
        // Opening a form closes the sheet, so each later form needs a fresh openSheet.
        assertTrue(sheet.isFinishing());
        open(openSheet(main), R.id.ll_publish_dynamic, PublishDynamicActivity.class);

        // 分类信息: the menu stays and opens each form.
        PubLishClassifySelectActivity menu = open(openSheet(main), R.id.ll_classify_info, PubLishClassifySelectActivity.class);
        open(menu, R.id.tv_rental, PublishHouseForRentActivity.class);
        open(menu, R.id.tv_want_rent_houst, PublishWantRentHouseActivity.class);
        PublishWorkActivity work = open(menu, R.id.tv_part_time_job, PublishWorkActivity.class);
        // One form class serves part-time jobs and internships; the entry tapped decides the
        // checked radio button and the default unit.
        assertTrue(((RadioButton) work.findViewById(R.id.rbtn_part_time_job)).isChecked());
        assertEquals("元/天", text(work, R.id.tv_salary));
        work = open(menu, R.id.tv_practice, PublishWorkActivity.class);
        assertTrue(((RadioButton) work.findViewById(R.id.rbtn_practice)).isChecked());
        assertEquals("元/月", text(work, R.id.tv_salary));
        PublishSkillActivity skill = open(menu, R.id.tv_skill, PublishSkillActivity.class);
        // Skills and campus life share PublishSkillActivity too, told apart here by the
        // description hint.
        assertEquals("拍毕业证、培训、代练、跑腿等", ((TextView) skill.findViewById(R.id.et_describe)).getHint().toString());
        skill = open(menu, R.id.tv_school, PublishSkillActivity.class);
        assertEquals("约拍、书籍借阅、社团纳新、校园活动", ((TextView) skill.findViewById(R.id.et_describe)).getHint().toString());
        assertTrue(!menu.isFinishing());
    }

    @Test
    public void secondHandItemWithPicturesTopsTheHomeListAndOpens() throws Exception {
        certifiedUser("unused");
        MainActivity main = main();
        PublishUnusedActivity form = open(openSheet(main), R.id.ll_idle_items, PublishUnusedActivity.class);
        // Checks come in order: name, pictures, column, then postage.
        tap(form, R.id.tv_publish);
        assertEquals("宝贝名称不能为空，请输入！", toast());
        type(form, R.id.et_goods_name, "旧笔记本");
        type(form, R.id.et_goods_info, "用了两年，成色好");
        tap(form, R.id.tv_publish);
        assertEquals("图片没有选择，请选择！", toast());
        pictures(3);
        addPictures(form, R.id.recyclerView);
        RecyclerView grid = form.findViewById(R.id.recyclerView);
        // The grid shows the pictures plus the trailing "+" cell.
        assertEquals(4, grid.getAdapter().getItemCount());   // 3 pictures and "+"
        // Deleting the third picture leaves p0 and p1, the two checked later on the detail.
        row(grid, 2).findViewById(R.id.tv_grid_delete).performClick();
        assertEquals(3, grid.getAdapter().getItemCount());
        tap(form, R.id.tv_publish);
        assertEquals("发布栏目不能为空，请选择！", toast());

        tap(form, R.id.ll_publish_classid);
        // The column popup closes as soon as a column is picked.
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_computer).performClick();
        assertEquals("电脑", text(form, R.id.tv_classify));
        assertTrue(!popup.isShowing());
        type(form, R.id.et_original_price, "3999");
        type(form, R.id.et_price, "2500");
        tap(form, R.id.tv_publish);
        assertEquals("邮费不能为空，请选择！", toast());
        type(form, R.id.et_postage, "10");
        // A picture the server refuses closes the loading dialog; the form stays to send again.
        answering("forum/postInfo", req -> { throw Reply.fail("图片上传失败"); }, () -> {
            tap(form, R.id.tv_publish);
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
        });
        assertTrue(!form.isFinishing());
        // The normal answer is back, so the same form now publishes.
        tap(form, R.id.tv_publish);
        await(form::isFinishing);
        assertEquals("发布成功！", toast());

        // Home's 推荐 list refreshes with it on top; it opens with its two pictures.
        RecommendContentFragment home = (RecommendContentFragment) main.homeFragment.getChildFragmentManager().getFragments().get(0);
        firstRow(home.mRecyclerView, "旧笔记本").performClick();
        GoodsDetailsActivity detail = next(main, GoodsDetailsActivity.class);
        await(() -> text(detail, R.id.tv_goods_details_title).equals("用了两年，成色好"));
        // The price is shown with a ￥ prefix.
        assertEquals("￥2500", text(detail, R.id.tv_goods_price));
        ViewGroup images = detail.findViewById(R.id.ll_goods_details_img);
        assertEquals(2, images.getChildCount());
        // uploaded one by one, in the order picked: the first two pictures of the gallery
        images.getChildAt(0).performClick();
        List<String> urls = shadowOf(detail).getNextStartedActivity().getStringArrayListExtra("imgs");
        for (int i = 0; i < 2; i++) {
            // The name is what follows "/uploads/", which is 9 characters long:
            // ".../uploads/6/a.png" gives "6/a.png".
            String name = urls.get(i).substring(urls.get(i).indexOf("/uploads/") + 9);
            // Second-hand items are filed under 6.
            assertTrue(name.startsWith("6/"));
            // URL i must hold exactly gallery picture i's bytes, which shows the upload order
            // matched the pick order.
            assertArrayEquals(Files.readAllBytes(picture(i).toPath()), start().store().upload(name).bytes);
        }
    }

    @Test
    public void dynamicsWithAndWithoutPicturesTopBothDiscoverLists() throws Exception {
        certifiedUser("dynamic");
        MainActivity main = main();
        // The discover tab is opened first so both of its lists exist and refresh after
        // publishing.
        tap(main, R.id.ll_bbs);
        RecyclerView all = main.bbsFragment.fullSchoolDynamic.getView().findViewById(R.id.recyclerview);
        RecyclerView mine = main.bbsFragment.mySchoolDynamic.getView().findViewById(R.id.recyclerview);
        PublishDynamicActivity form = open(openSheet(main), R.id.ll_publish_dynamic, PublishDynamicActivity.class);
        tap(form, R.id.tv_publish);
        // An empty dynamic is sent anyway; the refusal comes from the server, and the form stays
        // open.
        await(() -> "标题或内容不能为空".equals(toast()));   // the server's answer
        assertTrue(!form.isFinishing());
        type(form, R.id.et_dynamic_info, "今天图书馆人好多");
        pictures(2);
        addPictures(form, R.id.recyclerView);
        tap(form, R.id.tv_publish);
        await(form::isFinishing);
        assertEquals("发布成功！", toast());
        // Both the all-school and the own-school lists show the new dynamic first.
        firstRow(all, "今天图书馆人好多");
        firstRow(mine, "今天图书馆人好多");

        // A second dynamic, without pictures, also publishes and tops both lists.
        form = open(openSheet(main), R.id.ll_publish_dynamic, PublishDynamicActivity.class);
        type(form, R.id.et_dynamic_info, "有人一起跑步吗");
        tap(form, R.id.tv_publish);
        await(form::isFinishing);
        firstRow(mine, "有人一起跑步吗");
        // Tapping it in the all-school list opens its detail with the same text.
        firstRow(all, "有人一起跑步吗").performClick();
        DynamicDetailsActivity detail = next(main, DynamicDetailsActivity.class);
        await(() -> text(detail, R.id.tv_content).equals("有人一起跑步吗"));
    }
}
