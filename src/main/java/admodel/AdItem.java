/*
 * Adds the host-list position to a native ad entry. parseList reads a response into these items,
 * taking one request id for all of them and the id, click URL, tracking URLs and position from
 * each ad.
 */
package admodel;

import ads.data.AdEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad with its place in the host's list.
 */
public class AdItem extends AdEntry {
    private int position;

    /**
     * Package-private, so outside code gets items only through parseList.
     */
    AdItem(String id, String requestId, String clickUrl, String[] trackingUrls, int position) {
        super(id, requestId, clickUrl, trackingUrls);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The ads of a response: {"request_id": "..", "ads": [{"id", "position", "click_url",
     * "tracking_urls": [..]}]}.
     */
    public static List parseList(String json) throws JSONException {
        JSONObject response = new JSONObject(json);
        String requestId = response.getString("request_id");
        JSONArray ads = response.getJSONArray("ads");
        List list = new ArrayList();
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            // The tracking URLs are optional; when absent, the ad gets an empty array rather than
            // null.
            JSONArray urls = ad.optJSONArray("tracking_urls");
            String[] trackingUrls = new String[urls != null ? urls.length() : 0];
            for (int j = 0; j < trackingUrls.length; j++) {
                trackingUrls[j] = urls.getString(j);
            }
            // id, click_url and position are required. A missing field in any ad throws, and the
            // whole list is lost.
            list.add(new AdItem(ad.getString("id"), requestId, ad.getString("click_url"), trackingUrls, ad.getInt("position")));
        }
        return list;
    }
}
