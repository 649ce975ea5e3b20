/*
 * Holds a server app-configuration response: a status code, a description, a region list and
 * key/value properties, with helpers that read typed settings from the properties. Every typed
 * getter goes through getProperty, which scans the list in order and returns the value of the
 * first matching key, or null when the list or key is missing. Flags count as on only for the
 * exact value "1", numbers fall back to 0 when absent or unparseable, and texts fall back to a
 * fixed default.
 */
package com.zensatia.rewardevent.control.model;

import android.text.TextUtils;

import java.util.ArrayList;

public class SdkApp {
    /**
     * Defaults to "200", so an object whose code is never set reports success.
     */
    public String code = "200";
    public String description = null;

    public String _id = null;
    public String name = null;
    public ArrayList<String> allowRegions = null;
    public ArrayList<Property> properties = null;

    public class Property {
        public String key = null;
        public String value = null;
    }

    // 서버 오직 오케이 있어야 접속 성공.
    public boolean isSuccess() {
        return "200".equals(code);
    }

    /**
     * Code "422" splits into two cases by description: "--" means an unknown region, and any other
     * description means the region is refused.
     */
    public boolean isRegionNotAllowed() {
        return !isRegionAllowed() && !"--".equals(description);
    }

    public boolean isRegionUnknown() {
        return !isRegionAllowed() && "--".equals(description);
    }

    public boolean isRegionAllowed() {
        return !("422".equals(code));
    }

    private static final String KEY_EVENT_ENABLED = "EVENT_ENABLED";
    public boolean isEventEnabled() {
        return checkEnabled(KEY_EVENT_ENABLED);
    }

    private static final String KEY_WINNER_NOTI_ENABLED = "WINNER_NOTI_ENABLED";
    public boolean isWinnerNotiEnabled() {
        return checkEnabled(KEY_WINNER_NOTI_ENABLED);
    }

    private boolean checkEnabled(String key) {
        String value = getProperty(key);
        return "1".equals(value);
    }

    private static final String KEY_AUTO_POINT_DURATION = "AUTO_POINT_DURATION";
    private static final String KEY_AUTO_POINT_UNIT = "AUTO_POINT_UNIT";

    public int getAutoPointDuration() {
        return checkIntValue(KEY_AUTO_POINT_DURATION);
    }

    public int getAutoPointUnit() {
        return checkIntValue(KEY_AUTO_POINT_UNIT);
    }

    /**
     * Both values must be positive; for example, a duration of 30 with a unit of 0 leaves auto
     * points off.
     */
    public boolean isAutoPointEnabled() {
        return getAutoPointDuration() > 0 && getAutoPointUnit() > 0;
    }

    private static final String KEY_COUPANG_AD_DURATION = "COUPANG_AD_DURATION";

    public int getCoupangAdDuration() {
        if (properties == null) {
            return 0;
        }
        String value = getProperty(KEY_COUPANG_AD_DURATION);
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public boolean isCoupangAdEnabled() {
        return getCoupangAdDuration() > 0;
    }

    private static final String KEY_EVENT_TITLE_TEXT = "EVENT_TITLE_TEXT";
    private static final String KEY_INIT_GUIDE_TEXT = "INIT_GUIDE_TEXT";
    private static final String TEXT_DEFAULT = "응모 이벤트";

    public String getEventTitleText() {
        return checkText(KEY_EVENT_TITLE_TEXT);
    }

    public String getInitGuideText() {
        return checkText(KEY_INIT_GUIDE_TEXT);
    }

    private static final String KEY_PRIVACY_TERMS_LINK = "PRIVACY_TERMS_LINK";

    public String getPrivacyTermsLink() {
        return getProperty(KEY_PRIVACY_TERMS_LINK);
    }

    private String checkText(String key) {

        String value = getProperty(key);
        if (!TextUtils.isEmpty(value)) {
            value = value.replace("\\n", "\n");
        }
        // A literal backslash-n in the stored text becomes a real line break; a null or empty
        // value yields TEXT_DEFAULT.
        return TextUtils.isEmpty(value) ? TEXT_DEFAULT : value;
    }

    private int checkIntValue(String key) {
        int ival = 0;
        String sval;
        if (properties == null) {
            return ival;
        }
        sval = getProperty(key);
        if (sval != null) {
            // A non-numeric value such as "abc" is logged and the method returns 0, which the
            // enabled checks treat as off.
            try {
                ival = Integer.parseInt(sval);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ival;
    }

    private String getProperty(String key) {
        if (properties == null || TextUtils.isEmpty(key)) {
            return null;
        }
        for (Property p : properties) {
            // Duplicate keys resolve to the first entry in list order; entries with a null key
            // never match.
            if (key.equals(p.key)) {
                return p.value;
            }
        }
        return null;
    }
}
