package com.calmerel.grwd;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.calmerel.Backend;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.ui.widget.MyViewPagers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

        for (int page : new int[]{1, 2}) {
            activity.findViewById(tabs[page]).performClick();
            assertEquals(page, pager.getCurrentItem());
            assertTrue(activity.getSupportFragmentManager().getFragments().get(page).isVisible());
            for (int i = 0; i < 4; i++) {
                int color = ((TextView) activity.findViewById(texts[i])).getCurrentTextColor();
                assertEquals(i == page, color == green);
            }
        }

        MyApplication.getInstance().setLogin(true);
        activity.findViewById(R.id.ll_user).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(green, ((TextView) activity.findViewById(R.id.tv_user)).getCurrentTextColor());
    }
}
