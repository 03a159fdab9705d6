/*
 * Robolectric tests that drive the settings screens, the web pages, the school picker, school
 * certification and the H5 bridge against the in-process backend from Backend's start(). They
 * reuse AccountTest's static helpers for login, registration, preferences and the school list.
 * Each test signs in or registers first when it needs a session. It then opens screens with open,
 * follows every started intent with next, and waits with await before asserting on views, toasts,
 * the USER_INFO preferences and the Store records. setUp restarts the backend and clears LoginUtil
 * before each test, and settle lets late replies land before the next test begins.
 */
package com.calmerel.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Backend;
import com.calmerel.grwd.MainActivity;
import com.calmerel.grwd.R;
import com.calmerel.ui.fragment.HomeFragment;
import com.calmerel.ui.fragment.UserFragment;
import com.calmerel.utils.Constant;
import com.calmerel.utils.JsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import backend.Store;
import me.shaohui.shareutil.LoginUtil;

import static com.calmerel.Backend.*;
import static com.calmerel.ui.activity.AccountTest.click;
import static com.calmerel.ui.activity.AccountTest.locatedInBeijing;
import static com.calmerel.ui.activity.AccountTest.loginWithPassword;
import static com.calmerel.ui.activity.AccountTest.passwordLogin;
import static com.calmerel.ui.activity.AccountTest.picture;
import static com.calmerel.ui.activity.AccountTest.prefs;
import static com.calmerel.ui.activity.AccountTest.qqLogin;
import static com.calmerel.ui.activity.AccountTest.register;
import static com.calmerel.ui.activity.AccountTest.rows;
import static com.calmerel.ui.activity.AccountTest.schools;
import static com.calmerel.ui.activity.AccountTest.user;
import static com.calmerel.ui.activity.AccountTest.userTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password, logout, cache, web pages, school choice, certification, H5. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest {

    @Before
    public void setUp() {
        // The backend is started again before every test, and LoginUtil is reset so each test
        // scripts its own QQ or WeChat logins.
        start();
        LoginUtil.reset();
    }

    @After
    public void settle() throws Exception {
        // One second of wall time is waited out so that replies still in flight reach this test's
        // app and not the next test's. The condition turns true only once the clock passes end.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Opens the page a tap starts and checks its title and address. */
    static String webPage(Activity from, View tapped, String title, String page) throws Exception {
        // The tap must start WebViewActivity from the given screen, which next returns as that
        // type.
        tapped.performClick();
        WebViewActivity web = next(from, WebViewActivity.class);
        assertEquals(title, text(web, R.id.tv_title));
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL must contain both "router" and "pagename=" plus the page key; for example, page
        // "about" needs "pagename=about". The URL is also the assertion message, so a mismatch
        // shows it. Returning it lets callers check more, such as the wallet's https scheme or the
        // report id.
        assertTrue(url, url.contains("router") && url.contains("pagename=" + page));
        return url;
    }

    /** A post (classid 3 dynamic, 5 second-hand) by a user of the school, made on the stand-in. */
    static Store.Post post(int classid, String name, int school, String title) {
        // The author is looked up by name first, so two posts under one name share an account.
        // Only a newly made user gets the school id, so a reused author keeps its first school.
        Store store = start().store();
        Store.User u = store.userByUsername(name);
        if (u == null) {
            u = store.createUser(name, "secret");
            u.myschoolid = school;
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("title", title);
        fields.put("smalltext", title);
        fields.put("price", "10");
        // Title, smalltext and price go in the field map, with the title doubling as smalltext.
        // The post is stamped with the current time and an empty list.
        return store.addPost(classid, u, 0, System.currentTimeMillis(), fields, new ArrayList<>());
    }

    /** The new password logs in, the old one no longer; the form's rules toast. */
    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() throws Exception {
        // Registering and then logging in with the password gives the account an email. The
        // settings screen must show it before the change form opens.
        register("pass", "first-pass", "pass@example.cn");
        loginWithPassword("pass", "first-pass");
        UserSettingActivity settings = open(UserSettingActivity.class, new Intent());
        // Waiting for the email means the user info has arrived, so the change form can be checked
        // for the same address.
        await(() -> "pass@example.cn".equals(text(settings, R.id.tv_e_mail)));
        click(settings, R.id.ll_change_password);
        UpdataPasswordActivity change = next(settings, UpdataPasswordActivity.class);
        assertEquals("pass@example.cn", text(change, R.id.et_email));
        click(change, R.id.ll_updata);
        // An empty form is refused for the missing old password. Then second-pass against
        // second-passx is refused as a mismatch. Only matching fields send the change.
        assertEquals("原密码不能为空！", toast());
        type(change, R.id.et_old_password, "first-pass");
        type(change, R.id.et_password, "second-pass");
        type(change, R.id.et_re_password, "second-passx");
        click(change, R.id.ll_updata);
        assertEquals("两次密码不一样，请检查输入！", toast());
        type(change, R.id.et_re_password, "second-pass");
        click(change, R.id.ll_updata);
        await(change::isFinishing);
        assertEquals("修改成功！", toast());
        // After success, the saved password in preferences is the new one.
        assertEquals("second-pass", prefs().getString(Constant.PASSWORD, ""));

        // A direct presenter login with the old password must reach onPasswordError.
        // loginWithPassword with the new one must finish its screen.
        assertNotNull(passwordLogin("pass", "first-pass").wrong);
        loginWithPassword("pass", "second-pass");
    }

    /** Logout from the settings ends the session, drops the saved login, resets 我的. */
    @Test
    public void logoutEndsTheSessionAndForgetsTheSavedLogin() throws Exception {
        qqLogin("out-a", "out-a");
        // Id and token are kept from before the logout so the Store can be asked afterwards
        // whether that session is still known.
        String userid = MyApplication.getInstance().getUserid();
        String token = MyApplication.getInstance().getTonk();
        MainActivity main = open(MainActivity.class, new Intent());
        UserFragment tab = userTab(main);
        await(() -> "out-a".equals(text(tab.getView(), R.id.tv_user_name)));
        settle();   // the tab asks for the profile twice (created, then shown); both replies land before the logout
        tab.getView().findViewById(R.id.ll_system_setting).performClick();
        // The intent the tap started is opened by hand and later handed back to main with
        // receiveResult, so main sees the settings screen's result.
        Intent toSettings = next(main);
        SystemSettingActivity settings = open(SystemSettingActivity.class, toSettings);
        // The exit row shows while logged in; the last check expects it gone once logged out.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_exit).getVisibility());
        click(settings, R.id.ll_exit);
        await(settings::isFinishing);
        // The settings screen finishes with result code 10, which is passed to main unchanged
        // below.
        assertEquals(10, shadowOf(settings).getResultCode());
        assertFalse(MyApplication.getInstance().isLogin());
        assertEquals("", prefs().getString(Constant.TOKEN, ""));
        assertEquals("", prefs().getString(Constant.USER_ID, ""));
        // A null from loggedIn means the Store no longer accepts that id and token.
        assertNull(start().store().loggedIn(userid, token));

        shadowOf(main).receiveResult(toSettings, 10, new Intent());
        // After that result, main's pager must be on item 0 and the 我的 header must fall back to
        // the login prompt.
        assertEquals(0, main.mViewPager.getCurrentItem());
        await(() -> "登录/注册".equals(text(tab.getView(), R.id.tv_user_name)));
        SystemSettingActivity after = open(SystemSettingActivity.class, new Intent());
        assertEquals(View.GONE, after.findViewById(R.id.ll_exit).getVisibility());
    }

    /** Clearing the cache in the settings empties both caches. */
    @Test
    public void clearCacheEmptiesBothCaches() throws Exception {
        // External storage is marked mounted so the external cache directory exists and is emptied
        // too.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        File inner = new File(app.getCacheDir(), "cache.bin");
        // A 2048-byte file goes in the internal cache and a 1024-byte file under glide in the
        // external cache. The parent folder is made first because FileOutputStream does not create
        // it.
        File outer = new File(app.getExternalCacheDir(), "glide/cache.bin");
        outer.getParentFile().mkdirs();
        try (FileOutputStream a = new FileOutputStream(inner); FileOutputStream b = new FileOutputStream(outer)) {
            a.write(new byte[2048]);
            b.write(new byte[1024]);
        }
        SystemSettingActivity settings = open(SystemSettingActivity.class, new Intent());
        click(settings, R.id.ll_clean_cache);
        // Both files must be gone while the internal cache directory itself remains.
        assertFalse(inner.exists() || outer.exists());
        assertTrue(app.getCacheDir().isDirectory());
    }

    /** The web pages of the settings, the 我的 tab and a dynamic's report menu. */
    @Test
    public void webPagesOpenWithTheirTitlesAndUrls() throws Exception {
        qqLogin("web", "网页");
        SystemSettingActivity settings = open(SystemSettingActivity.class, new Intent());
        webPage(settings, settings.findViewById(R.id.ll_about_us), "关于我们", "about");
        webPage(settings, settings.findViewById(R.id.ll_feedback), "意见反馈", "help");
        webPage(settings, settings.findViewById(R.id.ll_user_opinion), "用户协议", "agreement");

        // The dynamic is posted before MainActivity opens so the full-school list loads it. Its id
        // is looked for in the report URL.
        Store.Post dynamic = post(3, "web-author", 1, "要举报的动态");
        MainActivity main = open(MainActivity.class, new Intent());
        View tab = userTab(main).getView();
        webPage(main, tab.findViewById(R.id.ll_feedback), "意见反馈", "help");
        // The wallet page must also load over https.
        assertTrue(webPage(main, tab.findViewById(R.id.ll_wallet), "我的钱包", "wallet").startsWith("https://"));
        webPage(main, tab.findViewById(R.id.ll_invitation), "我的帖子", "doinfo");

        click(main, R.id.ll_bbs);
        RecyclerView list = main.bbsFragment.fullSchoolDynamic.getView().findViewById(R.id.recyclerview);
        // The list must hold more than one item, and its first row must show the posted title.
        await(() -> list.getAdapter().getItemCount() > 1);
        View row = row(list, 0);
        assertNotNull(find(row, "要举报的动态"));
        // The row's more button shows a popup. Its tv_select entry opens the report page, whose
        // URL must carry "id":"<post id>" as JSON text. The tap also dismisses the popup.
        row.findViewById(R.id.iv_more).performClick();
        assertTrue(popup().isShowing());
        String report = webPage(main, popup().getContentView().findViewById(R.id.tv_select), "举报", "report");
        assertTrue(report, report.contains("\"id\":\"" + dynamic.id + "\""));
        assertFalse(popup().isShowing());
    }

    /** The school screen that a tap opened, once its list came; a school picked there is used. */
    static LocSchoolActivity schoolsFrom(Activity main, View tapped) throws Exception {
        // The intent the tap started goes to schools, which opens LocSchoolActivity and waits for
        // more than eight rows.
        tapped.performClick();
        return schools(next(main));
    }

    /** Nearby, A–Z and search choices are kept, and the home 同校 list uses them. */
    @Test
    public void chooseSchoolNearbyFromAtoZOrBySearchAndSameSchoolListUsesIt() throws Exception {
        // Second-hand posts by sellers at schools 2 and 4 are what home's 同校 list must show after
        // each pick.
        post(5, "seller-thu", 2, "清华的旧书");
        post(5, "seller-zju", 4, "浙大的台灯");
        // The location gives the school screen its nearby group, which the first pick is found in.
        locatedInBeijing();
        MainActivity main = open(MainActivity.class, new Intent());
        HomeFragment home = main.homeFragment;
        View loc = home.getView().findViewById(R.id.iv_loc);
        String[][] picks = {{"2", "清华大学", "清华的旧书"}, {"4", "浙江大学", "浙大的台灯"}};
        for (String[] pick : picks) {
            loc.performClick();
            Intent toSchools = next(main);
            LocSchoolActivity schools = schools(toSchools);
            RecyclerView list = rows(schools);
            // The scan starts at row 2 inside the nearby group for the first pick, and at row 5,
            // past it, for the second. It steps one row at a time until a row shows the school
            // name; for example, if 浙江大学 is not at 5 it tries 6, then 7.
            int at = pick == picks[0] ? 2 : 5;     // 2: the nearby group; from 5: A–Z
            while (find(row(list, at), pick[1]) == null) {
                at++;
            }
            row(list, at).performClick();
            // A tapped row closes the school screen and saves both id and name.
            assertTrue(schools.isFinishing());
            assertEquals(pick[0], prefs().getString(Constant.MY_SCHOOL_ID, ""));
            assertEquals(pick[1], prefs().getString(Constant.MY_SCHOOL, ""));
            // main gets the screen's own result code. The 同校 list must then lead with that
            // school's post, for example 清华的旧书 after id 2.
            shadowOf(main).receiveResult(toSchools, shadowOf(schools).getResultCode(), null);
            RecyclerView same = home.schoolFragment.mRecyclerView;
            await(() -> same.getAdapter().getItemCount() > 0 && find(row(same, 0), pick[2]) != null);
        }

        // The search: no match shows so, a match is picked like a row.
        LocSchoolActivity schools = schoolsFrom(main, loc);
        SearchView search = schools.findViewById(R.id.et_search);
        Fragment searchTab = schools.getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        View results = searchTab.getView();
        // The results fragment stays hidden until a query finds something. A query without a match
        // shows tv_no_result over an empty list.
        assertTrue(searchTab.isHidden());
        RecyclerView found = results.findViewById(R.id.recy);
        search.setQuery("没有这所", false);
        await(() -> results.findViewById(R.id.tv_no_result).getVisibility() == View.VISIBLE);
        assertEquals(0, found.getAdapter().getItemCount());
        search.setQuery("复旦", false);
        await(() -> found.getAdapter().getItemCount() == 1);
        // Pending fragment transactions are run so that showing the results fragment is applied
        // before isHidden is read.
        schools.getSupportFragmentManager().executePendingTransactions();
        assertFalse(searchTab.isHidden());
        row(found, 0).performClick();
        // The single match for 复旦 is picked like a row: id 3 is saved and the screen finishes with
        // result code 100.
        assertEquals("3", prefs().getString(Constant.MY_SCHOOL_ID, ""));
        assertEquals(100, shadowOf(schools).getResultCode());
        assertTrue(schools.isFinishing());
    }

    /** From 我的: the school picked there is home's too, so home's 同校 tab asks for none. */
    @Test
    public void schoolPickedFromTheUserTabIsHomesToo() throws Exception {
        locatedInBeijing();
        MainActivity main = open(MainActivity.class, new Intent());
        // The fragment at index 3 of main's manager is used directly, without tapping its tab.
        View tab = main.getSupportFragmentManager().getFragments().get(3).getView();
        LocSchoolActivity schools = schoolsFrom(main, tab.findViewById(R.id.iv_loc));
        // Row 1 is the first school of the nearby group.
        row(rows(schools), 1).performClick();
        // After main gets the result, home's pager is moved to page 1 and frames run. The prompt
        // to choose a school must then be absent.
        shadowOf(main).receiveResult(schools.getIntent(), shadowOf(schools).getResultCode(), null);
        ((ViewPager) main.homeFragment.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        frames();
        assertNull(find(main.getWindow().getDecorView(), "还没有选择学校，点击前往选择"));
    }

    /** Certification through "+" with a name and a photo; 同校 takes the school; then "+" opens the publish sheet. */
    @Test
    public void certifySchoolThenPlusOpensPublishing() throws Exception {
        // The setup gives a location, a green gallery picture for the ID photo, and Backend.user
        // and CommunityBase.dynamic data that the 同校 list must show once certified.
        locatedInBeijing();
        picture("card.png", Color.GREEN);
        Backend.user("cert-pku", 1);
        CommunityBase.dynamic("北大的动态");
        qqLogin("cert", "cert");
        MainActivity main = open(MainActivity.class, new Intent());
        click(main, R.id.ll_bbs);
        click(main, R.id.iv_add);
        View decor = main.getWindow().getDecorView();
        // Without certification, "+" must bring up a prompt with a 认证 entry.
        await(() -> find(decor, "认证") != null);
        assertNotNull(find(decor, "您还没有认证，点击前往认证"));
        LocSchoolActivity schools = schoolsFrom(main, find(decor, "认证"));
        // The school screen opened from that entry carries the SCHOOL_AUTHENTICATION extra, with
        // the key itself as value.
        assertEquals(Constant.SCHOOL_AUTHENTICATION, schools.getIntent().getStringExtra(Constant.SCHOOL_AUTHENTICATION));
        row(rows(schools), 1).performClick();
        SchoolAuthenticationActivity auth = next(schools, SchoolAuthenticationActivity.class);
        // Submit is refused first for an empty name and then for a missing photo. The upload entry
        // picks the gallery picture and shows the preview, after which submit finishes the screen.
        click(auth, R.id.btn_submit_audit);
        assertEquals("姓名不能为空,请输入！", toast());
        type(auth, R.id.et_name, "实名i7-cert");
        click(auth, R.id.btn_submit_audit);
        assertEquals("认证证件图片没有选择，请选择！", toast());
        click(auth, R.id.tv_uploading_img);
        await(() -> auth.findViewById(R.id.iv_uploading_img).getVisibility() == View.VISIBLE);
        click(auth, R.id.btn_submit_audit);
        await(auth::isFinishing);
        // The Store user then holds school 1 and the typed real name.
        Store.User me = user();
        assertEquals(1, me.myschoolid);
        assertEquals("实名i7-cert", me.truename);

        // Back on the main screen, 发现's 同校 list shows the school certified.
        schools.finish();
        // The school screen is finished by hand and its result passed to main. The 发现 同校 list must
        // then lead with 北大的动态.
        shadowOf(main).receiveResult(schools.getIntent(), shadowOf(schools).getResultCode(), null);
        RecyclerView same = main.bbsFragment.mySchoolDynamic.getView().findViewById(R.id.recyclerview);
        await(() -> same.getAdapter().getItemCount() > 1 && "北大的动态".equals(text(row(same, 0), R.id.tv_content)));

        click(main, R.id.iv_add);
        // The check polls the next started activity, so it passes once a start of PublishActivity
        // is queued.
        await(() -> {
            Intent started = shadowOf(main).peekNextStartedActivity();
            return started != null && PublishActivity.class.getName().equals(started.getComponent().getClassName());
        });
        UserSettingActivity settings = open(UserSettingActivity.class, new Intent());
        await(() -> !text(settings, R.id.tv_user_name).isEmpty());
        // A second certification from user settings is refused by a dialog saying the account is
        // already certified.
        click(settings, R.id.ll_authentication);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您已经认证，不能重复认证！", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** The H5 screen loads its page and each bridge call does its part. */
    @Test
    public void h5PageLoadsAndEachBridgeCallDoesItsPart() throws Exception {
        H5Activity h5 = open(H5Activity.class, new Intent());
        WebView web = h5.findViewById(R.id.webview);
        // The H5 screen loads a bundled asset page and registers a JsUtils bridge under the name
        // "android".
        assertEquals("file:///android_asset/shop_home.html", shadowOf(web).getLastLoadedUrl());
        JsUtils page = (JsUtils) shadowOf(web).getJavascriptInterface("android");
        // A link to another site opens in the browser, not in this page that holds the bridge.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/");
        // After shouldOverrideUrlLoading for an outside address, the web view still holds the
        // asset page, and an intent carrying that address was started instead.
        assertEquals("file:///android_asset/shop_home.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://other.example/", next(h5).getDataString());

        // Each row holds the kind (1 text, 2 image, else web), the argument, and the expected
        // preview. A web share previews as title, a space, then the link.
        String[][] shares = {
                {"1", "校园集市：发现身边的好物", "校园集市：发现身边的好物"},
                {"2", "http://app.campusapp.example/images/shop.png", "http://app.campusapp.example/images/shop.png"},
                {"4", "校园集市店铺", "校园集市店铺 http://app.campusapp.example/shop"}};
        for (String[] share : shares) {
            if (share[0].equals("1")) {
                page.shareText(share[1]);
            } else if (share[0].equals("2")) {
                page.shareImage(share[1]);
            } else {
                page.shareWeb(share[1], "来看看这家店铺的好物", "http://app.campusapp.example/shop", "http://app.campusapp.example/images/shop.png");
            }
            // The main looper is idled so the bridge's posted work runs and the share sheet shows.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(popup().isShowing());
            View sheet = popup().getContentView();
            assertEquals(share[2], text(sheet, R.id.tv_share_preview));
            // The image share is cancelled, so nothing starts and next returns null. The others
            // are sent, and the chooser's wrapped EXTRA_INTENT must carry the preview as
            // EXTRA_TEXT.
            sheet.findViewById(share[0].equals("2") ? R.id.btn_share_cancel : R.id.btn_share).performClick();
            assertFalse(popup().isShowing());
            Intent chooser = next(h5);
            if (share[0].equals("2")) {
                assertNull(chooser);
            } else {
                Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(share[2], sent.getStringExtra(Intent.EXTRA_TEXT));
            }
        }

        // loadUrl through the bridge loads the address in the same web view.
        page.loadUrl("http://app.campusapp.example/");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://app.campusapp.example/", shadowOf(web).getLastLoadedUrl());
        page.openTest();
        shadowOf(Looper.getMainLooper()).idle();
        open(TestActivity.class, next(h5));
        // openTestForResult also starts TestActivity. Handing back result code 0 must show exactly
        // one toast, counted from the reset just before.
        page.openTestForResult();
        shadowOf(Looper.getMainLooper()).idle();
        Intent test = next(h5);
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        ShadowToast.reset();
        shadowOf(h5).receiveResult(test, 0, null);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
