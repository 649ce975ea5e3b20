package resources;

import com.zensatia.bible.R;

/**
 * Layouts of the alarm library, pointed at the app's R.
 */
public final class Layouts {
    public static final int soundPickerDialog = R.layout.wal_sound_picker_dialog;
    public static final int textPickerDialog = R.layout.wal_text_picker_dialog;
    public static final int listItem = R.layout.wal_list_item;
    public static final int alarmSetActivity = R.layout.wal_alarm_set_activity;
}
