/*
 * Robolectric tests for the two note lists, WordActivity and WordActivity1, both backed by the
 * CHAOZHUO database. Helpers read or seed the database directly, open a list with item 10, and
 * build a row view through the adapter to read its title. Tests cover the empty tip, saving
 * through the start intent, editing via EditActivity and its result, long-press deletion, and
 * search by title and by content. Notes added earlier in a test stay in the database for later
 * passes of the same loop.
 */
package com.talvalia.myphototranslates;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talvalia.myphototranslates.note.CHAOZHUO;
import com.talvalia.myphototranslates.note.EditActivity;
import com.talvalia.myphototranslates.note.Note;
import com.talvalia.myphototranslates.note.WordActivity;
import com.talvalia.myphototranslates.note.WordActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 文档记录：两个列表界面（WordActivity、WordActivity1）的空提示、编辑、删除和搜索。 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // 两个列表界面各有一份同样的代码，每项都在两个界面上走一遍
    private final List<Class<? extends Activity>> lists = List.of(WordActivity.class, WordActivity1.class);

    /**
     * Opens the database, optionally inserts one note, reads all notes and closes it again, so
     * each check sees the stored state independently of what the list shows.
     */
    private List<Note> notes(Note add) {
        CHAOZHUO db = new CHAOZHUO(app);
        db.open();
        if (add != null) {
            db.addNote(add);
        }
        List<Note> all = db.getAllNotes();
        db.close();
        return all;
    }

    private Activity open(Class<? extends Activity> c) {
        Activity a = Robolectric.buildActivity(c, new Intent(app, c).putExtra("item", 10)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Builds the row view for index i from the adapter, the same view the list would show, and
     * reads its title text.
     */
    private static String rowTitle(ListView lv, int i) {
        View row = lv.getAdapter().getView(i, null, lv);
        return ((TextView) row.findViewById(R.id.tv_note_title)).getText().toString();
    }

    @Test
    public void documentsEntryAddsNothingAndShowsEmptyTip() {
        // Entry path: the save button on tab three must start WordActivity with item 10, and no
        // note may be created along the way.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_three).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.start_save).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(WordActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(10, start.getIntExtra("item", 0));

        ActivityController<WordActivity> c = Robolectric.buildActivity(WordActivity.class, start).setup();
        // A pause and resume must not insert anything; afterwards both lists show the empty tip
        // and zero rows.
        c.pause().resume();
        WordActivity1 list1 = Robolectric.buildActivity(WordActivity1.class).setup().get();
        assertEquals(0, notes(null).size());
        for (Activity a : new Activity[]{c.get(), list1}) {
            assertEquals(View.VISIBLE, a.findViewById(R.id.re_text).getVisibility());
            assertEquals(0, ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount());
        }
        assertEquals("还没有任何文档记录哦～",
                ((TextView) c.get().findViewById(R.id.main_no_text_top)).getText().toString());
    }

    @Test
    public void savingIntoListShowsNoteOnceAcrossResumes() {
        // Mode 0 with content, time and title extras makes WordActivity1 store one note as it
        // starts.
        Intent save = new Intent(app, WordActivity1.class).putExtra("item", 20).putExtra("mode", 0)
                .putExtra("content", "apple").putExtra("time", "2024-01-01 10:00:00").putExtra("title", "苹果");
        ActivityController<WordActivity1> c = Robolectric.buildActivity(WordActivity1.class, save).setup();
        ListView lv = c.get().findViewById(R.id.listView);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(View.GONE, c.get().findViewById(R.id.re_text).getVisibility());
        c.pause().resume(); // 从编辑页或后台回来
        // There is still one note after resuming, so the save happens once per intent, not on
        // every resume.
        assertEquals(1, notes(null).size());
        assertEquals(1, lv.getAdapter().getCount());
    }

    @Test
    public void editingFromListSavesNewTitle() {
        // Both lists edit one shared note in turn; each pass sets the title to its own class name,
        // so the two passes write different titles.
        notes(new Note("apple", "2024-01-01 10:00:00", "苹果", 1));
        for (Class<? extends Activity> c : lists) {
            Activity list = open(c);
            ListView lv = list.findViewById(R.id.listView);
            lv.performItemClick(null, 0, 0);
            Intent edit = shadowOf(list).getNextStartedActivity();
            assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
            // The edit intent must carry the database id of the tapped note.
            assertEquals(notes(null).get(0).getId(), edit.getLongExtra("id", -1));

            EditActivity ea = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
            EditText title = ea.findViewById(R.id.et_title);
            assertEquals("apple", ((EditText) ea.findViewById(R.id.et_content)).getText().toString());
            title.setText(c.getSimpleName());
            ea.findViewById(R.id.edit_save).performClick();
            Intent result = shadowOf(ea).getResultIntent();
            // Mode 1 in the result marks an edit; feeding it back through receiveResult must
            // update the existing row in place.
            assertEquals(1, result.getIntExtra("mode", 0));
            shadowOf(list).receiveResult(edit, shadowOf(ea).getResultCode(), result);

            assertEquals(c.getSimpleName(), rowTitle(lv, 0));
            // Editing keeps a single note and leaves its content unchanged.
            assertEquals(1, notes(null).size());
            assertEquals("apple", notes(null).get(0).getContent());
        }
    }

    @Test
    public void longPressDeleteRemovesNoteAndTipReturns() {
        for (Class<? extends Activity> c : lists) {
            // Seeded inside the loop because the previous pass deleted its note.
            notes(new Note("water", "2024-01-01 10:00:00", "水", 1));
            Activity list = open(c);
            ListView lv = list.findViewById(R.id.listView);
            assertEquals(View.GONE, list.findViewById(R.id.re_text).getVisibility());
            // The long press opens a confirming AlertDialog. Its positive button deletes the note,
            // and idling lets the list refresh before the checks.
            lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, notes(null).size());
            assertEquals(0, lv.getAdapter().getCount());
            assertEquals(View.VISIBLE, list.findViewById(R.id.re_text).getVisibility());
        }
    }

    @Test
    public void searchKeepsMatchingNotesAndClosingShowsAll() {
        notes(new Note("apple", "2024-01-01 10:00:00", "苹果", 1));
        notes(new Note("water", "2024-01-01 10:01:00", "水", 1));
        for (Class<? extends Activity> c : lists) {
            Activity list = open(c);
            ListView lv = list.findViewById(R.id.listView);
            EditText input = list.findViewById(R.id.et_serachinput);
            list.findViewById(R.id.serach_note).performClick();
            assertEquals(View.VISIBLE, list.findViewById(R.id.re_search).getVisibility());
            // The first key matches one note's title and the second matches the other note's
            // content, so that note's title is expected in the single row.
            for (String[] k : new String[][]{{"苹果", "苹果"}, {"water", "水"}}) { // 按标题、按内容
                input.setText(k[0]);
                list.findViewById(R.id.serach_down).performClick();
                // The row check is passed as a condition to TestSupport.idleUntil instead of being
                // asserted straight after the click.
                TestSupport.idleUntil(() -> lv.getAdapter().getCount() == 1 && rowTitle(lv, 0).equals(k[1]));
            }
            // Closing the search must restore both rows and hide the search bar.
            list.findViewById(R.id.img_colsesearch).performClick();
            TestSupport.idleUntil(() -> lv.getAdapter().getCount() == 2);
            assertEquals(View.GONE, list.findViewById(R.id.re_search).getVisibility());
        }
    }
}
