/*
 * Static helpers shared across the app. Typed getters and setters persist values in the private
 * "bible" preferences, and lists are stored as Gson JSON. Other helpers read assets, style
 * TextView content with spans, and turn stored HTML links into callback clicks. The rest handle
 * dimensions, touch areas and version info, read flags from the JSON config stored under
 * APP_CONF_KEY, parse time strings, and deal with notification permission.
 */
package com.zensatia.lib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zensatia.bible.R;
import com.zensatia.bible.helper.DrawableImageGetter;
import com.zensatia.bible.model.Info;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import callback.ResultCallback;

public abstract class Utils {
    /**
     * Every save method writes through apply(), which persists asynchronously. The matching get
     * method on the same key sees the new value at once.
     */
    public static void saveInt(Context context, String key, int value) {
        context.getSharedPreferences("bible", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences("bible", Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        context.getSharedPreferences("bible", Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return context.getSharedPreferences("bible", Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences("bible", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences("bible", Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void saveList(Context context, String key, List values) {
        // A list is stored as one JSON string, so getList must read it back with Gson.
        String jsonStr = new Gson().toJson(values);
        context.getSharedPreferences("bible", Context.MODE_PRIVATE).edit().putString(key, jsonStr).apply();
    }

    public static List getList(Context context, String key, List defValue) {
        try {
            String jsonStr = context.getSharedPreferences("bible", Context.MODE_PRIVATE).getString(key, null);
            // Elements are always read back as strings, whatever type was saved. A missing key
            // gives a null string, fromJson then returns null, and defValue is used.
            Type type = new TypeToken<List<String>>() {}.getType();
            List values = new Gson().fromJson(jsonStr, type);
            return values != null ? values : defValue;
        } catch (Exception e) {
            // unreadable value: fall back to the default
        }
        return defValue;
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences("bible", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences("bible", Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    /**
     * Matches names to codes by position, so codes needs at least as many entries as names. A name
     * gets the label appended once, on the first saved code whose lowercase form is a substring of
     * its code. For example, a saved "ENG" matches a code "eng-kjv".
     */
    public static String[] getAudioBibleNames(Context context) {
        String[] names = context.getResources().getStringArray(R.array.audio_bible_names);
        String[] codes = context.getResources().getStringArray(R.array.audio_bible_codes);
        List<String> list = getList(context, "AUDIO_BIBLE_CODES_KEY", new ArrayList<String>());
        if (list.size() > 0) {
            for (int i = 0, len = names.length; i < len; ++i) {
                for (String code : list) {
                    if (codes[i].indexOf(code.toLowerCase(Locale.US)) > -1) {
                        names[i] += " + " + context.getString(R.string.label_available_in_exchange);
                        break;
                    }
                }
            }
        }
        return names;
    }

    /**
     * Display names of the bibles, in the order of R.array.pref_bibles_values.
     */
    public static String[] getBibleNames(Context context) {
        return context.getResources().getStringArray(R.array.pref_bibles);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() <= 0;
    }

    /**
     * The buffer is sized from available() and filled with one read, then decoded as UTF-8.
     * Returns null when the asset cannot be opened or read.
     */
    public static String readAsset(Context context, String assetPath) {
        AssetManager assets = context.getAssets();
        InputStream input;
        String text = null;

        try {
            input = assets.open(assetPath);

            int size = input.available();
            byte[] buffer = new byte[size];
            input.read(buffer);
            input.close();

            text = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * Tries this app's details screen first and falls back to the general applications screen when
     * no activity handles it. The outcome returns through onActivityResult with requestCode.
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + activity.getPackageName());
            intent.setData(uri);
            activity.startActivityForResult(intent, requestCode);
        }
        catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    // Replaces only the n-th (0-based) match of regex with replacement.
    public static String replaceNth(String str, String regex, String replacement, Integer n) {
        String result = str;
        for (int i=0; i<=n; i++) {
            if (str.contains(regex) && i != n) {
                result = result.replaceFirst(regex, "__TEMP_PATTERN__");
            }
            else if (str.contains(regex) && i == n) {
                result = result.replaceFirst(regex, replacement);
            }
        }
        return result.replaceAll("__TEMP_PATTERN__", regex);
    }

    /**
     * Case-insensitively colours every non-overlapping occurrence of subText and can also size it
     * or make it bold. If either string is null or empty, the text is set plain.
     */
    public static void highlightText(TextView textView, String fullText, String subText, int color, int fontSizePx, boolean strong) {
        if (fullText == null || fullText.length() == 0 || subText == null || subText.length() == 0) {
            textView.setText(fullText == null ? "" : fullText);
            return;
        }

        ArrayList<Integer> positions = new ArrayList<>();
        String tempText = fullText;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tempText);
        int pos = 0;
        for (;;) {
            // The index is relative to tempText, the still-unsearched tail. pos is that tail's
            // offset in fullText. For "Love and love" with "love": the first match is 0..4, the
            // tail becomes " and love" with pos 4, and the next match is 5+4..9+4 = 9..13.
            int adjStartIndex = tempText.toLowerCase().indexOf(subText.toLowerCase());
            if (adjStartIndex >= 0) {
                int adjEndIndex = adjStartIndex + subText.length();

                positions.add(adjStartIndex);
                tempText = tempText.substring(adjEndIndex);

                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                spannableStringBuilder.setSpan(foregroundColorSpan, adjStartIndex + pos, adjEndIndex + pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (fontSizePx > 0) {
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(fontSizePx);
                    spannableStringBuilder.setSpan(absoluteSizeSpan, adjStartIndex + pos, adjEndIndex + pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (strong) {
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    spannableStringBuilder.setSpan(styleSpan, adjStartIndex + pos, adjEndIndex + pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Advances past the match so the next tail-relative index maps back onto fullText.
                pos = pos + adjEndIndex;
            }
            else {
                // With no match, plain text is set and no spannable is used.
                if (positions.size() == 0) {
                    textView.setText(fullText);
                }
                else {
                    textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
                }
                break;
            }
        }
    }

    public static void setHtmlText(TextView textView, String html, final ResultCallback callback) {
        // DrawableImageGetter supplies the drawables for img tags.
        Spanned htmlText = Html.fromHtml(html, new DrawableImageGetter(textView.getContext()), null);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(htmlText);
        URLSpan[] urls = strBuilder.getSpans(0, htmlText.length(), URLSpan.class);
        // Every link is rerouted to the callback instead of its default URL handling.
        for(final URLSpan span : urls){
            replaceUrlSpan(strBuilder, span, callback);
        }
        textView.setText(strBuilder);
        // Without LinkMovementMethod, the clickable spans get no clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The ClickableSpan reuses the link's start, end and flags, and the URLSpan is removed so only
     * the callback receives the URL.
     */
    public static void replaceUrlSpan(SpannableStringBuilder strBuilder, final URLSpan span, final ResultCallback callback) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        final ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                callback.onResult(span.getURL());
            }};
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returned when the package cannot be found; getVersionCode returns 0 in that case.
        return "UnKnown";
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void expandTouchArea(Context context, final View bigView, final float sizeDp) {
        // Posted, so it runs after layout, when getHitRect gives real bounds in the parent's
        // coordinates.
        bigView.post(new Runnable() {
            @Override
            public void run() {
                if (bigView.getParent() instanceof View) {
                    View smallView = (View) bigView.getParent();
                    // For example, 10 dp at density 2 is 20 px, which grows a hit rect of
                    // 0,0,40,40 to -20,-20,60,60.
                    float sizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, context.getResources().getDisplayMetrics());
                    Rect rect = new Rect();
                    bigView.getHitRect(rect);
                    rect.left -= sizePx;
                    rect.top -= sizePx;
                    rect.right += sizePx;
                    rect.bottom += sizePx;
                    // A parent holds one TouchDelegate, so a later call for a sibling view
                    // replaces this one.
                    smallView.setTouchDelegate(new TouchDelegate(rect, bigView));
                }
            }
        });
    }

    /**
     * Draws checkBox's button drawable at sizeDp square.
     */
    public static void adjustCheckBox(Context context, CheckBox checkBox, float sizeDp) {
        int sizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, context.getResources().getDisplayMetrics());
        // getButtonDrawable and setLayerSize both need API level 23 or newer.
        LayerDrawable sized = new LayerDrawable(new Drawable[]{checkBox.getButtonDrawable()});
        sized.setLayerSize(0, sizePx, sizePx);
        checkBox.setButtonDrawable(sized);
    }

    public static float dpToPx(Context context, int size) {
        // Multiplies dp by the screen density, for example 8 dp at density 2.75 gives 22 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, context.getResources().getDisplayMetrics());
    }

    public static float pxToDp(Context context, int size) {
        float scale = context.getResources().getDisplayMetrics().density;
        // density-specific scale adjustments
        if (scale == 1.0) scale *= 4.0;
        else if (scale == 1.5) scale *= 2.66666666666666666666666666;
        else if (scale == 2.0) scale *= 2;
        // At density 2.0 the scale becomes 4, so 100 px gives 25. At density 3.0 it stays 3, so
        // 100 px gives about 33.3.
        return size / scale;
    }

    /**
     * Unwraps only one ContextWrapper level.
     */
    public static Context getBaseContext(Context context) {
        if (context instanceof ContextWrapper) {
            return ((ContextWrapper)context).getBaseContext();
        } else {
            return context;
        }
    }

    /**
     * Exact, case-sensitive match against the fixed array below. A null component gives false.
     */
    public static boolean isZenvitecComponent(String component) {
        for (String aComponent : zenvitecComponents) {
            if (aComponent.equals(component)) {
                return true;
            }
        }
        return false;
    }

    private static String[] zenvitecComponents = new String[] {
        "ZenvitecNI",
        "ZenvitecR"
    };

    /**
     * Same exact, case-sensitive lookup over its own two-entry array.
     */
    public static boolean isCoupangComponent(String component) {
        for (String aComponent : coupangComponents) {
            if (aComponent.equals(component)) {
                return true;
            }
        }
        return false;
    }

    private static String[] coupangComponents = new String[] {
        "Coupang",
        "CoupangSched"
    };

    /**
     * Returns use_event_sdk from the Info JSON stored under APP_CONF_KEY. A missing, empty or
     * unparsable value gives false.
     */
    public static boolean isEventSdkEnabled(Context context) {
        String serConfig = getString(context, "APP_CONF_KEY", "");
        try {
            if (!TextUtils.isEmpty(serConfig)) {
                Gson gson = new GsonBuilder().create();
                Info info = gson.fromJson(serConfig, Info.class);
                if (info != null) {
                    return info.use_event_sdk;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Falls back to the fixed package name when the config is missing or unparsable or its
     * event_package_name is empty.
     */
    public static String getEventPackageName(Context context) {
        try {
            String serConfig = getString(context, "APP_CONF_KEY", "");
            if (!TextUtils.isEmpty(serConfig)) {
                Gson gson = new GsonBuilder().create();
                Info info = gson.fromJson(serConfig, Info.class);
                if (info != null && !isEmpty(info.event_package_name)) {
                    return info.event_package_name;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "com.zensatia.rewardevent.bible";
    }

    /**
     * Reads "HH:MM:SS,mmm": "01:02:03,500" gives 3600 + 120 + 3 + 0.5 = 3723.5. Returns 0 when the
     * comma part or the three colon parts are missing. Non-numeric parts throw
     * NumberFormatException.
     */
    public static float parseTimeToSeconds(String time) {
        if (isEmpty(time)) return 0;
        String[] millisToMilliseconds = time.split(",");
        if (millisToMilliseconds == null || millisToMilliseconds.length < 2) return 0;
        String[] hoursToSeconds = millisToMilliseconds[0].split(":");
        if (hoursToSeconds == null || hoursToSeconds.length < 3) return 0;
        float milliseconds = Float.parseFloat(millisToMilliseconds[1]) / 1000.0f;
        float hours = Float.parseFloat(hoursToSeconds[0]) * 60.0f * 60.0f;
        float minutes = Float.parseFloat(hoursToSeconds[1]) * 60.0f;
        float seconds = Float.parseFloat(hoursToSeconds[2]);
        return hours + minutes + seconds + milliseconds;
    }

    /**
     * Keeps only ASCII letters, digits and underscore, then cuts the result to 40 characters.
     * "Read: John 3" becomes "ReadJohn3".
     */
    public static String sanitizeName(String name) {
        if (name == null) return "";
        name = name.replaceAll("[^a-zA-Z0-9_]", "");
        return name.length() > 40 ? name.substring(0, 40) : name;
    }

    public static void logAnalyticsEvent(Context context, String name) {
        if (name != null) {
            // Strips the same characters as sanitizeName but does not cut the length.
            name = name.replaceAll("[^a-zA-Z0-9_]", "");
            FirebaseAnalytics.getInstance(context).logEvent(name, null);
        }
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    // Notification permission request for Android 13+
    public static void requestNotificationPermission(final Activity activity) {
        final String[] permissions;
        // Below API 33 nothing is requested. The result arrives in onRequestPermissionsResult
        // under the fixed request code 5474.
        if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[]{
                Manifest.permission.ACCESS_NOTIFICATION_POLICY,
                Manifest.permission.POST_NOTIFICATIONS
            };
            ActivityCompat.requestPermissions(activity, permissions, 5474);
        }
    }

    public static boolean canPostNotifications(final Context context) {
        // The runtime permission is checked only when both the device and the app's target SDK are
        // at TIRAMISU or higher. Otherwise it returns true.
        if (Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT
            && Build.VERSION_CODES.TIRAMISU <= context.getApplicationInfo().targetSdkVersion)
        {
            return context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }
}
