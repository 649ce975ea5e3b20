package resources;

import com.zensatia.bible.R;

/**
 * Styles of the alarm library, pointed at the app's R.
 */
public final class Styles {
    public static final int bottomSheetDialog = R.style.WalBottomSheetDialog;
}
