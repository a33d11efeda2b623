/*
 * Covers the camera translation screen EnglishSearchActivity1 and the picture translation screen
 * EnglishSearchActivity2. The tests cover how each screen opens the camera, the OCR outcome,
 * translating typed text when the spinner language changes, and saving a result as a note through
 * WordActivity into the CHAOZHUO database, which WordActivity1 then lists. Both screens start
 * CameraActivity as soon as they are created, so each test takes that intent off the queue before
 * it checks later ones. Gallery results are delivered with receiveResult, once as a file URI and
 * once as a content URI from NoPathProvider that has no path column. setUp starts the shared
 * translation server.
 */
package com.talvalia.myphototranslates;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.talvalia.myphototranslates.note.CHAOZHUO;
import com.talvalia.myphototranslates.note.Note;
import com.talvalia.myphototranslates.note.WordActivity;
import com.talvalia.myphototranslates.note.WordActivity1;
import com.talvalia.myphototranslates.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 拍照翻译（EnglishSearchActivity1）和图片翻译（EnglishSearchActivity2）两个界面。 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    private static String text(Activity a, int id) {
        // Reads a TextView's current text as a String, for comparisons and idleUntil conditions.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cameraEntryOpensCameraAndOcrShowsLicenceRefusal() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The camera permission is granted after MainActivity is set up but before the camera
        // button is tapped, so the tap starts the screen directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.ll_tab_three).performClick();
        TestSupport.idle();
        main.findViewById(R.id.camera_tran).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(EnglishSearchActivity1.class.getName(), start.getComponent().getClassName());

        // The screen is built from the same intent MainActivity sent, and it then starts
        // CameraActivity right away.
        EnglishSearchActivity1 ocr = Robolectric.buildActivity(EnglishSearchActivity1.class, start).setup().get();
        Intent camera = shadowOf(ocr).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        File save = FileUtil.getSaveFile(app);
        // CameraActivity is told to write to FileUtil.getSaveFile, so the test knows where the
        // captured image must be placed.
        assertEquals(save.getAbsolutePath(), camera.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH));

        // The image is written to that path before RESULT_OK is delivered, so the screen finds a
        // file when it handles the result.
        TestSupport.jpeg(save);
        shadowOf(ocr).receiveResult(camera, Activity.RESULT_OK, null);
        TestSupport.idle();
        // In the test environment OCR is refused for licence reasons, so the refusal panel is
        // shown, the result panel is hidden and the message mentions licence.
        assertEquals(View.VISIBLE, ocr.findViewById(R.id.activity_no).getVisibility());
        assertEquals(View.GONE, ocr.findViewById(R.id.activity_general).getVisibility());
        assertTrue(text(ocr, R.id.tran_input), text(ocr, R.id.tran_input).contains("licence"));
    }

    @Test
    public void typedTextTranslatesAndSaveStoresOneNote() {
        // For example, " a\tb\r\n " becomes "a b": the ends are trimmed, the tab becomes a single
        // space, and the line break is dropped.
        assertEquals("a b", EnglishSearchActivity1.replaceBlank(" a\tb\r\n "));
        EnglishSearchActivity1 ocr = Robolectric.buildActivity(EnglishSearchActivity1.class).setup().get();
        TestSupport.idle();
        shadowOf(ocr).getNextStartedActivity(); // 开屏即打开的相机
        // With nothing translated yet, saving only shows a toast and starts no activity.
        ocr.findViewById(R.id.re_photo_tran).performClick();
        assertEquals("没有可以保存的内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ocr).getNextStartedActivity());

        // 词与词之间的空格保留
        ((EditText) ocr.findViewById(R.id.tran_input)).setText("hello world");
        ((Spinner) ocr.findViewById(R.id.spinner)).setSelection(4); // 日语
        // Changing the spinner triggers a translation, which arrives from a worker thread, so the
        // looper runs until the expected text appears.
        TestSupport.idleUntil(() -> text(ocr, R.id.tran_show).equals("こんにちは世界"));
        assertFalse(ShadowToast.showedToast("当前访问人数较多")); // 开屏时空输入的请求不提示

        ((EditText) ocr.findViewById(R.id.tran_input)).setText("苹果");
        ((Spinner) ocr.findViewById(R.id.spinner)).setSelection(1); // 英语
        TestSupport.idleUntil(() -> text(ocr, R.id.tran_show).equals("apple"));

        ocr.findViewById(R.id.re_photo_tran).performClick();
        Intent save = shadowOf(ocr).getNextStartedActivity();
        assertEquals(WordActivity.class.getName(), save.getComponent().getClassName());
        // The save intent carries item 20 and mode 0, the translation as content, the source text
        // as title, and a timestamp in yyyy-MM-dd HH:mm:ss form.
        assertEquals(20, save.getIntExtra("item", 0));
        assertEquals(0, save.getIntExtra("mode", -1));
        assertEquals("apple", save.getStringExtra("content"));
        assertEquals("苹果", save.getStringExtra("title"));
        assertTrue(save.getStringExtra("time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // 保存：WordActivity 存一条后关闭，打开 WordActivity1 列出它
        WordActivity word = Robolectric.buildActivity(WordActivity.class, save).setup().get();
        // WordActivity stores the note and finishes in the same setup, then starts WordActivity1.
        assertTrue(word.isFinishing());
        Intent next = shadowOf(word).getNextStartedActivity();
        assertEquals(WordActivity1.class.getName(), next.getComponent().getClassName());
        WordActivity1 list = Robolectric.buildActivity(WordActivity1.class, next).setup().get();
        TestSupport.idle();
        // The database is opened directly to confirm that exactly one note was stored and that it
        // has the source text as its title.
        CHAOZHUO db = new CHAOZHUO(app);
        db.open();
        List<Note> notes = db.getAllNotes();
        db.close();
        assertEquals(1, notes.size());
        assertEquals("苹果", notes.get(0).getTitle());
        ListView lv = list.findViewById(R.id.listView);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("apple", ((Note) lv.getAdapter().getItem(0)).getContent());
        // With one note in the list, re_text is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.re_text).getVisibility());
    }

    @Test
    public void galleryPictureShowsPastedImage() throws Exception {
        // Read permission is granted so that the gallery button leads to a pick intent.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent start = new Intent(app, EnglishSearchActivity2.class);
        EnglishSearchActivity2 pic = Robolectric.buildActivity(EnglishSearchActivity2.class, start).setup().get();
        // The camera opened on startup is checked and taken off the queue before the gallery
        // intent.
        assertEquals(CameraActivity.class.getName(),
                shadowOf(pic).getNextStartedActivity().getComponent().getClassName());
        pic.findViewById(R.id.gallery_button).performClick();
        Intent pick = shadowOf(pic).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File photo = TestSupport.jpeg(new File(app.getCacheDir(), "photo.jpg"));
        // A file URI to an 8x6 JPEG is returned as the picked image.
        shadowOf(pic).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ImageView view = pic.findViewById(R.id.img_view);
        // The drawable shown before the reply is remembered, so the wait below ends only when a
        // different bitmap replaces it.
        Drawable preview = view.getDrawable();
        TestSupport.idleUntil(() -> view.getDrawable() != preview && view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap() != null);
        Bitmap pasted = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // 8 by 6 are the dimensions TestSupport.jpeg writes, so the image shown has the size of
        // the uploaded photo.
        assertEquals(8, pasted.getWidth());
        assertEquals(6, pasted.getHeight());

        // 文字翻译：词与词之间的空格保留
        ((EditText) pic.findViewById(R.id.tran_input)).setText("hello world");
        ((Spinner) pic.findViewById(R.id.spinner)).setSelection(4); // 日语
        TestSupport.idleUntil(() -> text(pic, R.id.tran_show).equals("こんにちは世界"));
        assertFalse(ShadowToast.showedToast("当前访问人数较多")); // 开屏时空输入的请求不提示
    }

    /** 相册返回的条目查不到文件路径（没有 _data 列）：两个界面都不崩溃，照常走完识别。 */
    @Test
    public void galleryItemWithoutPathDoesNotCrash() {
        Robolectric.setupContentProvider(NoPathProvider.class, "nopath");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The same gallery flow runs on both screens, each built fresh with its own intent.
        for (Class<? extends Activity> c : List.of(EnglishSearchActivity1.class, EnglishSearchActivity2.class)) {
            Activity a = Robolectric.buildActivity(c, new Intent(app, c)).setup().get();
            shadowOf(a).getNextStartedActivity(); // 开屏即打开的相机
            a.findViewById(R.id.gallery_button).performClick();
            Intent pick = shadowOf(a).getNextStartedActivity();
            // The picked URI resolves to a row that has a display name but no _data column.
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nopath/1")));
            TestSupport.idle();
            assertEquals(c == EnglishSearchActivity1.class ? View.VISIBLE : View.GONE,
                    a.findViewById(R.id.activity_no).getVisibility()); // 识别界面：授权被拒的提示
        }
    }

    /** 只有文件名、没有 _data 列的相册条目。 */
    public static class NoPathProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI and projection and always returns one row with only DISPLAY_NAME, so any
         * lookup of a file-path column finds nothing.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"photo.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports a JPEG type.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert gives null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
