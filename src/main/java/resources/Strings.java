package resources;

import com.zensatia.bible.R;

/**
 * Strings of the alarm library, pointed at the app's R. optionContents is a string array.
 */
public final class Strings {
    public static final int defaultSoundTitle = R.string.wal_default_sound_title;
    public static final int soundLabel = R.string.wal_sound_label;
    public static final int optionTitle = R.string.wal_option_title;
    public static final int optionContents = R.array.wal_option_contents;
}
