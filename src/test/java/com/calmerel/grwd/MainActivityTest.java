/*
 * Exercises MainActivity's bottom bar and its state restore with Robolectric. The first test
 * clicks tabs and checks the pager position and which label is green. The second seeds a user and
 * a post in the backend, recreates the screen and waits until both lists under BbsFragment fill.
 */
package com.calmerel.grwd;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calmerel.Backend;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.ui.fragment.BbsFragment;
import com.calmerel.ui.fragment.DynamicFragment;
import com.calmerel.ui.widget.MyViewPagers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start screen: the four-tab bar of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnHomeAndEachTabShowsItsPage() throws Exception {
        Backend.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyViewPagers pager = activity.findViewById(R.id.viewpager);
        int green = ContextCompat.getColor(activity, R.color.mainGreen);
        int[] tabs = {R.id.ll_home, R.id.ll_trade, R.id.ll_bbs, R.id.ll_user};
        int[] texts = {R.id.tv_home, R.id.tv_trade, R.id.tv_bbs, R.id.tv_user};
        assertEquals(0, pager.getCurrentItem());
        assertEquals(green, ((TextView) activity.findViewById(R.id.tv_home)).getCurrentTextColor());

        // The user tab is left out of this loop and clicked only after setLogin(true) below.
        for (int page : new int[]{1, 2}) {
            activity.findViewById(tabs[page]).performClick();
            assertEquals(page, pager.getCurrentItem());
            // Relies on the fragment manager listing its fragments in pager order.
            assertTrue(activity.getSupportFragmentManager().getFragments().get(page).isVisible());
            for (int i = 0; i < 4; i++) {
                int color = ((TextView) activity.findViewById(texts[i])).getCurrentTextColor();
                // Exactly one label is green, the selected one: on page 2, tv_bbs must be green
                // and the other three not.
                assertEquals(i == page, color == green);
            }
        }

        // Sets only the in-memory login flag, with no token, before the user tab is clicked.
        MyApplication.getInstance().setLogin(true);
        activity.findViewById(R.id.ll_user).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(green, ((TextView) activity.findViewById(R.id.tv_user)).getCurrentTextColor());
    }

    /** Recreated (e.g. on rotation), the screen keeps the 发现 lists' schools and loads them again. */
    @Test
    public void recreatedScreenLoadsItsListsAgain() throws Exception {
        Backend.start();
        // Logs in a user certified at school 2, who then publishes the post the lists should show.
        Backend.user("again", 2);
        Backend.post(3, "title", "重建后的动态");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate destroys the activity and rebuilds it through saved state, as a configuration
        // change would.
        MainActivity activity = screen.recreate().get();
        BbsFragment bbs = (BbsFragment) activity.getSupportFragmentManager().getFragments().get(2);
        for (int tab = 0; tab < 2; tab++) {
            DynamicFragment list = (DynamicFragment) bbs.getChildFragmentManager().getFragments().get(tab);
            RecyclerView rows = list.getView().findViewById(R.id.recyclerview);
            // Waits on each tab until its adapter holds more than one item, meaning the reload
            // after recreation has arrived.
            Backend.await(() -> rows.getAdapter().getItemCount() > 1);
        }
    }
}
