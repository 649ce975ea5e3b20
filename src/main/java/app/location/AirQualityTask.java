/*
 * Fetches a feed reply for one place in the background and passes the parsed FeedResponse to a
 * ResultCallback. doInBackground resolves a point through a newly forced AddressResolver when none
 * was given. Unless setSkipLocal(true) was called, it serves a cached reply under an hour old.
 * Otherwise it builds a query from the point's coordinates and address parts, requests it, and
 * stores the raw reply in the preference cache. onPostExecute parses the string in onResponse,
 * which reports null for an empty or unparseable reply.
 */
package app.location;

import common.BaseTask;
import model.AddressPoint;
import model.FeedResponse;
import model.LocalCache;
import callback.ResultCallback;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zensatia.lib.utils.Utils;

import java.net.URLEncoder;

public class AirQualityTask extends BaseTask {

	private Context 		__context;
	private String 			__baseUrl;
	private String 			__path;

	private ResultCallback	__listener;
	private AddressPoint    __point;
	private AddressResolver __resolver;
	/**
	 * When true, the cache is not read, but fresh replies are still saved to it.
	 */
	private boolean		    __skipLocal = false;

	private volatile boolean running = false;

    public AirQualityTask(Context context, String baseUrl, AddressPoint point, String path, ResultCallback listener) {
		super(null, null);
		__context = context;
		__baseUrl = baseUrl;
		__path = path;
		__point = point;
		__listener = listener;
	}

	/**
	 * URL-encodes a query value as UTF-8, returning it unchanged if encoding throws.
	 */
	private String enc(String s) {
	    try {
	        return URLEncoder.encode(s, "utf-8");
        } catch(Exception ex) {
        }
	    return s;
    }

	/**
	 * Returns the reply cached under "LOCAL_RESPONSE_DATA" for this place and path when it is
	 * younger than an hour, else null. Older entries are dropped from the cache, and an
	 * unparseable value is replaced by an empty LocalCache.
	 */
	private FeedResponse loadLocalData(AddressPoint point, String path) {
	    if(point == null) return null;
		String data = Utils.getString(__context, "LOCAL_RESPONSE_DATA", "");
		Gson gson = new GsonBuilder().create();
		LocalCache lc;
		try {
			lc = gson.fromJson(data, LocalCache.class);
		} catch(Exception ex) {
			Utils.saveString(__context, "LOCAL_RESPONSE_DATA", gson.toJson(new LocalCache()));
			return null;
		}
		LocalCache lc_new = new LocalCache();
		if(lc == null) {
			return null;
		}
		// Reading also prunes: the cache is rewritten without expired entries. When several live
		// entries match, the last one in the list wins.
		FeedResponse found = null;
		for(LocalCache.Entry e : lc.entries) {
		    if(System.currentTimeMillis() - e.time >= 60*60*1000) continue;
		    if(e.matches(point, path)) found = e.response;
		    lc_new.entries.add(e);
		}

		Utils.saveString(__context, "LOCAL_RESPONSE_DATA", gson.toJson(lc_new));
		return found;
	}

	/**
	 * Keeps a reply in the cache in place of the one before for the same place and path.
	 */
	private void saveLocalData(AddressPoint point, String path, String result) {
		Gson gson = new GsonBuilder().create();
		// A reply that Gson parses to null is not cached. A malformed one throws up to
		// fetchAirData's catch, which still returns res because res was assigned before saving.
		FeedResponse response = gson.fromJson(result, FeedResponse.class);
		if(response == null) return;
		LocalCache lc = gson.fromJson(Utils.getString(__context, "LOCAL_RESPONSE_DATA", ""), LocalCache.class);
		if(lc == null) lc = new LocalCache();
		LocalCache.Entry entry = new LocalCache.Entry();
		entry.point = point;
		entry.path = path;
		entry.response = response;
		entry.time = System.currentTimeMillis();
		// Removes earlier entries for the same place and path from back to front, so the remaining
		// indexes stay valid during removal.
		for(int i = lc.entries.size() - 1; i >= 0; i--) {
			if(lc.entries.get(i).matches(point, path)) lc.entries.remove(i);
		}
		lc.entries.add(entry);
		Utils.saveString(__context, "LOCAL_RESPONSE_DATA", gson.toJson(lc));
	}


	@Override
	protected void onResponse(String result) {
		if(Utils.isEmpty(result)) {
			if (__listener != null) {
				__listener.onResult(null);
			}
			return;
		}
		try {
			Gson gson = new GsonBuilder().create();
			FeedResponse atm = gson.fromJson(result, FeedResponse.class);

			// Cancellation only suppresses the success report; the null reports for empty or
			// failed replies are sent regardless.
			if(!isCancelled()) {
				if (__listener != null) {
					__listener.onResult(atm);
				}
			}
		} catch(Exception ex) {
			ex.printStackTrace();
			if (__listener != null) {
				__listener.onResult(null);
			}
		}
		super.onResponse(result);
	}

	protected String fetchAirData(String... strings) {
		String res = "";
		try {
			// With no point given, the current point is geocoded here on the background thread.
			if (__point == null) {
                if (__resolver == null) {
                    __resolver = AddressResolver.getInstanceForced(__context, true);
                }
                __point = __resolver.currentPoint();
			}
			if (!__skipLocal) {
				FeedResponse local = loadLocalData(__point, __path);
				// The cached reply is reserialized so that onResponse parses it the same way as a
				// network reply.
				if (local != null) return new GsonBuilder().create().toJson(local);
			}
			String country = __point.country;
			String admin = __point.adminArea;
			String locality = __point.subLocality;

			// Missing parts are sent as the literal "empty". The area goes in the locality
			// parameter and the sub-locality in sub_locality, so a point with a null area and
			// sub-locality X sends locality=empty and sub_locality=X.
			if(TextUtils.isEmpty(country)) country = "empty";
			if(TextUtils.isEmpty(__point.adminArea)) admin = "empty";
			if(TextUtils.isEmpty(__point.subLocality)) locality = "empty";

			String params = "?lat=" + enc("" + __point.latitude) +
					"&lng=" + enc("" + __point.longitude) +
					"&country=" + enc(country) +
					"&locality=" + enc(admin) +
					"&sub_locality=" + enc(locality) +
					"&need_yesterday=true";

			// request comes from BaseTask; the raw reply is stored in the cache before being
			// returned.
			res = request(__baseUrl + __path + params);
			saveLocalData(__point, __path, res);
		} catch(Exception e) {
			//ignore
		}
        return res;
	}

	public void setSkipLocal(boolean b) {
		__skipLocal = b;
	}

	
	@Override
	protected Object doInBackground(Object[] arg0) {
		// The execute arguments are forwarded, but fetchAirData builds its URL from the fields
		// alone.
		return fetchAirData((String[]) arg0);
	}
	
	
	@Override
	protected void onPostExecute(Object result) {
		onResponse((String) result);
	}
	
	@Override
    protected void onPreExecute() {
        super.onPreExecute();
        running = false;
    }
	
	
	
}
