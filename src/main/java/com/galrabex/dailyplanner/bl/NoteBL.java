/*
 * Stores, lists, looks up, updates and deletes rows of the note table, copying each row to or from
 * an AddNoteDao field by field. New notes get the id max(id_note) + 1. Lookups, updates and
 * deletes find their row by id_note, either as an int pasted into the SQL or as a bound string.
 * Each call opens the database through DatabaseHelper and closes it, or for an insert only its
 * statement, before returning. Exceptions inside the try blocks are printed and swallowed, so the
 * caller sees 0, a partial list or an unfilled object instead of an error.
 */
package com.galrabex.dailyplanner.bl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.galrabex.dailyplanner.classfle.AddNoteDao;
import com.galrabex.dailyplanner.database.DatabaseHelper;
import com.galrabex.dailyplanner.database.DictionaryEntry;

import java.util.ArrayList;

public class NoteBL {

    /**
     * The next note id is max(id_note) + 1; for example, a highest id of 12 gives 13. That value
     * is returned as the new note's id, or 0 when the insert fails.
     */
    public int insertIntoNote(AddNoteDao addNoteDao) {

        // An empty table yields a null max, which gives id 1. If get returns null or no rows,
        // noteId stays 0 and 0 is the id that is bound.
        int noteId = 0;
        DictionaryEntry[][] data = DatabaseHelper.get("SELECT max(id_note) from note");
        if (data != null && data.length > 0) {
            if (data[0][0].value != null && !data[0][0].value.toString().equalsIgnoreCase("")) {
                // A max that is not integer text throws NumberFormatException here, outside the
                // try block, so it propagates to the caller.
                noteId = Integer.parseInt(data[0][0].value.toString()) + 1;
            } else
                noteId = 1;
        }
        // Only the statement is closed in the finally block; this method does not close the
        // database returned by openDataBase.
        SQLiteStatement stmtInsert = DatabaseHelper.openDataBase().compileStatement("INSERT INTO note (id_note, title_note, desc_note,date_note,time_note,alarm_note) VALUES(?,?,?,?,?,?)");
        try {

            // bindString throws IllegalArgumentException for a null value, so a null title,
            // description, date, time or alarm makes the insert fail and the method return 0.
            stmtInsert.bindString(1, "" + noteId);
            stmtInsert.bindString(2, addNoteDao.title_note);
            stmtInsert.bindString(3, addNoteDao.desc_note);
            stmtInsert.bindString(4, addNoteDao.date_note);
            stmtInsert.bindString(5, addNoteDao.time_note);
            stmtInsert.bindString(6, addNoteDao.alarm_note);

            stmtInsert.executeInsert();
            Log.e("insert", "You have submitted sucessfully");
        } catch (Exception e) {
            e.printStackTrace();
            noteId = 0;
        } finally {
            stmtInsert.close();
        }
        return noteId;
    }

    /**
     * Returns one AddNoteDao per row. The list is empty, never null, for an empty table or a query
     * that fails at once.
     */
    public ArrayList<AddNoteDao> getNoteData() {
        SQLiteDatabase database = DatabaseHelper.openDataBase();
        Cursor cursor = null;
        ArrayList<AddNoteDao> addNoteDao = new ArrayList<AddNoteDao>();
        String query = "SELECT *from note";
        try {
            cursor = database.rawQuery(query, null);
            // cursor.close after this loop runs only on success. A failure partway still returns
            // the notes read so far.
            while (cursor.moveToNext()) {
                AddNoteDao noteDao = new AddNoteDao();
                noteDao.id_note = cursor.getString(cursor.getColumnIndex("id_note"));
                noteDao.title_note = cursor.getString(cursor.getColumnIndex("title_note"));
                noteDao.desc_note = cursor.getString(cursor.getColumnIndex("desc_note"));
                noteDao.date_note = cursor.getString(cursor.getColumnIndex("date_note"));
                noteDao.time_note = cursor.getString(cursor.getColumnIndex("time_note"));
                noteDao.alarm_note = cursor.getString(cursor.getColumnIndex("alarm_note"));
                addNoteDao.add(noteDao);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (database.isOpen()) {
                database.close();
            }
        }
        return addNoteDao;
    }

    /**
     * Looks up one note by its int id. Concatenating an int keeps the SQL text to a number.
     */
    public AddNoteDao getAllNote(int getEdit_ID) {
        SQLiteDatabase database = DatabaseHelper.openDataBase();
        String query = "";
        Cursor cursor = null;
        AddNoteDao noteDao = new AddNoteDao();

        query = "SELECT *FROM note where id_note="
                + getEdit_ID ;

        try {
            cursor = database.rawQuery(query, null);
            // Each row overwrites the same noteDao, so the last match wins. With no match, a new
            // AddNoteDao that no row has filled is returned.
            while (cursor.moveToNext()) {
                noteDao.id_note = cursor.getString(cursor.getColumnIndex("id_note"));
                noteDao.title_note = cursor.getString(cursor.getColumnIndex("title_note"));
                noteDao.desc_note = cursor.getString(cursor.getColumnIndex("desc_note"));
                noteDao.date_note = cursor.getString(cursor.getColumnIndex("date_note"));
                noteDao.time_note = cursor.getString(cursor.getColumnIndex("time_note"));
                noteDao.alarm_note = cursor.getString(cursor.getColumnIndex("alarm_note"));

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database.isOpen()) {
                database.close();
            }
        }
        return noteDao;
    }

    /**
     * record_id is bound as a parameter. The result is empty for an unknown id and otherwise holds
     * one entry per matching row.
     */
    public ArrayList<AddNoteDao> getNotificationRecord(String record_id) {
        SQLiteDatabase database = DatabaseHelper.openDataBase();
        Cursor cursor = null;

        ArrayList<AddNoteDao> addNoteDao = new ArrayList<AddNoteDao>();
        String query = "SELECT *from note where id_note= ?";

        try {
            cursor = database.rawQuery(query, new String[]{record_id});
            while (cursor.moveToNext()) {
                AddNoteDao noteDao = new AddNoteDao();
                noteDao.id_note = cursor.getString(cursor.getColumnIndex("id_note"));
                noteDao.title_note = cursor.getString(cursor.getColumnIndex("title_note"));
                noteDao.desc_note = cursor.getString(cursor.getColumnIndex("desc_note"));
                noteDao.date_note = cursor.getString(cursor.getColumnIndex("date_note"));
                noteDao.time_note = cursor.getString(cursor.getColumnIndex("time_note"));
                noteDao.alarm_note = cursor.getString(cursor.getColumnIndex("alarm_note"));

                addNoteDao.add(noteDao);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (database.isOpen()) {
                database.close();
            }
        }

        return addNoteDao;
    }

    /**
     * Overwrites title, description, date, time and alarm of the note whose id_note equals tag;
     * addNoteDao.id_note is not read.
     */
    public int updateAllNoteRecord(AddNoteDao addNoteDao, int tag) {
        SQLiteDatabase sqLiteDatabase = null;
        String query = "update note set title_note=?"
                + ", desc_note =?"
                + ", date_note =?"
                + ",time_note =?"
                + ",alarm_note =?"
                + " where id_note = ?";
        try {
            sqLiteDatabase = DatabaseHelper.openDataBase();
            sqLiteDatabase.execSQL(query, new Object[]{addNoteDao.title_note, addNoteDao.desc_note,
                    addNoteDao.date_note, addNoteDao.time_note, addNoteDao.alarm_note, "" + tag});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the handle it opened and then also calls DatabaseHelper.closedatabase.
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            //close database after all the subqueries
            DatabaseHelper.closedatabase();
        }
        // tag comes back unchanged even when execSQL threw, so the return value does not show
        // whether the update succeeded.
        return tag;
    }

    //---------deleteFromAllNote----------
    public void deleteFromAllNote(String get_id) {
        // A non-integer get_id throws NumberFormatException here, before the try block, so nothing
        // is deleted and the exception reaches the caller. Parsing also means only digits reach
        // the SQL.
        int id_get_note = Integer.parseInt(get_id);
        SQLiteDatabase sqLiteDatabase = null;

        String query = "delete from note where id_note= " + id_get_note;
        try {
            sqLiteDatabase = DatabaseHelper.openDataBase();
            sqLiteDatabase.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            //close database after all the subqueries
            DatabaseHelper.closedatabase();
        }
    }

    /**
     * Uses the same single-note lookup as getAllNote, but takes the id as a bound string. When
     * several rows match, the last one read fills noteDao.
     */
    public AddNoteDao getDataWhereId(String tag) {
        SQLiteDatabase database = DatabaseHelper.openDataBase();
        String query = "";
        Cursor cursor = null;
        AddNoteDao noteDao = new AddNoteDao();

        query = "SELECT *FROM note where id_note=?";

        try {
            cursor = database.rawQuery(query, new String[]{tag});

            while (cursor.moveToNext()) {

                noteDao.id_note = cursor.getString(cursor.getColumnIndex("id_note"));
                noteDao.title_note = cursor.getString(cursor.getColumnIndex("title_note"));
                noteDao.desc_note = cursor.getString(cursor.getColumnIndex("desc_note"));
                noteDao.date_note = cursor.getString(cursor.getColumnIndex("date_note"));
                noteDao.time_note = cursor.getString(cursor.getColumnIndex("time_note"));
                noteDao.alarm_note = cursor.getString(cursor.getColumnIndex("alarm_note"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database.isOpen()) {
                database.close();
            }
        }
        return noteDao;
    }
}
