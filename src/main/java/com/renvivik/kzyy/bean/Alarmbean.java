/*
 * Response shape holding a status string and a list of alarm-clock items, each with date, name and
 * ID.
 */
package com.renvivik.kzyy.bean;

import java.util.List;

public class Alarmbean {
    public String status;
    public List<AlarmclockItem> Alarmclock;

    public class AlarmclockItem {
        public String Date;
        public String PName;
        public String ID;
    }
}
