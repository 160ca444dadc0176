/*
 * Directory and file name strings for a SQLite database file, both held as mutable statics.
 */
package com.galrabex.dailyplanner.database;

public class AppConstants {

    public static String DATABASE_PATH = "/data/data/com.galrabex.dailyplanner/";
    public static String DATABASE_NAME = "diaryplannerDataBase.sqlite";
}
