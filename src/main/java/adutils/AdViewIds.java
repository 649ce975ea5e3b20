package adutils;

import com.zensatia.bible.R;

/**
 * View ids of the native-ad views.
 */
public class AdViewIds {
    /**
     * A view that passes its taps on to the ad view around it.
     */
    public static final int CLICK_FORWARDING = R.id.ad_click_forwarding;
}
