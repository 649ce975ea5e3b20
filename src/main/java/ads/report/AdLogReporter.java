/*
 * Builds one slash-separated summary line about an ad request and writes it through AdLog at both
 * error and debug level. It gathers the app's package name and label, turns the check and
 * auto-finish flags and the value of d() into labels, and appends three integers from adData. Each
 * stage has its own try block, so a failure there keeps that stage's defaults instead of stopping
 * the log.
 */
package ads.report;

import ads.log.AdLog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.mmc.man.data.AdData;

public abstract class AdLogReporter {

    public static void logAdInfo(Context context, String apiModule, AdData adData, String checkValue, String autoFinish) {
        AdLog.init();

        String checkStr = "check";
        String backStr = "on";
        String adTypeStr = "none";
        String appName = "app";
        String packageName = "app";

        try {
            packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            // If this lookup throws, packageName is already set but appName stays "app".
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            if (AdLog.enabled) {
                e.printStackTrace();
            }
        }

        try {
            // Only the exact string "0" changes a flag; null or any other value keeps "check" and
            // "on".
            if ("0".equals(checkValue)) {
                checkStr = "uncheck";
            }
            if ("0".equals(autoFinish)) {
                backStr = "off";
            }

            // For example, d() returning "2" gives "inter", and any value outside "1" to "4"
            // leaves "none". A null adData throws here and is swallowed, which keeps "none" and
            // the flag labels already set.
            if ("1".equals(adData.d())) {
                adTypeStr = "banner";
            } else if ("2".equals(adData.d())) {
                adTypeStr = "inter";
            } else if ("3".equals(adData.d())) {
                adTypeStr = "ending";
            } else if ("4".equals(adData.d())) {
                adTypeStr = "movie";
            }
        } catch (Exception e) {

        }

        try {
            int d = 0;
            int dm = 0;
            int em = 0;
            // Without adData the three integers are logged as 0 0 0, and the apimodule and adtype
            // fields as null.
            if (adData != null) {
                d = adData.w();
                dm = adData.u();
                em = adData.A();
            }
            AdLog.error(apiModule + " / " + appName + " / " + packageName + " / 3.0.0 / 20230919 / 19 / 33 / apimodule " + (adData != null ? adData.e() : null) + " / adtype " + (adData != null ? adData.d() : null) + " " + adTypeStr + " / back " + checkStr + " / " + "autofinish " + backStr + " / " + d + " " + dm + " " + em);
            AdLog.debug(apiModule + " / " + appName + " / " + packageName + " / 3.0.0 / 20230919 / 19 / 33 / apimodule " + (adData != null ? adData.e() : null) + " / adtype " + (adData != null ? adData.d() : null) + " " + adTypeStr + " / back " + checkStr + " / " + "autofinish " + backStr + " / " + d + " " + dm + " " + em);
        } catch (Exception exception) {
            // Fallback line that leaves out the apimodule, autofinish and integer fields.
            AdLog.error(apiModule + " / " + appName + " / " + packageName + " / 3.0.0 / 20230919 / 19 / 33 / back " + checkStr + " / " + "adtype " + adData.d() + " " + adTypeStr);
            AdLog.debug(apiModule + " / " + appName + " / " + packageName + " / 3.0.0 / 20230919 / 19 / 33 / back " + checkStr + " / " + "adtype " + adData.d() + " " + adTypeStr);
        }
    }
}
