/*
 * Serializable holder for one addtask row. TaskBL copies each column into the same-named string
 * field.
 */
package com.galrabex.dailyplanner.classfle;

import java.io.Serializable;

public class AddTaskDao implements Serializable {

    public String id_addtask;

    public String task_name;
    public String task_desc;
    public String task_date;
    public String task_time;
    public String task_status;
    public String task_alarm;

    
}
