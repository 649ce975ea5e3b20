package resources;

import com.zensatia.bible.R;

/**
 * Colors of the alarm library's list rows, pointed at the app's R.
 */
public final class Colors {
    public static final int itemTitleSelected = R.color.wal_item_title_selected;
    public static final int itemTitle = R.color.wal_item_title;
}
