/*
 * Shared setup and request helpers for the community tests. Every test gets a started backend. The
 * static helpers create dynamics, comments and collects through the app's own HttpData calls, as
 * the user MyApplication currently holds, and then block on await until the asynchronous reply has
 * arrived. Each helper keeps its result in a one-element array because the observer callbacks can
 * only reach effectively final locals. layout gives a detached view a size so that its children
 * exist and can be looked up.
 */
package com.calmerel.ui.activity;

import android.view.View;

import com.calmerel.Http.ApiException;
import com.calmerel.Http.HttpData;
import com.calmerel.Http.MyObserver;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.DynamicListBean;

import org.junit.Before;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.calmerel.Backend.*;

/** Helpers of the community (发现) tests: dynamics, comments and collects made as the app sends them; popups. */
abstract class CommunityBase {

    @Before
    public void startBackend() {
        // @Before in this base class also runs before every test of each subclass, so each test
        // starts the backend before its own steps.
        start();
    }

    /** Publishes a dynamic as PublishDynamicActivity does (forum/postInfo MAddInfo, classid 3). */
    static void dynamic(String text) throws Exception {
        // The filepass value comes from System.nanoTime, so it differs between calls even when the
        // same text is published twice.
        post(3, "smalltext", text, "title", text, "filepass", "" + System.nanoTime());
    }

    /** The ids of the logged-in user's dynamics, newest first (first page). */
    static List<String> myDynamics() throws Exception {
        final List<String> ids = new ArrayList<>();
        final boolean[] done = new boolean[1];
        String me = MyApplication.getInstance().getUserid();
        // Asks for page 1, with me as both the listed user and the logged-in uid; only this first
        // page is read, so dynamics beyond it are not returned.
        HttpData.getInstance().HttpDynamicList(1, me, "", "3", me, MyApplication.getInstance().getTonk(),
                new MyObserver<DynamicListBean>() {
                    @Override
                    public void onNext(DynamicListBean bean) {
                        for (DynamicListBean.ResultBean.DataBean d : bean.getResult().getData()) ids.add(d.getId());
                        // done is set only after every id on the page has been added, so await
                        // never hands back a partly filled list.
                        done[0] = true;
                    }

                    @Override
                    public void onError(ApiException e) {
                        throw new AssertionError(e);
                    }
                });
        await(() -> done[0]);
        return ids;
    }

    /** Comments on a dynamic as the comment popup does (forum/postReply). */
    static void comment(String id, String text) throws Exception {
        final DynamicDiggReplyBean[] reply = new DynamicDiggReplyBean[1];
        HttpData.getInstance().HttpReplyDynamic(id, "3", null, text, MyApplication.getInstance().getUserid(),
                MyApplication.getInstance().getTonk(), observer(reply));
        await(() -> reply[0] != null);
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
        await(() -> reply[0] != null);
    }

    /** Lays out a view that sits in no laid-out window (a popup's content) at phone size. */
    static void layout(View v) {
        // The width is fixed at 720 and the height may grow up to 1280; layout then uses the
        // measured height, so a RecyclerView inside gets bounds and binds its first holders.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 720, v.getMeasuredHeight());
    }
}
