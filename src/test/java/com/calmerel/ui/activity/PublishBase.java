package com.calmerel.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calmerel.Backend;
import com.calmerel.grwd.MainActivity;
import com.calmerel.grwd.R;
import com.calmerel.utils.Constant;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the publish tests share: a certified user, gallery pictures, and the taps on the screens. */
abstract class PublishBase {

    /** Logs in a new user and certifies 北京大学 through SchoolAuthenticationActivity, as the app does. */
    static void certifiedUser(String openid) throws Exception {
        Backend.start();
        Backend.login(openid, openid);
        pictures(1);
        Intent intent = new Intent().putExtra(Constant.MY_SCHOOL_ID, "1").putExtra(Constant.MY_SCHOOL, "北京大学");
        SchoolAuthenticationActivity auth = Robolectric.buildActivity(SchoolAuthenticationActivity.class, intent).setup().get();
        type(auth, R.id.et_name, "张三");
        tap(auth, R.id.tv_uploading_img);
        Backend.await(() -> auth.findViewById(R.id.iv_uploading_img).getVisibility() == View.VISIBLE);
        tap(auth, R.id.btn_submit_audit);
        Backend.await(auth::isFinishing);
        // the school picked in LocSchoolActivity is kept in prefs
        auth.getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE).edit()
                .putString(Constant.MY_SCHOOL_ID, "1").putString(Constant.MY_SCHOOL, "北京大学").commit();
    }

    /** The start screen. */
    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The start screen's "+" button: the publish sheet. */
    static PublishActivity openSheet(MainActivity main) throws Exception {
        return open(main, R.id.iv_add, PublishActivity.class);
    }

    /** Home's category grid: the list of classid (5-12). */
    static ClassifyInfoActivity classify(MainActivity main, int classid) throws Exception {
        cell(main.homeFragment.mRecyclerView, classid - 5).performClick();
        return next(main, ClassifyInfoActivity.class);
    }

    /** The list's first row, once it shows text. */
    static View firstRow(RecyclerView list, String text) throws Exception {
        Backend.await(() -> list.getAdapter().getItemCount() > 0 && shows(cell(list, 0), text));
        return cell(list, 0);
    }

    /** Whether a view under root shows text. */
    static boolean shows(View root, String text) {
        for (View v : views(root)) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps id on from and builds the screen that starts: it must be cls. */
    static <T extends Activity> T open(Activity from, int id, Class<T> cls) throws Exception {
        tap(from, id);
        return next(from, cls);
    }

    /** The screen that from started last: it must be cls; it is built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        Backend.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The gallery's picture i (the gallery hands them over in this order). */
    static File picture(int i) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "p" + i + ".png");
    }

    /** n pictures (solid colours) are all the gallery holds. */
    static void pictures(int n) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File[] old = dir.listFiles();
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
        int[] colours = {0xE53935, 0x43A047, 0x1E88E5, 0xFDD835, 0x8E24AA, 0xFB8C00, 0x00ACC1, 0x6D4C41, 0x546E7A};
        for (int i = 0; i < n; i++) {
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 8; x++) {
                for (int y = 0; y < 8; y++) {
                    img.setRGB(x, y, colours[i % colours.length]);
                }
            }
            ImageIO.write(img, "png", picture(i));
            picture(i).setLastModified(System.currentTimeMillis() - i * 1000L);   // p0 newest
        }
    }

    /** Taps the grid's "+" cell: the gallery hands back its pictures. */
    static void addPictures(Activity a, int id) throws Exception {
        RecyclerView grid = a.findViewById(id);
        int before = grid.getAdapter().getItemCount();
        cell(grid, before - 1).performClick();
        Backend.await(() -> grid.getAdapter().getItemCount() != before);
    }

    /** The laid-out row at position. */
    static View cell(RecyclerView list, int position) throws Exception {
        Backend.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** In the wheel popup (HousePicker): each wheel set to its value, then 确定. */
    static void pickWheels(String... values) {
        List<View> views = views(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        int wheel = 0;
        for (View v : views) {
            if (v instanceof NumberPicker && wheel < values.length) {
                NumberPicker p = (NumberPicker) v;
                int index = Arrays.asList(p.getDisplayedValues()).indexOf(values[wheel++]);
                assertTrue(index >= 0);
                p.setValue(index);
            }
        }
        for (View v : views) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals("确定")) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no 确定");
    }

    /** root and everything under it. */
    static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) all.get(i);
                for (int j = 0; j < g.getChildCount(); j++) {
                    all.add(g.getChildAt(j));
                }
            }
        }
        return all;
    }
}
