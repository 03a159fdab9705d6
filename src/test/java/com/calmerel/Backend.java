/*
 * Drives the app against an in-process BackendServer from tests. start launches the server once
 * and exports its URL. The helpers make the same HTTP calls the screens make, and await pumps the
 * Robolectric main looper until an asynchronous answer lands. The static server and started fields
 * live for the whole JVM, so every test shares one backend store and sees data that earlier tests
 * created.
 */
package com.calmerel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.Presenter.LoginPressenter;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.LoginBean;
import com.calmerel.beans.ThirdPartyLoginBean;
import com.calmerel.listener.UserLoginListener;
import com.calmerel.utils.Constant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the backend stand-in in-process, with HttpData pointed at it, and the steps the
 * tests share: users and posts made as the app sends them, screens opened, rows and texts read.
 */
public final class Backend {
    /**
     * Created lazily by start and never reset, so the store's contents build up across the tests
     * in one run.
     */
    private static BackendServer server;

    /** The intent next(from, type) opened last, for callers that hand results back. */
    public static Intent started;

    private Backend() {
    }

    /** Starts the stand-in once for the test run and points HttpData's BASE_URL at it. */
    public static BackendServer start() {
        if (server == null) {
            server = BackendServer.start();
        }
        // Set on every call, not only the first, so each caller finds the property pointing at the
        // running server.
        System.setProperty("calmerel.baseUrl", server.baseUrl());
        return server;
    }

    /** Runs 100 ms of the main looper's virtual time: answers that came and pending frames (lists lay out). */
    public static void frames() {
        // With a paused main looper, posted callbacks and layout passes run only when the looper
        // is idled, as here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper (where the app's callbacks land) by frames() until done() holds or 10 s pass. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // done is checked on the test thread before each round, so a condition that already holds
        // returns without pumping at all.
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer from the app in 10 s");
            }
            frames();
            // The short real sleep gives the network threads wall-clock time to deliver replies,
            // because idling the looper only advances virtual time.
            Thread.sleep(10);
        }
    }

    /**
     * Logs in as LoginActivity does: QQ sign-in (the openid also the nickname), then the token and
     * user id kept in MyApplication. Returns the backend's record of the user.
     */
    public static Store.User login(String openid) throws Exception {
        // A one-element array, because the anonymous listener can only write through an
        // effectively final capture.
        final ThirdPartyLoginBean[] reply = new ThirdPartyLoginBean[1];
        LoginPressenter.getInstance().thirdPartyLogin(new UserLoginListener() {
            @Override
            public void onLogin(LoginBean loginBean) {
            }

            @Override
            public void onPasswordError(LoginBean loginBean) {
            }

            @Override
            public void onThirdPartyLogin(ThirdPartyLoginBean data) {
                reply[0] = data;
            }

            @Override
            public void onFailure(Throwable e) {
                // Throwing here makes a failed sign-in fail the test with its cause instead of
                // waiting out the 10 s limit.
                throw new AssertionError(e);
            }
        }, openid, "", openid, "1", "qq");
        await(() -> reply[0] != null);
        // Stores the session where post and the app's own requests read loginuid and logintoken.
        MyApplication.getInstance().setLogin(true).setTonk(reply[0].getResult().getToken())
                .setUserid(reply[0].getResult().getUserid());
        // The userid arrives as decimal text; parsing it finds the same user in the backend's
        // store.
        return start().store().userById(Integer.parseInt(reply[0].getResult().getUserid()));
    }

    /** A new logged-in user; with a school, certified as SchoolAuthenticationActivity does and kept in prefs. */
    public static void user(String openid, int schoolid) throws Exception {
        login(openid);
        if (schoolid != 0) {
            // The certification goes out as a forum/postInfo post with AppInfoType overridden to
            // authentication; these pairs replace the defaults set in post.
            post(17, "AppInfoType", "authentication", "userschool", "" + schoolid,
                    "title", "实名" + openid, "frontIdentify", "id.png");
        }
        // Written after login so the screens opened next read this school; a user without one is
        // stored as "0".
        RuntimeEnvironment.getApplication().getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE).edit()
                .putString(Constant.MY_SCHOOL_ID, "" + schoolid).commit();
    }

    /** Publishes an item of the class with the given fields as the publish screens send it (forum/postInfo). */
    public static void post(int classid, String... fields) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("api", "forum/postInfo");
        map.put("systemType", "android");
        map.put("enews", "MAddInfo");
        map.put("AppInfoType", "info");
        map.put("faceTrade", "1");
        map.put("classid", "" + classid);
        map.put("loginuid", MyApplication.getInstance().getUserid());
        map.put("logintoken", MyApplication.getInstance().getTonk());
        // Pairs are read as name then value and are put last, so they override any default above,
        // such as AppInfoType; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) map.put(fields[i], fields[i + 1]);
        final DynamicDiggReplyBean[] reply = new DynamicDiggReplyBean[1];
        HttpData.getInstance().HttpPostUnusedInfo(map, observer(reply));
        await(() -> reply[0] != null);
        // The backend's info text is the assertion message, so a refused post shows the reason.
        assertEquals(reply[0].getInfo(), 200, reply[0].getCode());
    }

    /** Test steps that may throw. */
    public interface Steps {
        void run() throws Exception;
    }

    /**
     * Runs the steps while the backend answers one "api" value with the given action (e.g.
     * {@code req -> { throw Reply.fail("no"); }} for a refusal, a RuntimeException for HTTP 500),
     * then puts the usual action back.
     */
    public static void answering(String api, BackendServer.Action action, Steps steps) throws Exception {
        // The previous action is read first so the finally block can restore it even when the
        // steps throw.
        BackendServer.Action usual = start().action(api);
        start().on(api, action);
        try {
            steps.run();
        } finally {
            start().on(api, usual);
        }
    }

    /** Puts the answer in reply[0]; an error fails the test. */
    public static MyObserver<DynamicDiggReplyBean> observer(final DynamicDiggReplyBean[] reply) {
        return new MyObserver<DynamicDiggReplyBean>() {
            @Override
            public void onNext(DynamicDiggReplyBean bean) {
                reply[0] = bean;
            }

            @Override
            public void onError(ApiException e) {
                throw new AssertionError(e);
            }
        };
    }

    /** The screen of the type, started with the intent (null: a plain start) and shown. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, resume and makes the window visible, so the returned screen is
        // fully laid out.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent of the screen from started next (permission requests skipped), or null; later ones are dropped. */
    public static Intent next(Activity from) {
        Intent next = null;
        // Drains the whole queue of started intents so leftovers can't answer the next call,
        // keeping only the first that is not a permission request.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next == null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) {
                next = i;
            }
        }
        return next;
    }

    /** The screen from starts next, once it does: checked to be of the type, opened, its intent kept in started. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // The assignment inside the condition keeps the intent found in started, for tests that
        // later hand a result back to the caller.
        await(() -> (started = next(from)) != null);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return open(type, started);
    }

    /** The row at the position, scrolled into view and laid out; else one the adapter binds apart from the list. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        frames();
        // Null when no attached view shows the position after the layout pass.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            RecyclerView.Adapter adapter = list.getAdapter();
            // The fallback binds a detached holder, so its views carry the row's data but are not
            // part of the list's layout.
            holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The newest popup window shown, or null. */
    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The first view under root showing exactly this text, or null. */
    public static View find(View root, String text) {
        // Searches depth-first, children in index order. The comparison is exact, so text with
        // extra spaces or other characters around it does not match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
