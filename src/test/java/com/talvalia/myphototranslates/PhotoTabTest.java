/*
 * Drives the third tab of MainActivity under Robolectric: the storage and camera permission
 * prompts, the photo grid filled from MediaStore, the free-use and reward limit on translating a
 * tapped photo, the save shortcut and the review prompt. Each test calls openTabThree first, which
 * sets the controller and activity fields that click, tapPhoto and the lifecycle calls use
 * afterwards. Every click is followed by idling the main looper, so posted work runs before the
 * assertions. Dialogs are read back as the latest one Robolectric recorded, and preferences are
 * read through pref, which gives 0 for a missing key.
 */
package com.talvalia.myphototranslates;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvalia.myphototranslates.note.WordActivity;
import com.talvalia.myphototranslates.photoTranlate.PhotoTranslateActivity1;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;


import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/** Tab three (拍照), reached from MainActivity by tapping ll_tab_three. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTabTest {
    /**
     * The Robolectric application; photo inserts rows through its content resolver, and pref reads
     * its shared preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept as a field so the reward test can pause, stop and later restart the same MainActivity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void tearDown() {
        // Resets Glide's global instance so that image loads from one test do not carry over into
        // the next test's application.
        Glide.tearDown();
    }

    private void openTabThree() {
        // setup() takes the activity through create, start and resume, so the tab views exist
        // before the tap.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.ll_tab_three).performClick();
        // Lets the fragment switch triggered by the tab tap finish before tests look up that tab's
        // views.
        TestSupport.idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    private static AlertDialog dialog() {
        // Casts to the androidx AlertDialog, so this helper only works when the most recent dialog
        // is of that type.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(AlertDialog d) {
        // The title is read from appcompat's alertTitle view, because AlertDialog has no getter
        // for its title.
        return ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static void positive(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the button's handler, such as a permission request or an activity start, has
        // run before the caller checks it.
        TestSupport.idle();
    }

    /** Adds a photo to MediaStore, writes a small JPEG at the path it gives, returns the path. */
    private String photo(String name, long dateAdded) throws Exception {
        // The row is inserted with a display name only, and the date is set in a second step.
        ContentResolver resolver = app.getContentResolver();
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        // DATE_ADDED is what orders the grid; with dates 5 and 9 the photo dated 9 comes first.
        v = new ContentValues();
        v.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        resolver.update(uri, v, null, null);
        // The DATA column of the new row holds the file path; a JPEG is written there, so the path
        // the app passes on points at a real image.
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            return TestSupport.jpeg(new File(c.getString(0))).getPath();
        }
    }

    /** Waits for the photo scan to fill the grid, then taps the cell. */
    private void tapPhoto(int count, int position) {
        RecyclerView rv = activity.findViewById(R.id.get_picture_recyclerview);
        // The grid is filled asynchronously, so the looper is run until the adapter exists and
        // holds exactly the expected number of photos.
        TestSupport.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        // With 2 photos in a 3-column grid, both cells are laid out, so the view holder at either
        // position is not null.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.idle();
    }

    private int pref(String file, String key) {
        // A key that was never written reads as 0.
        return app.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, 0);
    }

    @Test
    public void storageDenied_rationaleRequests102_dontAskAgainStores12ThenSettingsDialog() {
        openTabThree();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.re_mian_text).getVisibility());
        // Without storage permission the prompt view stays visible, and tapping it first opens the
        // rationale dialog rather than requesting directly.
        click(R.id.re_mian_text);
        AlertDialog d = dialog();
        assertEquals("权限说明", title(d));
        positive(d);
        // Confirming the rationale should request both storage permissions together under code
        // 102.
        ShadowActivity.PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
        assertEquals(102, req.requestCode);
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(perms, req.requestedPermissions);

        // 拒绝且不再询问：Robolectric 的 shouldShowRequestPermissionRationale 默认 false
        int denied = PackageManager.PERMISSION_DENIED;
        // The denial is delivered straight to the activity with the same code and permissions as
        // the request.
        activity.onRequestPermissionsResult(102, perms, new int[]{denied, denied});
        TestSupport.idle();
        // A denial with no rationale to show is recorded as 12 under rusult_text12.
        assertEquals(12, pref("MyResult12", "rusult_text12"));
        // With 12 stored, the next tap opens the dialog that points to settings instead of asking
        // again.
        click(R.id.re_mian_text);
        assertEquals("获取读写存储权限失败", title(dialog()));
    }

    @Test
    public void grantedGrid_tapPicksLanguage_secondTapNeedsTask_rewardUnlocks() throws Exception {
        // Permissions are granted before the tab opens, so the grid is filled and the prompt view
        // is hidden.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String older = photo("old.jpg", 5);
        photo("new.jpg", 9); // 最新的在前：网格第1格是 new，第2格是 old
        openTabThree();
        RecyclerView rv = activity.findViewById(R.id.get_picture_recyclerview);
        assertEquals(View.GONE, activity.findViewById(R.id.re_mian_text).getVisibility());
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());

        // 第一次免费：选日语
        tapPhoto(2, 1);
        AlertDialog list = dialog();
        // Index 2 of the language list is the label checked here, and it maps to the target code
        // jp below.
        assertEquals("日语", list.getListView().getAdapter().getItem(2));
        shadowOf(list.getListView()).performItemClick(2);
        TestSupport.idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoTranslateActivity1.class.getName(), started.getComponent().getClassName());
        // Position 1 is the older photo, and its file path travels to PhotoTranslateActivity1 as
        // the image extra.
        assertEquals(older, started.getStringExtra("image"));
        assertEquals("jp", started.getStringExtra("to"));
        // The first translation uses the free turn and counts 1 under use_text.
        assertEquals(1, pref("MyUse", "use_text"));

        // 第二次：没做任务 → 免费好礼 → TaskActivity
        tapPhoto(2, 0);
        // With use_text at 1 and no reward recorded, the next tap opens the offer dialog instead
        // of the language list.
        AlertDialog gift = dialog();
        assertEquals("免费好礼：", title(gift));
        positive(gift);
        assertEquals(TaskActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // TaskActivity 在前台时 MainActivity 停下；回来时 onResume 重读 MySuccessed
        controller.pause().stop();
        // Calling onReward directly, with an empty map, is enough to record 100 under
        // successed_text.
        Robolectric.buildActivity(TaskActivity.class).setup().get().onReward(new HashMap<>());
        assertEquals(100, pref("MySuccessed", "successed_text"));
        controller.restart().start().resume();
        tapPhoto(2, 0);
        // After the reward, a tap shows a new dialog that has a list view, meaning the language
        // choice again.
        assertNotSame(gift, dialog());
        assertNotNull(dialog().getListView());
    }

    @Test
    public void startSave_opensWordActivityItem10() {
        openTabThree();
        click(R.id.start_save);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordActivity.class.getName(), started.getComponent().getClassName());
        // The save shortcut opens WordActivity with item 10, and 0 is the fallback if the extra is
        // missing.
        assertEquals(10, started.getIntExtra("item", 0));
    }

    @Test
    public void cameraDenied_rationaleRequestsCameraCode1() {
        openTabThree();
        // The camera permission is not granted, so the camera button first shows the rationale
        // dialog.
        click(R.id.camera_tran);
        AlertDialog d = dialog();
        assertEquals("权限说明", title(d));
        positive(d);
        ShadowActivity.PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
        // The camera request uses code 1 and asks for CAMERA alone.
        assertEquals(1, req.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, req.requestedPermissions);
    }

    @Test
    public void review_withoutMarket_toasts() {
        openTabThree();
        click(R.id.main_coment);
        // Confirming the review dialog shows this toast, because no store app is installed in the
        // test environment.
        positive(dialog());
        assertEquals("您的手机没有安装应用市场", ShadowToast.getTextOfLatestToast());
    }
}
