/*
 * Static ad helpers: one returns the milliseconds left in a cooldown that starts at a stored click
 * time, one installs a global ad theme built from resource constants, and one tests a string flag
 * on an ad view.
 */
package app.quiz.ui;

import android.content.Context;

import com.zenvitec.buzzad.benefit.presentation.BuzzAdTheme;
import com.zensatia.ads.mediation.AdManagerAdView;
import com.zensatia.rewardevent.control.model.SdkApp;

public abstract class BuzzAdHelper {
    public static boolean themeApplied;
    public static String adNetworkNames[] = new String[]{
            "ZenvitecNI", "ZenvitecR"
    };

    public static long getCoupangClickCooldownMillis(Context context) {
        long lastClickTime = context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).getLong("COUPANG_CLICK_TIME", 0L);
        long now = System.currentTimeMillis();
        SdkApp sdkApp = com.zensatia.rewardevent.RewardController.sdkApp;
        // The duration is in seconds, and 600 is used when no SDK app is loaded.
        long coupangDuration = sdkApp != null ? sdkApp.getCoupangAdDuration() : 600L;
        // Example: a click at 1,000,000 ms with a 600 s duration, checked at 1,300,000 ms, gives
        // 1,000,000 + 600,000 − 1,300,000 = 300,000 ms left.
        long cooldownMillis = (lastClickTime + coupangDuration * 1000) - now;
        return cooldownMillis >= 0 ? cooldownMillis : 0L;
    }

    public static void applyBuzzAdTheme() {
        BuzzAdTheme theme = new BuzzAdTheme();
        theme.participatedIcon(DrawableRes.participatedIcon);
        theme.ctaBackgroundSelector(DrawableRes.ctaBackgroundSelector);
        theme.rewardIcon(DrawableRes.rewardIcon);
        theme.ctaTextSize(DimenRes.ctaTextSize);
        theme.ctaTextColorSelector(ColorRes.ctaTextColorSelector);
        theme.colorPrimary(ColorRes.colorPrimary);
        theme.colorPrimaryLighter(ColorRes.colorPrimaryLighter);
        BuzzAdTheme.setGlobalTheme(theme);
    }

    public static boolean isCoupangView(AdManagerAdView adManagerAdView) {
        // Putting the literal first makes a null property yield false.
        return "1".equals(adManagerAdView.getProperty("coupang"));
    }
}
