/*
 * Keeps a context and a replaceable native-ad listener; setListener overwrites any earlier
 * listener.
 */
package app.ads.nativeads;

import android.content.Context;

public class AdListenerHolder {

    private final Context context;
    private NativeAdListener listener;

    public AdListenerHolder(Context context) {
        this.context = context;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }
}
