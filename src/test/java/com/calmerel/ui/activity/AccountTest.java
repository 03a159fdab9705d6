/*
 * Robolectric tests of sign-in, registration, profile completion, the school choice that follows
 * it, the 我的 header and the account screens, run against the in-process backend from Backend's
 * start(). The static helpers at the top are shared with AccountSettingTest. They script QQ and
 * WeChat logins through LoginUtil, log in through LoginPressenter, send the register form, read
 * the USER_INFO preferences, put a picture in the gallery, set a location and open the school
 * list. Tests chain them in the app's order: login, then profile, then school, then MainActivity.
 * answering swaps a server route for the span of one block.
 */
package com.calmerel.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.LoginPressenter;
import com.calmerel.beans.LoginBean;
import com.calmerel.beans.ThirdPartyLoginBean;
import com.calmerel.grwd.MainActivity;
import com.calmerel.grwd.R;
import com.calmerel.listener.UserLoginListener;
import com.calmerel.ui.fragment.UserFragment;
import com.calmerel.utils.Constant;
import com.calmerel.utils.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Reply;
import backend.Store;
import io.reactivex.plugins.RxJavaPlugins;

import me.shaohui.shareutil.LoginUtil;
import me.shaohui.shareutil.login.result.QQUser;
import me.shaohui.shareutil.login.result.WxUser;

import static com.calmerel.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, profile, browsing, register, password login, 我的, account info and edit. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // The backend is restarted and LoginUtil cleared so each test scripts its own logins.
        start();
        LoginUtil.reset();
    }

    /** Lets answers still on their way land in this test, not in the next one's app. */
    @After
    public void settle() throws Exception {
        long end = System.currentTimeMillis() + 1000;
        // The condition turns true only once the clock passes end, so this always waits about a
        // second.
        await(() -> System.currentTimeMillis() > end);
    }

    // ------------------------------------------------------------------ helpers

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static SharedPreferences prefs() {
        // Every login value these tests check, such as token, user id, password, school id and
        // name, is read from this one private preferences file.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE);
    }

    /** Taps the QQ button of the login screen as the given user; returns the finished screen. */
    static LoginActivity qqLogin(String openid, String nickname) throws Exception {
        // The user is queued before the tap so LoginUtil answers the QQ button with it. A sex
        // value of 1 shows up as 男 in the profile intent, and the WeChat user's 2 as 女.
        LoginUtil.setNextUser(new QQUser(openid, nickname, 1, ""));
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.button_qq);
        // This returns only once the login screen finishes, which marks the sign-in as accepted.
        await(login::isFinishing);
        return login;
    }

    /** A small PNG in the gallery (the pictures folder), newest first. */
    static void picture(String name, int color) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // An 8×8 bitmap filled with one colour is written as PNG into the public pictures folder;
        // PNG is lossless, so quality 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The signed-in user as the backend stand-in holds it. */
    static Store.User user() {
        // A login is required: the user id MyApplication keeps is parsed as a decimal int to find
        // the Store user.
        return start().store().userById(Integer.parseInt(MyApplication.getInstance().getUserid()));
    }

    /** Taps "从相册选择" in the screen's picture popup; the gallery stand-in picks the newest. */
    static void pickFromPopup() {
        PopupWindow popup = popup();
        // The popup must already be showing, and tapping its tv_select entry must dismiss it.
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_select).performClick();
        assertFalse(popup.isShowing());
    }

    /** Location permission granted and a fix in Beijing, as the location stand-in reads it. */
    static void locatedInBeijing() {
        Application app = RuntimeEnvironment.getApplication();
        // Coarse location and phone state are both granted, the same pair LocSchoolActivity's
        // permission request lists in the refused case.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        // The network provider's last known location is set to 39.99, 116.31.
        fix.setLatitude(39.99);
        fix.setLongitude(116.31);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /** The school screen opened with the intent, once its list has come. */
    static LocSchoolActivity schools(Intent intent) throws Exception {
        LocSchoolActivity loc = open(LocSchoolActivity.class, intent);
        // More than eight rows means that, past the four nearby rows, the A–Z part has loaded too.
        await(() -> rows(loc).getAdapter().getItemCount() > 8);
        return loc;
    }

    /** The rows of the school screen: the nearby group ("定" + 3 schools), then A–Z. */
    static RecyclerView rows(Activity loc) {
        // The cast relies on the first child of indexableLayout being the RecyclerView.
        return (RecyclerView) ((ViewGroup) loc.findViewById(R.id.indexableLayout)).getChildAt(0);
    }

    /** The register form as the login screen's 注册 opens it. */
    static RegisterActivity registerForm() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.btn_register);
        // The 注册 tap must have started the register form.
        return next(login, RegisterActivity.class);
    }

    /** Fills the register form and sends it; the screen as it stands after the answer. */
    static RegisterActivity register(String username, String password, String email) throws Exception {
        RegisterActivity reg = registerForm();
        type(reg, R.id.et_username, username);
        type(reg, R.id.et_password, password);
        type(reg, R.id.et_email, email);
        // The phone is always a number that passes the format check, so only the first three
        // fields vary between callers.
        type(reg, R.id.et_phone, "13800000000");
        // Toasts are cleared first so the await sees this answer's toast and not an older one.
        ShadowToast.reset();
        click(reg, R.id.btn_regist);
        // The screen is returned whether the register succeeded or not; callers read the toast and
        // isFinishing.
        await(() -> toast() != null);
        return reg;
    }

    /** What LoginPressenter.login answered. */
    static final class Answer implements UserLoginListener {
        /**
         * ok is set by a successful login and wrong by a refused one. passwordLogin waits until
         * either is set.
         */
        LoginBean ok, wrong;

        @Override
        public void onLogin(LoginBean data) {
            ok = data;
        }

        @Override
        public void onPasswordError(LoginBean data) {
            wrong = data;
        }

        @Override
        public void onThirdPartyLogin(ThirdPartyLoginBean data) {
        }

        @Override
        public void onFailure(Throwable e) {
            // Any failure is rethrown from the callback as an AssertionError.
            throw new AssertionError(e);
        }
    }

    static Answer passwordLogin(String username, String password) throws Exception {
        Answer answer = new Answer();
        // The presenter is called with no login screen, so the answer beans come back as they are.
        LoginPressenter.getInstance().login(answer, username, password);
        await(() -> answer.ok != null || answer.wrong != null);
        return answer;
    }

    /** Logs in with a password on the login screen, as the app calls the presenter. */
    static LoginActivity loginWithPassword(String username, String password) throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // Here the login screen itself is the listener, so its own handling runs and its finishing
        // marks success.
        LoginPressenter.getInstance().login(login, username, password);
        await(login::isFinishing);
        return login;
    }

    /** MainActivity's 我的 tab, opened by tapping it (logged in). */
    static UserFragment userTab(MainActivity main) {
        click(main, R.id.ll_user);
        // After the tap, the UserFragment is found by type among main's fragments; an
        // AssertionError is thrown when none is there.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) {
                return (UserFragment) f;
            }
        }
        throw new AssertionError("no 我的 tab");
    }

    // ------------------------------------------------------------------ tests

    /** QQ and WeChat login; new accounts complete their profile, a known one goes back. */
    @Test
    public void loginWithQqAndWeChatIsSavedForTheNextStart() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        click(main, R.id.ll_user);
        // Logged out, tapping 我的 starts the login screen. That intent is reused for every login
        // screen below.
        Intent toLogin = next(main);

        LoginActivity login = open(LoginActivity.class, toLogin);
        // A cancelled QQ login toasts 登录取消 and a failed WeChat login toasts 登录失败. Neither closes
        // the screen.
        LoginUtil.cancelNextLogin();
        click(login, R.id.button_qq);
        await(() -> "登录取消".equals(toast()));
        LoginUtil.failNextLogin(null);
        click(login, R.id.button_wechat);
        await(() -> "登录失败".equals(toast()));
        assertFalse(login.isFinishing());
        // A sign-in the server refuses reaches the screen, which stays.
        answering("user/memberconnect/index", req -> { throw Reply.fail("账号已停用"); }, () -> {
            LoginUtil.setNextUser(new QQUser("login-no", "停用", 1, ""));
            click(login, R.id.button_qq);
            await(() -> ShadowLog.getLogsForTag("LoginActivity").toString().contains("账号已停用"));
        });
        assertFalse(login.isFinishing());

        LoginUtil.setNextUser(new QQUser("login-qq", "小秦", 1, ""));
        click(login, R.id.button_qq);
        await(login::isFinishing);
        // A new QQ account goes to EditUserActivity with the nickname, sex 男 and school id "0".
        // The saved token must equal the app's.
        Intent edit = next(login);
        assertEquals(EditUserActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("小秦", edit.getStringExtra(Constant.NICK_NAME));
        assertEquals("男", edit.getStringExtra(Constant.SEX));
        assertEquals("0", edit.getStringExtra(Constant.MY_SCHOOL_ID));
        String qqToken = prefs().getString(Constant.TOKEN, "");
        assertEquals(MyApplication.getInstance().getTonk(), qqToken);

        LoginActivity wx = open(LoginActivity.class, toLogin);
        LoginUtil.setNextUser(new WxUser("login-wx", "小微", 2, ""));
        click(wx, R.id.button_wechat);
        await(wx::isFinishing);
        edit = next(wx);
        assertEquals("小微", edit.getStringExtra(Constant.NICK_NAME));
        assertEquals("女", edit.getStringExtra(Constant.SEX));

        // The WeChat user completes the profile; the next login is a known one and goes back.
        EditUserActivity editUser = open(EditUserActivity.class, edit);
        click(editUser, R.id.btn_next);
        await(editUser::isFinishing);
        // Completing the profile forwards with the NEW_USER extra. A second WeChat login of the
        // same openid finishes without starting anything, so next returns null.
        assertEquals(Constant.NEW_USER, next(editUser).getStringExtra(Constant.NEW_USER));
        LoginActivity again = open(LoginActivity.class, toLogin);
        LoginUtil.setNextUser(new WxUser("login-wx", "小微", 2, ""));
        click(again, R.id.button_wechat);
        await(again::isFinishing);
        assertNull(next(again));
    }

    /** A new user's profile (nickname, gender, avatar), then a school, then MainActivity. */
    @Test
    public void newUserCompletesProfileThenSchoolThenMain() throws Exception {
        locatedInBeijing();
        // The red picture is the newest in the gallery and so becomes the avatar.
        picture("avatar.png", Color.RED);
        EditUserActivity edit = next(qqLogin("profile-a", "QQ名"), EditUserActivity.class);
        assertEquals("QQ名", text(edit, R.id.et_nick_name));
        type(edit, R.id.et_nick_name, "阿甲");
        // ll_wuman picks 女, which is checked on the Store user after saving.
        click(edit, R.id.ll_wuman);
        click(edit, R.id.civ_user_img);
        pickFromPopup();
        Store.User me = user();
        // The upload is done once the Store user's userpic holds an /uploads/ path.
        await(() -> me.userpic.contains("/uploads/"));
        // A failed update is told, and the screen stays to be tried again.
        answering("user/editUserInfo", req -> {
            throw new RuntimeException("down");
        }, () -> {
            ShadowToast.reset();
            click(edit, R.id.btn_next);
            await(() -> "网络错误".equals(toast()));
        });
        assertFalse(edit.isFinishing());
        // Any start left queued from the failed try is taken here, so the retry's start is the one
        // read below.
        next(edit);
        click(edit, R.id.btn_next);
        await(edit::isFinishing);
        assertEquals("阿甲", me.nickname);
        assertEquals("女", me.gender);
        // iscompleted becomes 1 once the profile is saved.
        assertEquals(1, me.iscompleted);

        LocSchoolActivity loc = schools(next(edit));
        // With the Beijing location, row 1, the first nearby school, is 北京大学. Tapping it saves id
        // 1 and leads to MainActivity on pager item 0.
        assertEquals("北京大学", text(row(rows(loc), 1), R.id.tv_city_school_name));
        row(rows(loc), 1).performClick();
        assertEquals("1", prefs().getString(Constant.MY_SCHOOL_ID, ""));
        assertTrue(loc.isFinishing());
        MainActivity main = next(loc, MainActivity.class);
        assertEquals(0, main.mViewPager.getCurrentItem());
    }

    /** Browse without logging in: the read button, a school (or none), MainActivity. */
    @Test
    public void browseWithoutLoginChoosesASchoolOrNone() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // The read button closes the login screen and starts the school screen with NEW_USER,
        // without a login.
        click(login, R.id.btn_read);
        assertTrue(login.isFinishing());
        Intent toSchools = next(login);
        assertEquals(Constant.NEW_USER, toSchools.getStringExtra(Constant.NEW_USER));

        // Location refused: a toast, and the list still comes, without a nearby group.
        LocSchoolActivity refused = open(LocSchoolActivity.class, toSchools);
        String[] asked = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        // With request code 100 and both permissions denied, the toast ends in 权限拒绝. The list
        // still reaches eight rows, and with no nearby group row 0 is the B title.
        refused.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(toast().endsWith("权限拒绝"));
        await(() -> rows(refused).getAdapter().getItemCount() >= 8);
        assertEquals("B", text(row(rows(refused), 0), R.id.tv_city_title));
        // ll_no_certification skips the choice: MainActivity starts and no school id is saved.
        click(refused, R.id.ll_no_certification);
        next(refused, MainActivity.class);
        assertEquals("", prefs().getString(Constant.MY_SCHOOL_ID, ""));

        locatedInBeijing();
        LocSchoolActivity loc = schools(toSchools);
        // Row 2 with the location is 清华大学, id 2. The screen returns 100 and the app stays logged
        // out.
        row(rows(loc), 2).performClick();
        assertEquals("清华大学", prefs().getString(Constant.MY_SCHOOL, ""));
        assertEquals("2", prefs().getString(Constant.MY_SCHOOL_ID, ""));
        assertEquals(100, shadowOf(loc).getResultCode());
        assertFalse(MyApplication.getInstance().isLogin());
        next(loc, MainActivity.class);
    }

    /** The register form's rules, then an account made and a taken name refused. */
    @Test
    public void registerChecksEachRuleSendsTheFormAndRefusesATakenName() throws Exception {
        RegisterActivity reg = registerForm();
        // Each step fills all four fields and expects the toast of the first rule broken. For
        // example, 12345 has five characters, so it fails the six-character minimum before the
        // email is checked, and 1380000 fails the phone format.
        String[][] steps = {
                {"", "", "", "", "用户名不能为空！"},
                {"reg-a", "", "", "", "密码不能为空！"},
                {"reg-a", "12345", "", "", "密码长度不足6位，请重新输入！"},
                {"reg-a", "123456", "", "", "邮箱不能为空！"},
                {"reg-a", "123456", "a@b", "", "邮箱格式不正确，请重新输入！"},
                {"reg-a", "123456", "ab@example.cn", "", "手机号码不能为空！"},
                {"reg-a", "123456", "ab@example.cn", "1380000", "手机号码格式不正确，请重新输入！"}};
        int[] fields = {R.id.et_username, R.id.et_password, R.id.et_email, R.id.et_phone};
        for (String[] step : steps) {
            for (int i = 0; i < 4; i++) {
                type(reg, fields[i], step[i]);
            }
            click(reg, R.id.btn_regist);
            assertEquals(step[4], toast());
        }
        // None of the refused forms may create the user.
        assertNull(start().store().userByUsername("reg-a"));

        RegisterActivity made = register("reg-a", "pass-a", "reg-a@example.cn");
        assertEquals("注册成功", toast());
        assertTrue(made.isFinishing());
        assertEquals("reg-a", passwordLogin("reg-a", "pass-a").ok.getResult().getShowname());
        // The same name again is refused as taken, and the new password does not log in as that
        // name.
        RegisterActivity taken = register("reg-a", "another1", "cd@example.cn");
        assertEquals("用户名已存在", toast());
        assertFalse(taken.isFinishing());
        assertEquals("用户名或密码错误", passwordLogin("reg-a", "another1").wrong.getInfo());
        // A register request that fails at the server (HTTP 500) is told too.
        answering("user/register", req -> { throw new IllegalStateException("down"); },
                () -> assertFalse(register("reg-b", "pass-b", "ef@example.cn").isFinishing()));
        // With the register route throwing, the screen stayed open, and 网络错误 is still the latest
        // toast once answering returns.
        assertEquals("网络错误", toast());
    }

    /** Password login through LoginPressenter.login; a wrong password or name is refused. */
    @Test
    public void passwordLoginOpensTheProfileAndAWrongPasswordIsRefused() throws Exception {
        register("pw-a", "secret-a", "pw-a@example.cn");
        LoginActivity login = open(LoginActivity.class, new Intent());
        ShadowToast.reset();
        // A wrong password toasts the refusal and keeps the screen. The right one finishes it,
        // logs in, saves the token and matches the Store username.
        LoginPressenter.getInstance().login(login, "pw-a", "nope");
        await(() -> toast() != null);
        assertEquals("用户名或密码错误", toast());
        assertFalse(login.isFinishing());
        LoginPressenter.getInstance().login(login, "pw-a", "secret-a");
        await(login::isFinishing);
        assertTrue(MyApplication.getInstance().isLogin());
        assertEquals(MyApplication.getInstance().getTonk(), prefs().getString(Constant.TOKEN, ""));
        assertEquals("pw-a", user().username);

        // The profile screen gets what it reads, so its next button goes on to a school.
        EditUserActivity edit = next(login, EditUserActivity.class);
        // EditUserActivity gets the username as nickname, and its next button starts
        // LocSchoolActivity.
        assertEquals("pw-a", text(edit, R.id.et_nick_name));
        click(edit, R.id.btn_next);
        assertEquals(LocSchoolActivity.class.getName(), next(edit).getComponent().getClassName());
        await(edit::isFinishing);
    }

    /** The 我的 header shows the server's user and resets when the login is gone. */
    @Test
    public void userTabHeaderRefreshesAndResetsWhenTheLoginIsGone() throws Exception {
        qqLogin("header-a", "头甲");
        MainActivity main = open(MainActivity.class, new Intent());
        UserFragment tab = userTab(main);
        View header = tab.getView();
        await(() -> "头甲".equals(text(header, R.id.tv_user_name)));
        // A fresh QQ user shows the default texts: not certified, the default signature, zero
        // favourites and dynamics. Money is the Store balance at two decimals, so 5 shows as 5.00.
        assertEquals("还没认证", text(header, R.id.tv_user_authentication));
        assertEquals("用户很懒，什么都没留下~", text(header, R.id.tv_user_autograph));
        assertEquals("收藏 0", text(header, R.id.tv_fave));
        assertEquals("动态 0", text(header, R.id.tv_dynamic));
        assertEquals(user().usermoney.setScale(2).toPlainString(), text(header, R.id.tv_money));

        // The pager may tell a page that it shows before its views exist; it loads once they do.
        Throwable[] crash = {null};
        RxJavaPlugins.setErrorHandler(e -> crash[0] = e);   // where an answer's callback throws
        try {
            // A new, never attached UserFragment is told it is visible. During the next second
            // nothing may reach RxJava's error handler.
            UserFragment.newInstance().setUserVisibleHint(true);
            long end = System.currentTimeMillis() + 1000;
            await(() -> System.currentTimeMillis() > end);
        } finally {
            // The handler is reset in finally so it cannot leak into later tests.
            RxJavaPlugins.reset();
        }
        assertNull(crash[0]);

        qqLogin("header-b", "头乙");
        // After logging in as another user, onRefresh must show the new name.
        tab.onRefresh();
        await(() -> "头乙".equals(text(header, R.id.tv_user_name)));

        // The account logs in elsewhere, so this login's token is no longer known.
        start().store().newToken(user());
        tab.onRefresh();
        await(() -> "登录/注册".equals(text(header, R.id.tv_user_name)));
        assertEquals("登录畅想更多欢乐", text(header, R.id.tv_user_autograph));
        assertEquals(View.GONE, header.findViewById(R.id.tv_user_authentication).getVisibility());
        assertFalse(MyApplication.getInstance().isLogin());
        click(main, R.id.ll_user);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /** Account info of a registered account; logged out it asks for a login. */
    @Test
    public void accountInfoShowsTheServersRecord() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        UserFragment tab = userTab(main);
        tab.getView().findViewById(R.id.ll_user_setting).performClick();
        // Logged out, the account entry starts LoginActivity instead of the account screen.
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        register("info-a", "secret-a", "info-a@example.cn");
        loginWithPassword("info-a", "secret-a");
        Store.User me = user();
        tab.onRefresh();
        // The tab is refreshed after the login so its entry opens the account screen. That screen
        // then shows the Store username, email, group, stampToDate of registertime, and an
        // integral of 0.
        await(MyApplication.getInstance()::isLogin);
        tab.getView().findViewById(R.id.ll_user_setting).performClick();
        UserSettingActivity info = next(main, UserSettingActivity.class);
        await(() -> me.username.equals(text(info, R.id.tv_user_name)));
        assertEquals("info-a@example.cn", text(info, R.id.tv_e_mail));
        assertEquals("注册会员", text(info, R.id.tv_group_name));
        assertEquals(DateUtils.stampToDate(me.registertime + ""), text(info, R.id.tv_register_time));
        assertEquals("0", text(info, R.id.tv_integral));
    }

    /** The profile screen loads, saves nickname, name, phone, QQ, signature and avatar. */
    @Test
    public void editProfileSavesEveryFieldAndTheAvatar() throws Exception {
        picture("face.png", Color.BLUE);
        int[] fields = {R.id.et_nickname, R.id.et_name, R.id.et_phone, R.id.et_qq, R.id.et_saytext};
        String[] v = {"资料甲", "张三", "13911112222", "10086", "你好"};
        qqLogin("edit-a", "旧名");
        UserSettingActivity settings = open(UserSettingActivity.class, new Intent());
        click(settings, R.id.ll_user_info);
        UserInfoActivity edit = next(settings, UserInfoActivity.class);
        Store.User me = user();
        await(() -> "旧名".equals(text(edit, R.id.et_nickname)));
        assertEquals(me.username, text(edit, R.id.tv_user_name));
        // The avatar is picked and uploaded before the five fields are typed and saved with
        // ll_updata.
        click(edit, R.id.ll_user_img);
        pickFromPopup();
        await(() -> me.userpic.contains("/uploads/"));
        for (int i = 0; i < fields.length; i++) {
            type(edit, fields[i], v[i]);
        }
        click(edit, R.id.ll_updata);
        await(edit::isFinishing);

        // A fresh UserInfoActivity must show all five saved values again.
        UserInfoActivity again = open(UserInfoActivity.class, new Intent());
        await(() -> v[0].equals(text(again, R.id.et_nickname)));
        for (int i = 1; i < fields.length; i++) {
            assertEquals(v[i], text(again, fields[i]));
        }
    }
}
