package com.talvalia.myphototranslates.note;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档的数据库增删改查
 */
public class CHAOZHUO {
    private static final String DB_NAME = "notes.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "notes";
    private static final String ID = "id";
    private static final String CONTENT = "content";
    private static final String TIME = "time";
    private static final String TITLE = "title";
    private static final String TAG = "tag";

    private NoteDbHelper helper;
    private SQLiteDatabase db;

    public CHAOZHUO(Context context) {
        helper = new NoteDbHelper(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    //添加
    public void addNote(Note note) {
        db.insert(TABLE, null, toValues(note));
    }

    //修改
    public void updataNote(Note note) {
        db.update(TABLE, toValues(note), ID + "=?", new String[]{String.valueOf(note.getId())});
    }

    //删除
    public void removeNote(Note note) {
        db.delete(TABLE, ID + "=?", new String[]{String.valueOf(note.getId())});
    }

    //全部文档，按保存先后
    public List<Note> getAllNotes() {
        List<Note> notes = new ArrayList<Note>();
        Cursor cursor = db.query(TABLE, new String[]{ID, CONTENT, TIME, TITLE, TAG},
                null, null, null, null, ID + " ASC");
        while (cursor.moveToNext()) {
            Note note = new Note(cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getInt(4));
            note.setId(cursor.getLong(0));
            notes.add(note);
        }
        cursor.close();
        return notes;
    }

    private ContentValues toValues(Note note) {
        ContentValues values = new ContentValues();
        values.put(CONTENT, note.getContent());
        values.put(TIME, note.getTime());
        values.put(TITLE, note.getTitle());
        values.put(TAG, note.getTag());
        return values;
    }

    private static class NoteDbHelper extends SQLiteOpenHelper {
        NoteDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + CONTENT + " TEXT, "
                    + TIME + " TEXT, "
                    + TITLE + " TEXT, "
                    + TAG + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
