package resources;

import com.zensatia.bible.R;

/**
 * Raw resources of the alarm library, pointed at the app's R.
 */
public final class Raws {
    public static final int defaultAlarmSound = R.raw.wal_default_alarm;
}
