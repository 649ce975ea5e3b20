/*
 * Each field holds the value of the R.id constant of the same wal_ name. A view looked up with
 * Ids.x is the one looked up with R.id.wal_x, and renaming or removing such an id in the layouts
 * stops this class from compiling.
 */
package resources;

import com.zensatia.bible.R;

/**
 * View ids of the alarm library's layouts, pointed at the app's R.
 */
public final class Ids {
    public static final int dialogRoot = R.id.wal_dialog_root;
    public static final int recyclerView = R.id.wal_recycler_view;
    public static final int title = R.id.wal_title;
    public static final int itemCheck = R.id.wal_item_check;
    public static final int itemTitle = R.id.wal_item_title;
    public static final int itemContainer = R.id.wal_item_container;
    public static final int itemSummary = R.id.wal_item_summary;
    public static final int alarmTime = R.id.wal_alarm_time;
    public static final int alarmDays = R.id.wal_alarm_days;
    public static final int alarmSound = R.id.wal_alarm_sound;
    public static final int alarmOption = R.id.wal_alarm_option;
    public static final int alarmSave = R.id.wal_alarm_save;
    public static final int alarmOff = R.id.wal_alarm_off;
}
