/*
 * Reads and writes rows of the appointment table, copying each row to or from an AppointmentDao
 * whose fields match the columns one for one. An insert picks the next id as max(id_aptn) + 1 and
 * returns it. Updates and deletes find their row by id_aptn. The readers return either a list or
 * one object filled from the matching row. Each method opens the database through DatabaseHelper
 * on its own and closes the database, or for an insert only its statement, before returning, so no
 * state carries over between calls. Exceptions inside the try blocks are printed and swallowed,
 * which leaves 0, a partial list or an unfilled object.
 */
package com.galrabex.dailyplanner.bl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.galrabex.dailyplanner.classfle.AppointmentDao;
import com.galrabex.dailyplanner.database.DatabaseHelper;
import com.galrabex.dailyplanner.database.DictionaryEntry;

import java.util.ArrayList;

public class AppointmentBL {

    //---------insert into appointment ----------
    public int insertIntoAppointment(AppointmentDao appDao) {

        // For example, a highest id of 6 gives 7. An empty table makes max() yield no value, which
        // gives 1. If get returns null or no rows, AppId stays 0 and 0 is the id that gets bound.
        int AppId = 0;
        DictionaryEntry[][] data = DatabaseHelper.get("SELECT max(id_aptn) from appointment");
        if (data != null && data.length > 0) {
            if (data[0][0].value != null && !data[0][0].value.toString().equalsIgnoreCase("")) {
                // A max that is not integer text throws NumberFormatException here, before the try
                // block, so the exception reaches the caller.
                AppId = Integer.parseInt(data[0][0].value.toString()) + 1;
            } else
                AppId = 1;
        }
        // Only this compiled statement is closed in the finally block; the database handle from
        // openDataBase is not closed by this method.
        SQLiteStatement stmtInsert = DatabaseHelper.openDataBase().compileStatement("INSERT INTO appointment (id_aptn, name_aptn, mobile_aptn, location_aptn, date_aptn,time_aptn,desc_aptn,alarm_aptn) VALUES(?,?,?,?,?,?,?,?)");
        try {

            // Every value, the id included, is bound as text. bindString rejects a null argument
            // with IllegalArgumentException, so any null field in appDao ends in the catch and the
            // method returns 0.
            stmtInsert.bindString(1, "" + AppId);
            stmtInsert.bindString(2, appDao.name_aptn);
            stmtInsert.bindString(3, appDao.mobile_aptn);
            stmtInsert.bindString(4, appDao.location_aptn);
            stmtInsert.bindString(5, appDao.date_aptn);
            stmtInsert.bindString(6, appDao.time_aptn);
            stmtInsert.bindString(7, appDao.desc_aptn);
            stmtInsert.bindString(8, appDao.alarm_aptn);
            stmtInsert.executeInsert();
            // Logged at error level even though it marks a successful insert.
            Log.e("insert", "You have submitted sucessfully");
        } catch (Exception e) {
            e.printStackTrace();
            AppId = 0;
        } finally {
            stmtInsert.close();
        }
        // 0 when executeInsert failed.
        return AppId;
    }

    /**
     * Builds a new AppointmentDao for each row of the table, in the order the query returns them.
     * An empty table gives an empty list, never null.
     */
    public ArrayList<AppointmentDao> getAppointmentData() {
        SQLiteDatabase database = DatabaseHelper.openDataBase();
        Cursor cursor = null;
        ArrayList<AppointmentDao> appDao = new ArrayList<AppointmentDao>();
        String query = "SELECT *from appointment";
        try {
            cursor = database.rawQuery(query, null);
            // cursor.close below runs only when this loop finishes. If a read throws partway, the
            // rows already added are still returned.
            while (cursor.moveToNext()) {
                AppointmentDao appointmentDao = new AppointmentDao();
                // getColumnIndex gives -1 for a column the table lacks, which makes getString
                // throw and sends control to the catch.
                appointmentDao.id_aptn = cursor.getString(cursor.getColumnIndex("id_aptn"));
                appointmentDao.name_aptn = cursor.getString(cursor.getColumnIndex("name_aptn"));
                appointmentDao.mobile_aptn = cursor.getString(cursor.getColumnIndex("mobile_aptn"));
                appointmentDao.location_aptn = cursor.getString(cursor.getColumnIndex("location_aptn"));
                appointmentDao.date_aptn = cursor.getString(cursor.getColumnIndex("date_aptn"));
                appointmentDao.time_aptn = cursor.getString(cursor.getColumnIndex("time_aptn"));
                appointmentDao.desc_aptn = cursor.getString(cursor.getColumnIndex("desc_aptn"));
                appointmentDao.alarm_aptn = cursor.getString(cursor.getColumnIndex("alarm_aptn"));

                appDao.add(appointmentDao);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Runs whether or not the query succeeded, so the handle opened above is closed before
            // returning.
            if (database.isOpen()) {
                database.close();
            }
        }

        return appDao;
    }

    //---------deleteFromAppointment----------
    public void deleteFromAppointment(String id_aptn) {
        // Parsing first means only integer text is pasted into the SQL. A non-integer id throws
        // NumberFormatException here, outside the try block, so nothing is deleted and the caller
        // gets the exception.
        int id_appointment = Integer.parseInt(id_aptn);
        SQLiteDatabase sqLiteDatabase = null;

        String query = "delete from appointment where id_aptn= " + id_appointment;
        try {
            sqLiteDatabase = DatabaseHelper.openDataBase();
            sqLiteDatabase.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the handle it opened and then still calls DatabaseHelper.closedatabase.
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            //close database after all the subqueries
            DatabaseHelper.closedatabase();
        }
    }

    /**
     * record_id is bound as a parameter. The list is empty for an unknown id and holds one entry
     * per matching row.
     */
    public ArrayList<AppointmentDao> getNotificationAptRecord(String record_id) {
        SQLiteDatabase database = DatabaseHelper.openDataBase();
        Cursor cursor = null;

        ArrayList<AppointmentDao> appDao = new ArrayList<AppointmentDao>();
        String query = "SELECT *from appointment where id_aptn= ?";

        try {
            cursor = database.rawQuery(query, new String[]{record_id});
            while (cursor.moveToNext()) {
                AppointmentDao appointmentDao = new AppointmentDao();
                appointmentDao.id_aptn = cursor.getString(cursor.getColumnIndex("id_aptn"));
                appointmentDao.name_aptn = cursor.getString(cursor.getColumnIndex("name_aptn"));
                appointmentDao.mobile_aptn = cursor.getString(cursor.getColumnIndex("mobile_aptn"));
                appointmentDao.location_aptn = cursor.getString(cursor.getColumnIndex("location_aptn"));
                appointmentDao.date_aptn = cursor.getString(cursor.getColumnIndex("date_aptn"));
                appointmentDao.time_aptn = cursor.getString(cursor.getColumnIndex("time_aptn"));
                appointmentDao.desc_aptn = cursor.getString(cursor.getColumnIndex("desc_aptn"));
                appointmentDao.alarm_aptn = cursor.getString(cursor.getColumnIndex("alarm_aptn"));

                appDao.add(appointmentDao);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (database.isOpen()) {
                database.close();
            }
        }

        return appDao;
    }

    //---------updateAppointmntRecord----------
    public int updateAppointmntRecord(AppointmentDao appDao, int tag) {
        // Overwrites every column except id_aptn, taking the values from appDao, in the row whose
        // id_aptn equals tag.
        SQLiteDatabase sqLiteDatabase = null;
        int id = 0;
        String query = "update appointment set name_aptn=?"
                + ", mobile_aptn =?, location_aptn=?"
                +", date_aptn =?"
                +", time_aptn =?"
                +",desc_aptn =?"
                +",alarm_aptn =?"
                + " where id_aptn = ?";
        try {
            sqLiteDatabase = DatabaseHelper.openDataBase();
            sqLiteDatabase.execSQL(query, new Object[]{appDao.name_aptn, appDao.mobile_aptn, appDao.location_aptn,
                    appDao.date_aptn, appDao.time_aptn, appDao.desc_aptn, appDao.alarm_aptn, "" + tag});
            // The returned id comes from appDao.id_aptn, not from tag, and is set only after
            // execSQL succeeds. The result is 0 if the update throws, or if id_aptn is not integer
            // text, even though the update has already run in that case.
            id = Integer.parseInt(appDao.id_aptn);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            //close database after all the subqueries
            DatabaseHelper.closedatabase();
        }
        return id;
    }

    /**
     * Returns one appointment for an int id. Concatenating an int keeps the SQL text limited to a
     * number.
     */
    public AppointmentDao getAppointmentEditData(int getEdit_ID) {
        SQLiteDatabase database = DatabaseHelper.openDataBase();
        String query = "";
        Cursor cursor = null;
        AppointmentDao appointmentDao = new AppointmentDao();

        query = "SELECT *FROM appointment where id_aptn="
                + getEdit_ID ;

        try {
            cursor = database.rawQuery(query, null);

            // Each row overwrites the same object, so with several matches the last one wins. With
            // no match the caller gets a new AppointmentDao that no row has filled.
            while (cursor.moveToNext()) {

                appointmentDao.id_aptn = cursor.getString(cursor.getColumnIndex("id_aptn"));
                appointmentDao.name_aptn = cursor.getString(cursor.getColumnIndex("name_aptn"));
                appointmentDao.mobile_aptn = cursor.getString(cursor.getColumnIndex("mobile_aptn"));
                appointmentDao.location_aptn = cursor.getString(cursor.getColumnIndex("location_aptn"));
                appointmentDao.date_aptn = cursor.getString(cursor.getColumnIndex("date_aptn"));
                appointmentDao.time_aptn = cursor.getString(cursor.getColumnIndex("time_aptn"));
                appointmentDao.desc_aptn = cursor.getString(cursor.getColumnIndex("desc_aptn"));
                appointmentDao.alarm_aptn = cursor.getString(cursor.getColumnIndex("alarm_aptn"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database.isOpen()) {
                database.close();
            }

        }
        return appointmentDao;
    }

    /**
     * Performs the same single-row lookup as getAppointmentEditData, but the id is a bound string
     * parameter and is not parsed. For example, "5" matches the row with id 5.
     */
    public AppointmentDao getDataWhereId(String tag) {
        SQLiteDatabase database = DatabaseHelper.openDataBase();
        String query = "";
        Cursor cursor = null;
        AppointmentDao appointmentDao = new AppointmentDao();

        query = "SELECT *FROM appointment where id_aptn=?";

        try {
            cursor = database.rawQuery(query, new String[]{tag});

            while (cursor.moveToNext()) {

                appointmentDao.id_aptn = cursor.getString(cursor.getColumnIndex("id_aptn"));
                appointmentDao.name_aptn = cursor.getString(cursor.getColumnIndex("name_aptn"));
                appointmentDao.mobile_aptn = cursor.getString(cursor.getColumnIndex("mobile_aptn"));
                appointmentDao.location_aptn = cursor.getString(cursor.getColumnIndex("location_aptn"));
                appointmentDao.date_aptn = cursor.getString(cursor.getColumnIndex("date_aptn"));
                appointmentDao.time_aptn = cursor.getString(cursor.getColumnIndex("time_aptn"));
                appointmentDao.desc_aptn = cursor.getString(cursor.getColumnIndex("desc_aptn"));
                appointmentDao.alarm_aptn = cursor.getString(cursor.getColumnIndex("alarm_aptn"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database.isOpen()) {
                database.close();
            }

        }
        return appointmentDao;
    }
}
