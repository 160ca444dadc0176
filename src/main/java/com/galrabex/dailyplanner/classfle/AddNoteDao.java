/*
 * Serializable holder for one note, with every field, the id included, kept as a string.
 */
package com.galrabex.dailyplanner.classfle;

import java.io.Serializable;

public class AddNoteDao implements Serializable {


    public String id_note;

    public String title_note;
    public String date_note;
    public String time_note;
    public String desc_note;
    public String alarm_note;

    
}
