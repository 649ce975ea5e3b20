/*
 * Singleton client for the quiz endpoints. Each fetch builds a fresh ApiRequest, replaces its
 * headers with the auth set from buildAuthParams, and wraps the caller's callback so that a
 * successful JSON string is turned into a model with Gson before it is forwarded. buildAuthParams
 * reads the app's signing certificate through context, so context must be assigned before any
 * fetch.
 */
package app.quiz.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.google.gson.Gson;
import com.zensatia.rewardevent.control.model.QuizDetailListRes;
import com.zensatia.rewardevent.control.model.SdkApp;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class QuizApi {
    /**
     * Progress filter values; ALL maps to null, so getString() returns null for it.
     */
    public enum QuizStatus {
        ALL(null),
        READY("READY"),
        OPEN("OPEN"),
        FINISH("FINISH"),
        WAIT("WAIT");
        private String type;
        QuizStatus(String type) {
            this.type = type;
        }
        public String getString() {
            return type;
        }
    }

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls share
     * one instance.
     */
    public static QuizApi instance;
    public Context context = null;

    public String deviceId = "";

    public static String baseUrl = "https://quiz.example";
    public String packageName = "com.zensatia.rewardevent";

    public synchronized static QuizApi getInstance() {
        if (instance == null) {
            instance = new QuizApi();
        }
        return instance;
    }

    /**
     * Returns null instead of throwing when Gson cannot parse the text.
     */
    public final Object fromJson(String json, Class type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Produces the W_BUNDLE, W_TS and W_TOKEN headers. The token is the uppercase hex SHA-256 of
     * the certificate fingerprint, followed by "||" and the current millisecond timestamp. The
     * same timestamp is sent in W_TS.
     */
    public final HashMap buildAuthParams() {
        long timestamp = System.currentTimeMillis();
        String timestampStr = Long.toString(timestamp);

        // colon separated SHA fingerprint of the first signing certificate that can be hashed
        String sigInfo = null;
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo != null) {
            for (Signature signature : packageInfo.signatures) {
                try {
                    MessageDigest shaDigest = MessageDigest.getInstance("SHA");
                    shaDigest.update(signature.toByteArray());
                    byte[] shaBytes = shaDigest.digest();
                    StringBuffer hexBuffer = new StringBuffer();
                    for (byte b : shaBytes) {
                        // Adding 256 forces three hex digits, and substring(1) drops the leading
                        // 1, which keeps a zero pad: byte 0x0A gives 266, then "10a", then "0a".
                        hexBuffer.append(Integer.toString((b & 0xff) + 256, 16).substring(1));
                    }
                    StringBuilder fingerprint = new StringBuilder(hexBuffer.toString().toUpperCase());
                    // Walks from the end and inserts a colon at every even position, so the
                    // indexes still to be visited are not shifted: "ABCD" gets a colon at 2 and
                    // becomes "AB:CD".
                    for (int pos = fingerprint.length() - 1; pos > 0; pos--) {
                        if (pos % 2 == 0) {
                            fingerprint.insert(pos, ":");
                        }
                    }
                    sigInfo = fingerprint.toString();
                    // Only the first certificate that hashes successfully is used.
                    break;
                } catch (NoSuchAlgorithmException e) {
                    Log.e("RES/KeyHelper", "Unable to get MessageDigest. signature=" + signature + " " + e);
                }
            }
        }
        sigInfo += "||" + timestamp;

        MessageDigest messageDigest = null;
        byte[] dataBytes = new byte[0];
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            // ISO-8859-1 maps each character to a single byte.
            dataBytes = sigInfo.getBytes("iso-8859-1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        messageDigest.update(dataBytes, 0, dataBytes.length);
        byte[] sigByte = messageDigest.digest();

        StringBuilder keyBuilder = new StringBuilder();
        for (byte b : sigByte) {
            // Masking after the unsigned shift gives the high nibble even for negative bytes. The
            // do-while runs twice, first with the high nibble and then with the low one. For byte
            // 0x3F it appends '3' and then 'f', which is later uppercased to "3F".
            int high = (b >>> 4) & 0x0F;
            int loop = 0;
            do {
                int half = (high >= 0 && high <= 9) ? ('0' + high) : ('a' + high - 10);
                keyBuilder.append((char) half);
                high = b & 0x0F;
            } while (loop++ < 1);
        }
        sigInfo = keyBuilder.toString().toUpperCase();
        sigInfo = sigInfo.toUpperCase();

        HashMap authMap = new HashMap();
        authMap.put("W_BUNDLE", packageName);
        authMap.put("W_TS", timestampStr);
        authMap.put("W_TOKEN", sigInfo);
        return authMap;
    }

    /**
     * Double-brace initialization: an anonymous HashMap subclass whose instance initializer puts
     * the single entry. Callers then add further entries to the map.
     */
    public final HashMap createSingleParam(final String key, final String value) {
        HashMap params = new HashMap() {
            {
                put(key, value);
            }
        };
        return params;
    }

    public void fetchAppInfo(ResultCallback callback) {
        String urlString = baseUrl + "/sdk/app";
        ApiRequest request = new ApiRequest(urlString);
        HashMap authMap = buildAuthParams();
        // Clearing first makes the auth set the only headers on the request.
        request.headers.clear();
        request.headers.putAll(authMap);
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(Object result, ResultStatus status) {
                String resultJson = (String) result;
                SdkApp res = null;
                if (resultJson != null && status == ResultStatus.SUCCESS) {
                    res = (SdkApp) fromJson(resultJson, SdkApp.class);
                }
                // Forwards null on any non-success status or unparsable body, so callers must
                // check the result as well as the status.
                callback.onResult(res, status);
            }
        };
        request.jsonBody = null;
        request.send(resultCallback, null);
    }

    public final void fetchQuizList(ResultCallback callback, String status, int pageIdx, int pageSize) {
        String urlString = baseUrl + "/sdk/quizzes";
        // Query parameters are the progress filter, the page index and size as decimal strings,
        // and deviceId.
        HashMap params = createSingleParam("progress", status);
        params.put("page", String.valueOf(pageIdx));
        params.put("size", String.valueOf(pageSize));
        params.put("deviceId", (String) deviceId);
        ApiRequest request = new ApiRequest(urlString);
        HashMap authMap = buildAuthParams();
        request.headers.clear();
        request.headers.putAll(authMap);
        ResultCallback cb = new ResultCallback() {
            @Override
            public void onResult(Object result, ResultStatus status) {
                String resultJson = (String) result;
                QuizDetailListRes res = null;
                if (resultJson != null && status == ResultStatus.SUCCESS) {
                    res = (QuizDetailListRes) fromJson(resultJson, QuizDetailListRes.class);
                }
                callback.onResult(res, status);
            }
        };
        request.jsonBody = null;
        // Unlike fetchAppInfo, this passes the parameter map to send.
        request.send(cb, params);
    }
}
