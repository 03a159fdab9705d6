package com.calmerel.ui.activity;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmerel.Backend;
import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.DynamicListBean;
import com.calmerel.utils.Constant;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the community (发现) tests: users, dynamics and comments made as the app sends them. */
abstract class CommunityBase {

    @Before
    public void startBackend() {
        Backend.start();
    }

    /** A new logged-in user; with a school, certified as SchoolAuthenticationActivity does and kept in prefs. */
    static String user(String openid, int schoolid) throws Exception {
        Backend.login(openid, openid);
        if (schoolid != 0) {
            send(form("17", "AppInfoType", "authentication", "userschool", "" + schoolid,
                    "title", "实名" + openid, "frontIdentify", "id.png"));
        }
        RuntimeEnvironment.getApplication().getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE).edit()
                .putString(Constant.MY_SCHOOL_ID, "" + schoolid).commit();
        return MyApplication.getInstance().getUserid();
    }

    /** Publishes a dynamic as PublishDynamicActivity does (forum/postInfo MAddInfo, classid 3). */
    static void dynamic(String text) throws Exception {
        send(form("3", "smalltext", text, "title", text, "filepass", "" + System.nanoTime()));
    }

    /** The ids of the logged-in user's dynamics, newest first (first page). */
    static List<String> myDynamics() throws Exception {
        final List<String> ids = new ArrayList<>();
        final boolean[] done = new boolean[1];
        String me = MyApplication.getInstance().getUserid();
        HttpData.getInstance().HttpDynamicList(1, me, "", "3", me, MyApplication.getInstance().getTonk(),
                new MyObserver<DynamicListBean>() {
                    @Override
                    public void onNext(DynamicListBean bean) {
                        for (DynamicListBean.ResultBean.DataBean d : bean.getResult().getData()) ids.add(d.getId());
                        done[0] = true;
                    }

                    @Override
                    public void onError(ApiException e) {
                        throw new AssertionError(e);
                    }
                });
        Backend.await(() -> done[0]);
        return ids;
    }

    /** Comments on a dynamic as the comment popup does (forum/postReply). */
    static void comment(String id, String text) throws Exception {
        final DynamicDiggReplyBean[] reply = new DynamicDiggReplyBean[1];
        HttpData.getInstance().HttpReplyDynamic(id, "3", null, text, MyApplication.getInstance().getUserid(),
                MyApplication.getInstance().getTonk(), observer(reply));
        Backend.await(() -> reply[0] != null);
    }

    /** Collects an item as the dynamic rows and ShopDetailsActivity do (fava/addFava). */
    static void collect(String classid, String id) throws Exception {
        final DynamicDiggReplyBean[] reply = new DynamicDiggReplyBean[1];
        Map<String, String> map = new HashMap<>();
        map.put("api", "fava/addFava");
        map.put("systemType", "android");
        map.put("classid", classid);
        map.put("id", id);
        map.put("loginuid", MyApplication.getInstance().getUserid());
        map.put("logintoken", MyApplication.getInstance().getTonk());
        HttpData.getInstance().HttpCollectGoods(map, observer(reply));
        Backend.await(() -> reply[0] != null);
    }

    private static Map<String, String> form(String classid, String... fields) {
        Map<String, String> map = new HashMap<>();
        map.put("api", "forum/postInfo");
        map.put("systemType", "android");
        map.put("enews", "MAddInfo");
        map.put("AppInfoType", "info");
        map.put("faceTrade", "1");
        map.put("classid", classid);
        map.put("loginuid", MyApplication.getInstance().getUserid());
        map.put("logintoken", MyApplication.getInstance().getTonk());
        for (int i = 0; i < fields.length; i += 2) map.put(fields[i], fields[i + 1]);
        return map;
    }

    private static void send(Map<String, String> map) throws Exception {
        final DynamicDiggReplyBean[] reply = new DynamicDiggReplyBean[1];
        HttpData.getInstance().HttpPostUnusedInfo(map, observer(reply));
        Backend.await(() -> reply[0] != null);
        assertEquals(reply[0].getInfo(), 200, reply[0].getCode());
    }

    private static MyObserver<DynamicDiggReplyBean> observer(final DynamicDiggReplyBean[] reply) {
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

    // ------------------------------------------------------------------ screen helpers

    /** Lets pending frames run, so lists lay out their rows. */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void await(Callable<Boolean> done) throws Exception {
        Backend.await(() -> {
            frames();
            return done.call();
        });
    }

    /** The bound row at this adapter position (scrolled into view first). */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        frames();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root showing exactly this text, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Lays out a view that sits in no laid-out window (a popup's content) at phone size. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 720, v.getMeasuredHeight());
    }

    /** The content of the newest popup window shown. */
    static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window == null ? null : window.getContentView();
    }
}
