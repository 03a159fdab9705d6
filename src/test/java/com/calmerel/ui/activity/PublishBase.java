/*
 * Shared steps for the publish tests, run under Robolectric with the static Backend helpers.
 * certifiedUser logs a user in and submits a school certification. main and openSheet reach the
 * publish sheet, and open, tap and next move from screen to screen. The gallery is simulated by
 * files in the public Pictures directory: pictures rewrites them and picture names them, so later
 * checks can compare uploaded images with them. pickWheels and views walk a dialog's view tree to
 * drive wheel pickers, and tests call these helpers in the order a user would tap.
 */
package com.calmerel.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calmerel.grwd.MainActivity;
import com.calmerel.grwd.R;
import com.calmerel.utils.Constant;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static com.calmerel.Backend.*;
import static org.junit.Assert.assertTrue;

/** What the publish tests share: a certified user, gallery pictures, and the taps on the screens. */
abstract class PublishBase {

    /** Logs in a new user and certifies 北京大学 through SchoolAuthenticationActivity, as the app does. */
    static void certifiedUser(String openid) throws Exception {
        start();
        login(openid);
        // The certification needs an ID picture, so the gallery is reset to one picture before the
        // upload tap.
        pictures(1);
        Intent intent = new Intent().putExtra(Constant.MY_SCHOOL_ID, "1").putExtra(Constant.MY_SCHOOL, "北京大学");
        // setup() takes the activity through create, start and resume, so its views exist before
        // anything is typed.
        SchoolAuthenticationActivity auth = Robolectric.buildActivity(SchoolAuthenticationActivity.class, intent).setup().get();
        type(auth, R.id.et_name, "张三");
        tap(auth, R.id.tv_uploading_img);
        // The picture comes back asynchronously; submitting before the preview shows would stop at
        // the picture check.
        await(() -> auth.findViewById(R.id.iv_uploading_img).getVisibility() == View.VISIBLE);
        tap(auth, R.id.btn_submit_audit);
        // The screen finishes only after the submission is accepted, so this wait marks
        // certification as done.
        await(auth::isFinishing);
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
        // Grid cells start at classid 5, so classid 9 is row 4; the click must start
        // ClassifyInfoActivity, which next then builds.
        row(main.homeFragment.mRecyclerView, classid - 5).performClick();
        return next(main, ClassifyInfoActivity.class);
    }

    /** The list's first row, once it shows text. */
    static View firstRow(RecyclerView list, String text) throws Exception {
        // The list loads asynchronously; waiting for the text, not just any row, avoids taking a
        // first row left over from before a refresh.
        await(() -> list.getAdapter().getItemCount() > 0 && find(row(list, 0), text) != null);
        return row(list, 0);
    }

    /** Taps id on from and builds the screen that starts: it must be cls. */
    static <T extends Activity> T open(Activity from, int id, Class<T> cls) throws Exception {
        tap(from, id);
        return next(from, cls);
    }

    /** The gallery's picture i (the gallery hands them over in this order). */
    static File picture(int i) {
        // Files are named p0.png, p1.png and so on, so picture(i) can later be compared byte for
        // byte with what the server stored.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "p" + i + ".png");
    }

    /** n pictures (solid colours) are all the gallery holds. */
    static void pictures(int n) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Old files are removed first so the gallery holds exactly n pictures; listFiles gives
        // null when the directory can't be listed, hence the check.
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
                    // Picture i is filled with colour i mod 9, so up to nine pictures differ in
                    // content; picture 9 repeats picture 0's colour.
                    img.setRGB(x, y, colours[i % colours.length]);
                }
            }
            ImageIO.write(img, "png", picture(i));
            // Each picture is one second older than the one before, so a newest-first gallery
            // hands them over as p0, p1, p2.
            picture(i).setLastModified(System.currentTimeMillis() - i * 1000L);   // p0 newest
        }
    }

    /** Taps the grid's "+" cell: the gallery hands back its pictures. */
    static void addPictures(Activity a, int id) throws Exception {
        RecyclerView grid = a.findViewById(id);
        int before = grid.getAdapter().getItemCount();
        // The "+" cell is the grid's last cell: with 2 pictures already shown it is index 2.
        row(grid, before - 1).performClick();
        // Any change in size is taken as the sign that the picked pictures came back.
        await(() -> grid.getAdapter().getItemCount() != before);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Running the main looper's pending tasks lets whatever the click posted take effect
        // before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    /** In the wheel popup (HousePicker): each wheel set to its value, then 确定. */
    static void pickWheels(String... values) {
        // Views are visited level by level from the dialog's decor view, so wheels are matched to
        // values in that order.
        List<View> views = views(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        int wheel = 0;
        for (View v : views) {
            if (v instanceof NumberPicker && wheel < values.length) {
                NumberPicker p = (NumberPicker) v;
                // Each NumberPicker takes the next value: its value is set to that label's index
                // in its displayed values, and wheels beyond the given values are left alone.
                int index = Arrays.asList(p.getDisplayedValues()).indexOf(values[wheel++]);
                // A label the wheel doesn't show gives -1 and fails here.
                assertTrue(index >= 0);
                p.setValue(index);
            }
        }
        for (View v : views) {
            // Buttons are TextViews too, so the first view reading 确定 is the one clicked.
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
        // The list grows while it is walked, so an index loop over the current size reaches every
        // descendant breadth-first; an iterator would throw on the added items.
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
