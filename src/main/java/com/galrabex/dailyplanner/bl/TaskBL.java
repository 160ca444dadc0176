/*
 * Reads and writes task rows in the SQLite table addtask, copying each column by name into an
 * AddTaskDao field as a string. Every method opens its own handle through
 * DatabaseHelper.openDataBase and closes it itself, except insertIntoAllTask, which closes only
 * its compiled statement. Failures are caught and printed instead of thrown, so callers get an
 * empty list, a DAO with null fields, or 0. The exceptions are parsing steps placed before a try
 * block. Ids are produced by insertIntoAllTask and are then passed back as text or int to find,
 * update or delete one row.
 */
package com.galrabex.dailyplanner.bl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.galrabex.dailyplanner.classfle.AddTaskDao;
import com.galrabex.dailyplanner.database.DatabaseHelper;
import com.galrabex.dailyplanner.database.DictionaryEntry;

import java.util.ArrayList;

public class TaskBL {

    /**
     * Inserts one task under an id computed here, not assigned by the database, and returns that
     * id. When the insert throws, the exception is only printed and 0 is returned.
     */
    public int insertIntoAllTask(AddTaskDao addTaskDao) {
        int alltask_recordid = 0;
        // The new record id is one above the current maximum id, or 1 for an empty table
        DictionaryEntry[][] listMax = DatabaseHelper.get("SELECT max(id_addtask) from addtask");
        // If DatabaseHelper.get returns null or no rows, the id stays 0 and the insert below still
        // runs with that id.
        if (listMax != null && listMax.length > 0) {
            // max over an empty table yields SQL NULL, which shows up here as a null or empty
            // value.
            if (listMax[0][0].value == null || listMax[0][0].value.toString().equalsIgnoreCase("")) {
                alltask_recordid = 1;
            } else {
                // For example, a current maximum of 7 gives id 8. This parse sits outside the try,
                // so a non-integer value propagates as NumberFormatException.
                alltask_recordid = Integer.parseInt(listMax[0][0].value.toString()) + 1;
            }
        }
        SQLiteDatabase database = DatabaseHelper.openDataBase();
        SQLiteStatement stmtInsert = database.compileStatement("INSERT INTO addtask (id_addtask, task_name, task_desc, task_date, task_time,task_status,task_alarm) VALUES(?,?,?,?,?,?,?)");
        try {
            // The id is bound as text, built by concatenating it with an empty string.
            stmtInsert.bindString(1, "" + alltask_recordid);
            stmtInsert.bindString(2, addTaskDao.task_name);
            stmtInsert.bindString(3, addTaskDao.task_desc);
            stmtInsert.bindString(4, addTaskDao.task_date);
            stmtInsert.bindString(5, addTaskDao.task_time);
            stmtInsert.bindString(6, addTaskDao.task_status);
            stmtInsert.bindString(7, addTaskDao.task_alarm);

            stmtInsert.executeInsert();
            Log.e("insert", "You have submitted sucessfully");
        } catch (Exception ex) {
            ex.printStackTrace();
            // Resetting to 0 is how callers learn the insert failed, since the exception is not
            // rethrown.
            alltask_recordid = 0;
        } finally {
            stmtInsert.close();
        }
        return alltask_recordid;

    }


    /**
     * Returns every row of addtask, one DAO per row, in whatever order SQLite yields since the
     * query has no ORDER BY. If mapping fails partway, the rows read so far are still returned.
     */
    public ArrayList<AddTaskDao> getTaskData() {
        SQLiteDatabase database = DatabaseHelper.openDataBase();
        ArrayList<AddTaskDao> addTaskDao = new ArrayList<>();
        Cursor cursor;
        try {
            cursor = database.rawQuery("SELECT *from addtask", null);
            while (cursor.moveToNext()) {

                AddTaskDao taskDao = new AddTaskDao();

                // getColumnIndex returns -1 for a missing column. The read then fails and the
                // catch below ends the loop.
                taskDao.id_addtask = cursor.getString(cursor.getColumnIndex("id_addtask"));
                taskDao.task_name = cursor.getString(cursor.getColumnIndex("task_name"));
                taskDao.task_desc = cursor.getString(cursor.getColumnIndex("task_desc"));
                taskDao.task_date = cursor.getString(cursor.getColumnIndex("task_date"));
                taskDao.task_time = cursor.getString(cursor.getColumnIndex("task_time"));
                taskDao.task_status = cursor.getString(cursor.getColumnIndex("task_status"));
                taskDao.task_alarm = cursor.getString(cursor.getColumnIndex("task_alarm"));
                addTaskDao.add(taskDao);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs on success and on failure, so the handle opened above is released before
            // returning.
            if (database.isOpen())
                database.close();
        }

        return addTaskDao;

    }

    /**
     * Matches task_status exactly. The list is empty when nothing matches.
     */
    public ArrayList<AddTaskDao> getTasksWithStatus(String taskStatus) {

        SQLiteDatabase database = DatabaseHelper.openDataBase();
        ArrayList<AddTaskDao> addTaskDao = new ArrayList<>();
        Cursor cursor;
        try {
            cursor = database.rawQuery("SELECT *FROM addtask where task_status= ?", new String[]{taskStatus});
            while (cursor.moveToNext()) {

                AddTaskDao taskDao = new AddTaskDao();
                taskDao.id_addtask = cursor.getString(cursor.getColumnIndex("id_addtask"));
                taskDao.task_name = cursor.getString(cursor.getColumnIndex("task_name"));
                taskDao.task_desc = cursor.getString(cursor.getColumnIndex("task_desc"));
                taskDao.task_date = cursor.getString(cursor.getColumnIndex("task_date"));
                taskDao.task_time = cursor.getString(cursor.getColumnIndex("task_time"));
                taskDao.task_status = cursor.getString(cursor.getColumnIndex("task_status"));
                taskDao.task_alarm = cursor.getString(cursor.getColumnIndex("task_alarm"));
                addTaskDao.add(taskDao);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (database.isOpen())
                database.close();
        }

        return addTaskDao;

    }


    /**
     * Fills a single DAO from the row whose id equals EditID, which is concatenated into the SQL
     * as an int. With no match, every field stays null. If several rows matched, the last one read
     * would win.
     */
    public AddTaskDao getAllTaskEdit(int EditID) {

        SQLiteDatabase database = DatabaseHelper.openDataBase();
        AddTaskDao taskDao = new AddTaskDao();
        Cursor cursor;
        try {
            cursor = database.rawQuery("SELECT *FROM addtask where id_addtask=" + EditID, null);

            // Each pass overwrites the same DAO rather than adding a new one.
            while (cursor.moveToNext()) {

                taskDao.id_addtask = cursor.getString(cursor.getColumnIndex("id_addtask"));
                taskDao.task_name = cursor.getString(cursor.getColumnIndex("task_name"));
                taskDao.task_desc = cursor.getString(cursor.getColumnIndex("task_desc"));
                taskDao.task_date = cursor.getString(cursor.getColumnIndex("task_date"));
                taskDao.task_time = cursor.getString(cursor.getColumnIndex("task_time"));
                taskDao.task_status = cursor.getString(cursor.getColumnIndex("task_status"));
                taskDao.task_alarm = cursor.getString(cursor.getColumnIndex("task_alarm"));
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (database.isOpen())
                database.close();
        }

        return taskDao;

    }

    /**
     * Updates the row whose id is id2. The return value comes from addTaskDao.id_addtask, not from
     * id2. For example, id2 = 5 with id_addtask "5" returns 5. When id_addtask is null or not
     * numeric, the parse throws after the update has already run, and 0 is returned.
     */
    public int updateAllTaskRecord(AddTaskDao addTaskDao, int id2) {
        SQLiteDatabase sqLiteDatabase = null;
        int updatedId = 0;
        String query = "update addtask set task_name= ?, task_desc = ?, task_date= ?, task_time = ?, task_status = ?, task_alarm = ? where id_addtask = ?";
        // Argument order must match the placeholders: six column values, then the id for the WHERE
        // clause.
        Object[] args = new Object[]{addTaskDao.task_name, addTaskDao.task_desc, addTaskDao.task_date,
                addTaskDao.task_time, addTaskDao.task_status, addTaskDao.task_alarm, String.valueOf(id2)};

        try {
            sqLiteDatabase = DatabaseHelper.openDataBase();
            sqLiteDatabase.execSQL(query, args);
            updatedId = Integer.parseInt(addTaskDao.id_addtask);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            // Called even when openDataBase threw and the local handle is still null.
            DatabaseHelper.closedatabase();
        }
        return updatedId;

    }


    /**
     * Deletes the row whose id is del_addtask. Nothing is returned, and a missing id simply
     * deletes nothing.
     */
    public void deleteFromAllTask(String del_addtask) {
        // Parsed outside the try, so a non-numeric argument throws NumberFormatException to the
        // caller before any database work. Parsing also keeps the concatenated SQL limited to an
        // integer.
        int delete = Integer.parseInt(del_addtask);
        SQLiteDatabase sqLiteDatabase = null;
        String query = "delete from addtask where id_addtask= " + delete;

        try {

            sqLiteDatabase = DatabaseHelper.openDataBase();
            sqLiteDatabase.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }

            DatabaseHelper.closedatabase();
        }
    }

    /**
     * Matches task_date exactly as stored text. The argument must use the same date format as the
     * stored values.
     */
    public ArrayList<AddTaskDao> getSearchTask(String taskDate) {

        SQLiteDatabase database = DatabaseHelper.openDataBase();
        ArrayList<AddTaskDao> addTaskDao = new ArrayList<>();
        Cursor cursor;
        try {
            cursor = database.rawQuery("SELECT *FROM addtask where task_date= ?", new String[]{taskDate});
            while (cursor.moveToNext()) {

                AddTaskDao taskDao = new AddTaskDao();
                taskDao.id_addtask = cursor.getString(cursor.getColumnIndex("id_addtask"));
                taskDao.task_name = cursor.getString(cursor.getColumnIndex("task_name"));
                taskDao.task_desc = cursor.getString(cursor.getColumnIndex("task_desc"));
                taskDao.task_date = cursor.getString(cursor.getColumnIndex("task_date"));
                taskDao.task_time = cursor.getString(cursor.getColumnIndex("task_time"));
                taskDao.task_status = cursor.getString(cursor.getColumnIndex("task_status"));
                taskDao.task_alarm = cursor.getString(cursor.getColumnIndex("task_alarm"));
                addTaskDao.add(taskDao);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (database.isOpen())
                database.close();
        }

        return addTaskDao;

    }

    /**
     * Returns the rows whose id equals taskId, bound as a parameter, so the list normally has zero
     * or one element.
     */
    public ArrayList<AddTaskDao> getNotificationTaskRecord(String taskId) {

        SQLiteDatabase database = DatabaseHelper.openDataBase();
        ArrayList<AddTaskDao> addTaskDao = new ArrayList<>();
        Cursor cursor;
        try {
            cursor = database.rawQuery("SELECT *FROM addtask where id_addtask= ?", new String[]{taskId});
            while (cursor.moveToNext()) {

                AddTaskDao taskDao = new AddTaskDao();
                taskDao.id_addtask = cursor.getString(cursor.getColumnIndex("id_addtask"));
                taskDao.task_name = cursor.getString(cursor.getColumnIndex("task_name"));
                taskDao.task_desc = cursor.getString(cursor.getColumnIndex("task_desc"));
                taskDao.task_date = cursor.getString(cursor.getColumnIndex("task_date"));
                taskDao.task_time = cursor.getString(cursor.getColumnIndex("task_time"));
                taskDao.task_status = cursor.getString(cursor.getColumnIndex("task_status"));
                taskDao.task_alarm = cursor.getString(cursor.getColumnIndex("task_alarm"));
                addTaskDao.add(taskDao);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (database.isOpen())
                database.close();
        }

        return addTaskDao;

    }

    /**
     * Same lookup as getNotificationTaskRecord, but returns one DAO. With no match, all of its
     * fields are null instead of the result being an empty list.
     */
    public AddTaskDao getDataWhereId(String taskId) {

        SQLiteDatabase database = DatabaseHelper.openDataBase();
        AddTaskDao taskDao = new AddTaskDao();
        Cursor cursor;
        try {

            cursor = database.rawQuery("SELECT *FROM addtask where id_addtask= ?", new String[]{taskId});
            while (cursor.moveToNext()) {

                taskDao.id_addtask = cursor.getString(cursor.getColumnIndex("id_addtask"));
                taskDao.task_name = cursor.getString(cursor.getColumnIndex("task_name"));
                taskDao.task_desc = cursor.getString(cursor.getColumnIndex("task_desc"));
                taskDao.task_date = cursor.getString(cursor.getColumnIndex("task_date"));
                taskDao.task_time = cursor.getString(cursor.getColumnIndex("task_time"));
                taskDao.task_status = cursor.getString(cursor.getColumnIndex("task_status"));
                taskDao.task_alarm = cursor.getString(cursor.getColumnIndex("task_alarm"));

            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (database.isOpen())
                database.close();
        }
        return taskDao;
    }

}
