/*
 * Turns coordinates into an AddressPoint holding country, area, sub-locality, street and a joined
 * fullAddress. reverseGeocode asks the platform Geocoder first. When the Geocoder throws or
 * returns nothing, nearestPoint picks the closest entry of a point list parsed from a bundled JSON
 * asset, and searchPoints matches names against that same list. Coordinates come from the
 * LocationService singleton, which initialize fetches on every construction. currentPoint and
 * fetchAddressAsync fall back to saved and fixed coordinates, fetchAddressAsync doing its work on
 * a thread pool. One shared instance is kept, and a static timer asks for fresh locations when the
 * context is a MainActivity.
 */
package app.location;

import common.CountryUtils;
import common.TwoStepTask;
import model.AddressPoint;
import model.PointList;
import callback.ResultCallback;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zensatia.bible.activities.MainActivity;
import com.zensatia.lib.utils.RepeatingTimer;
import com.zensatia.lib.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class AddressResolver {

    private static AddressResolver  instance = null;
    /**
     * Static, so every construction replaces the context seen by all code here, including the
     * timer's runnable, which casts it to Activity.
     */
    private static Context          __context = null;
    /**
     * Static, so it outlives any single instance: a later construction finds it set and only
     * fetches the last location once instead of starting another timer.
     */
    private static RepeatingTimer   refresh_timer = null;

    private Geocoder 		geocoder;
    private LocationService __service;
    /**
     * Parsed asset points read by nearestPoint and searchPoints; replaced whenever initialize
     * runs, including from reverseGeocode.
     */
    private PointList		__points;


    /**
     * Each construction reloads the asset and re-acquires the location service, so getInstance is
     * the way to reuse one resolver.
     */
    public AddressResolver(Context context) {
        this.__context = context;
        initialize();
    }

    /**
     * Wraps both points in Location objects so that Location.distanceTo gives the distance in
     * meters; the provider names only label them.
     */
    private double distanceBetween(AddressPoint p1, AddressPoint p2) {
        Location locationA = new Location("A");
        Location locationB = new Location("B");
        locationA.setLatitude(p1.latitude);
        locationB.setLatitude(p2.latitude);
        locationA.setLongitude(p1.longitude);
        locationB.setLongitude(p2.longitude);
        return locationA.distanceTo(locationB);
    }

    /**
     * Builds the instance on the first call only. Contexts passed later are ignored until
     * getInstanceForced replaces the instance.
     */
    public static synchronized AddressResolver getInstance(Context context) {

        if(instance == null) {
            instance = new AddressResolver(context);
        }

        return instance;
    }

    /**
     * With force true it always builds a new instance, which reloads the asset and runs
     * startRefresh again.
     */
    public static synchronized AddressResolver getInstanceForced(Context context, boolean force) {
        if(force || instance == null) {
            instance = new AddressResolver(context);
        }
        return instance;
    }


	/**
	 * Reads the whole asset with one read sized by available(), decodes it as UTF-8 and parses it
	 * with Gson. Each fullAddress is split on spaces into area, sub-locality and street under a
	 * fixed country string. A shorter address keeps what was set before the index error is
	 * swallowed: "A B" sets adminArea A and subLocality B but no thoroughfare.
	 */
	private PointList loadPoints() {

		String json = "";
        try {
            InputStream is = __context.getResources().getAssets().open("addressPoint_kr.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        Gson gson = new GsonBuilder().create();
	    PointList points = gson.fromJson(json, PointList.class);
	    for(AddressPoint point : points.items) {
	    	String[] locs = point.fullAddress.split(" ");
	    	try {
	    		point.country = "대한민국";
	    		point.adminArea = locs[0];
	    		point.subLocality = locs[1];
	    		point.thoroughfare = locs[2];
	    	} catch (Exception ex) {
	    	}
	    }
	    return points;
    }

    /**
     * Order matters: the service and geocoder must exist before startRefresh uses the service, and
     * the points must be loaded before any lookup runs.
     */
    private void initialize( ) {
        this.__service = LocationService.getInstance(__context);
        this.geocoder = new Geocoder(__context, Locale.getDefault());
        this.__points = loadPoints();
        startRefresh();
    }


    /**
     * Only a MainActivity context drives refreshes, because fetchLastLocation needs an Activity.
     * When a timer already exists it asks for the last location once. Otherwise it starts a timer
     * with the runnable and an interval of 1800*1000 ms, that is 30 minutes.
     */
    private void startRefresh() {
        if(!(__context instanceof MainActivity)) {
            return;
        }

        if(refresh_timer != null) {
            __service.fetchLastLocation((Activity) __context, null);
        } else {
            cancelRefresh();
            refresh_timer = new RepeatingTimer();
            refresh_timer.start(new Runnable() {
                @Override
                public void run() {
                    __service.fetchLastLocation((Activity) __context, null);
                }
            }, 1800*1000);
        }
    }

    private void cancelRefresh() {
        if(refresh_timer != null) {
            refresh_timer.stop();
        }
        refresh_timer = null;
    }

    /**
     * Delegates to the service, which reads its cached location and falls back to the last value
     * it returned.
     */
    public double getLatitude() {
        return __service.getLatitude();
    }

    public double getLongitude() {
        return __service.getLongitude();
    }

    /**
     * Only points within 0.1 degree in both latitude and longitude are candidates, and the one
     * with the smallest distanceBetween wins. Returns null when nothing is that close, for example
     * when every point is 0.15 degree away in latitude.
     */
    private AddressPoint nearestPoint(double lat, double lon) {
        AddressPoint found = null;
        for(AddressPoint point : __points.items) {
            if(Math.abs(lat - point.latitude) < 0.1 && Math.abs(lon - point.longitude) < 0.1) {
                if (found == null || distanceBetween(new AddressPoint(lat, lon), point) < distanceBetween(new AddressPoint(lat, lon), found)) {
                    found = point;
                }
            }
        }
        return found;
    }

    /**
     * Geocodes on the calling thread. A null result is retried once at fixed coordinates, and that
     * retry can itself return null when neither the Geocoder nor the asset has a match there.
     */
    public AddressPoint currentPoint() {
        AddressPoint point = reverseGeocode(getLatitude(), getLongitude());
        if(point == null) {
            // fall back to the default coordinates
            point = reverseGeocode(37.558238, 126.977805);
        }
        return point;
    }

    /**
     * The first runnable of the TwoStepTask does the geocoding and the second hands the result to
     * the callback. The one-element array lets both anonymous runnables share the result, since
     * captured locals must be final. Fallback order: current coordinates, then the service's saved
     * location, then fixed coordinates.
     */
    public void fetchAddressAsync(final ResultCallback callback) {
        final AddressPoint[] _point = {null};
        // AsyncTask fetch
        TwoStepTask task = new TwoStepTask(__context, new Runnable() {
            @Override
            public void run() {
                _point[0] = reverseGeocode(getLatitude(), getLongitude());
                if(_point[0] == null) {
                    AddressPoint point = __service.loadSavedLocation();
                    if (point != null) {
                        _point[0] = reverseGeocode(point.latitude, point.longitude);
                    } else {
                        _point[0] = reverseGeocode(37.558238, 126.977805);
                    }
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.onResult(_point[0]);
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Asks the Geocoder for one result. An I/O failure or invalid coordinates fall back to
     * nearestPoint. An empty result first re-runs initialize, which re-fetches the service,
     * rebuilds the Geocoder and reloads the points. Otherwise the address parts are copied onto a
     * new point that keeps the requested coordinates.
     */
    public AddressPoint reverseGeocode(final double lat, final double lng) {

        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(lat, lng, 1);
        } catch(IOException e) {
            // try to find nearest point
            return nearestPoint(lat, lng);
        } catch(IllegalArgumentException e) {
            return nearestPoint(lat, lng);
        }

        if (addresses == null || addresses.size() == 0) {
            initialize();
            return nearestPoint(lat, lng);
        }

        Address address = addresses.get(0);

        AddressPoint point = new AddressPoint();
        point.latitude = lat;
        point.longitude = lng;

        point.country = address.getCountryName();
        point.adminArea = address.getAdminArea();
        point.subLocality = address.getSubLocality();
        point.thoroughfare = address.getThoroughfare(); // street or dong
        // save locality instead
        if(point.subLocality == null || point.subLocality.length() == 0) {
            point.subLocality = address.getLocality();
        }

        // The asset match on the sub-locality only supplies adminArea when the Geocoder gave none;
        // the search is run a second time to take its first item.
        PointList list = searchPoints(point.subLocality);
        if(point.adminArea == null && point.subLocality != null && list.items.size() > 0) {
            AddressPoint _point = searchPoints(point.subLocality).items.get(0);
            if(_point != null) {
                point.adminArea = _point.adminArea;
            }
        }

        String addr = "";
        // Korean addresses run from large to small. Others start with the country, then go from
        // small to large. A null part is left empty.
        if(CountryUtils.isKorea(point.country)) {
            addr = Objects.toString(point.adminArea, "") + " " + Objects.toString(point.subLocality, "") + " " + Objects.toString(point.thoroughfare, "");
        } else {
            addr = Objects.toString(point.country, "");
            addr += " ";
            addr += Objects.toString(point.thoroughfare, "");
            addr += " ";
            addr += Objects.toString(point.subLocality, "");
            addr += " ";
            addr += Objects.toString(point.adminArea, "");
        }
        // fullAddress is set only when at least one part is non-empty. With every part null the
        // Korean join gives two spaces and the other join gives three, and both leave fullAddress
        // unset.
        if(!TextUtils.isEmpty(addr.replace(" ", ""))) {
            point.fullAddress = addr;
        }

        return point;
    }

    /**
     * Goes through LocationService.getInstance, so each call also calls requestLocation: forced
     * when nothing is cached, and otherwise skipped when the last fix is under an hour old.
     */
    public LocationService getService() {
        return LocationService.getInstance(__context);
    }

    /**
     * Trims the name, splits it on spaces and keeps each point whose lower-cased fullAddress
     * contains every token, in any order. The tokens themselves are not lower-cased. For example,
     * "x y" matches only addresses containing both x and y.
     */
    public PointList searchPoints(String name) {
        if(Utils.isEmpty(name) ) return new PointList();
        name = name.trim();
        if(Utils.isEmpty(name)) return new PointList();
        PointList list = new PointList();
        for(int i = 0 ; i < __points.items.size() ; i++) {
            int cnt = 0;
            String[] tokens = name.split(" ");
            for(String token : tokens) {
                if (token.length() > 0 && __points.items.get(i).fullAddress.toLowerCase().contains(token)) {
                    cnt++;
                }
            }
            if(cnt >= tokens.length) {
                // Matches are clones split into parts with fullAddress cleared, so the bundled
                // list itself is not changed. Parts an address lacks are null.
                AddressPoint point = __points.items.get(i).clone();
                String[] locations = point.fullAddress.split(" ");
                point.country = "대한민국";
                point.adminArea = locations[0];
                point.subLocality = locations.length > 1 ? locations[1] : null;
                point.thoroughfare = locations.length > 2 ? locations[2] : null;
                point.fullAddress = "";
                list.items.add(point);
            }
        }
        return list;
    }

}
