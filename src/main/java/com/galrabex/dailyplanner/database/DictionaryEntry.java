/*
 * One key/value cell. TaskBL reads query results as a two-dimensional array of these, indexed by
 * row then column.
 */
package com.galrabex.dailyplanner.database;

public class DictionaryEntry {
    public String key;
    public Object value;
}
