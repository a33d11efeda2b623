/*
 * Robolectric checks of MainActivity: the first screen, startup without a network, switching
 * across the five tabs, and the exit dialog on back. Each test builds a fresh activity through
 * start, which drains the main looper so that work posted during startup has finished before the
 * assertions run.
 */
package com.talvalia.myphototranslates;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.talvalia.myphototranslates.util.ShowViewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startsWithTabOneAndLicenceAlert() {
        // Expects tab one's fragment to be visible, the five tab labels in order and, with a
        // network available, an AlertDialog whose title reports the licence token failure.
        MainActivity activity = start();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_layout);
        assertTrue(shown instanceof TabOneFragment && shown.isVisible());
        int[] ids = {R.id.tv_tab_one, R.id.tv_tab_two, R.id.tv_tab_three, R.id.tv_tab_four, R.id.tv_tab_five};
        String[] labels = {"查词", "翻译", "拍照", "口语", "我的"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(labels[i], ((TextView) activity.findViewById(ids[i])).getText().toString());
        }
        // 有网络：OCR 授权被替身拒绝，弹出 licence 提示
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof AlertDialog && alert.isShowing());
        assertEquals("licence方式获取token失败",
                ((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void offlineShowsToastAndAsksNoToken() {
        // Clearing the active network before start makes the activity show the no-network toast
        // and create no dialog at all, so the latest dialog is null.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        assertEquals("噢哦，网络没有连接上哦", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tabsSwitch() {
        MainActivity activity = start();
        int[] tabs = {R.id.ll_tab_one, R.id.ll_tab_two, R.id.ll_tab_three, R.id.ll_tab_four, R.id.ll_tab_five};
        int[] labels = {R.id.tv_tab_one, R.id.tv_tab_two, R.id.tv_tab_three, R.id.tv_tab_four, R.id.tv_tab_five};
        Class<?>[] pages = {TabOneFragment.class, TabTwoFragment.class, TabnewThreeFragment.class,
                TabFourFragment.class, TabFiveFragment.class};
        // Visits tabs 1 to 4 and then returns to 0, so the return to the first tab is checked once
        // every fragment exists.
        for (int t : new int[]{1, 2, 3, 4, 0}) {
            activity.findViewById(tabs[t]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Of all the fragments, only the one whose class matches the chosen tab may be
                // visible; the class name serves as the failure message.
                assertEquals(f.getClass().getSimpleName(), f.getClass() == pages[t], f.isVisible());
            }
            for (int i = 0; i < labels.length; i++) {
                // The selected label must be yellow and the other four the primary color.
                int color = activity.getColor(i == t ? R.color.color_yeelow : R.color.colorPrimary);
                assertEquals("tab " + t + " label " + i, color,
                        ((TextView) activity.findViewById(labels[i])).getCurrentTextColor());
            }
            // The third tab's icon swaps to its alternate image only while tab 2 or 3 is selected.
            boolean swapped = t == 2 || t == 3;
            assertEquals(swapped, activity.findViewById(R.id.iv_tab_three1).getVisibility() == View.VISIBLE);
            assertEquals(swapped, activity.findViewById(R.id.iv_tab_three).getVisibility() == View.GONE);
            // Tabs 3 and 4 have their own title bar, which must read the tab's label and be on
            // screen.
            if (t == 3 || t == 4) {
                TextView title = activity.findViewById(t == 3 ? R.id.tabfour_title : R.id.tabfive_title);
                assertEquals(t == 3 ? "口语" : "我的", title.getText().toString());
                assertTrue(title.isShown());
            }
        }
        // After every tab has been visited there are exactly five fragments, so each tab's
        // fragment is created once and then reused.
        assertEquals(5, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void backOpensExitDialogAndCancelClosesIt() {
        // Back must not finish the activity directly but show a ShowViewDialog; Cancel closes that
        // dialog and leaves the activity running.
        MainActivity activity = start();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShowViewDialog && dialog.isShowing());
        dialog.findViewById(R.id.Dialog_Cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
