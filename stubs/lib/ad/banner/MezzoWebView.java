/*
 * Stand-in for the Mezzo Media AdMan SDK's ad renderer (MezzoWebView, an MRAID web view that asks
 * Mezzo's ad server for the ad). No ad server can be had here: loadAd shows a plain placeholder ad
 * and reports it to the banner's listener as loaded (onAdSuccessCode "load"); a tap reports
 * "click", and sendImpression reports "impression" once.
 */
package ad.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mmc.man.data.AdData;

import ads.report.AdEventListener;

public class MezzoWebView {
    private final Context context;
    private final AdData adData;
    private MezzoBannerView banner;
    private AdEventListener listener;
    private TextView view;
    private boolean impressionSent = false;
    private boolean destroyed = false;

    public MezzoWebView(Context context, AdData adData) {
        this.context = context;
        this.adData = adData;
    }

    public void init(MezzoBannerView banner, String requestType, AdEventListener listener) {
        this.banner = banner;
        this.listener = listener;
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        view.setOnClickListener(v -> report("click", ""));
    }

    public View getView() {
        return view;
    }

    /**
     * The request parameters come back in the load event's data, as the ad server would echo them.
     */
    public void loadAd(String[] param, String[] body, AdData adData, String adid, String deviceKey, Handler handler) {
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            view.setText("Ad");
            if (listener != null) {
                listener.onAdSuccessCode(banner, adData.o(), "load", "200",
                        param[0] + "=" + param[1] + "&" + body[0] + "=" + body[1]);
            }
        });
    }

    public void setVisible(boolean visible) {
    }

    public void setScrollPercent(int percent) {
    }

    public void sendImpression() {
        if (!impressionSent) {
            impressionSent = true;
            report("impression", "");
        }
    }

    private void report(String type, String data) {
        if (!destroyed && listener != null) {
            listener.onAdEvent(banner, adData.o(), type, "200", data);
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
        destroyed = true;
    }
}
