/*
 * Serializable holder for one appointment: id, name, mobile, location, date, time, description and
 * alarm, all stored as strings.
 */
package com.galrabex.dailyplanner.classfle;

import java.io.Serializable;

public class AppointmentDao implements Serializable {

    public String id_aptn;

    public String name_aptn;
    public String mobile_aptn;
    public String location_aptn;
    public String date_aptn;
    public String time_aptn;
    public String desc_aptn;
    public String alarm_aptn;

    
}
