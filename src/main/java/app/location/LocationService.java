/*
 * Keeps one device location for the app, cached in memory and as JSON in preferences under
 * SHARED_LOCATION_KEY, and supplies it as latitude and longitude. Fixes come from three places:
 * platform LocationManager updates, the fused provider's last location, and, when no provider is
 * enabled or permission is missing, a network lookup of the caller's city. Fixes from the first
 * two go through saveLocation, which ignores 0,0 and any fix older than the cached one, persists
 * the fix, and then stops all updates. A fixed default is seeded on construction when nothing is
 * stored, so the getters have a value from the start.
 */
package app.location;

import model.AddressPoint;
import model.AirResponse;
import network.FetchTask;
import callback.ResultCallback;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zensatia.lib.utils.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationService extends Service {


    /**
     * Any fix resets retryCount and is saved. saveLocation then removes this listener's updates
     * and those of the runnable wrappers, so updates stop after the first accepted fix.
     */
    private LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location loc) {
            retryCount = 0;
            saveLocation(loc);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    private final static String     SHARED_LOCATION_KEY = "SHARED_LOCATION_V1_KEY";
    private Context                 appContext = null;
    private static LocationService  instance = null;

    /**
     * Counts GPS update requests since the last fix; requestLocationUpdates uses it to decide when
     * to add the network provider.
     */
    private int                     retryCount = 0;
    /**
     * Static, so it is shared across instances; saveLocation and getCachedLocation read and write
     * it under lock.
     */
    private static Location         lastLocation = null;
    private Object                  lock = new Object();
    private FusedLocationProviderClient fusedClient;
    /**
     * Last values the getters returned. They are handed back when no cached location can be had,
     * and are 0.0 before any.
     */
    double												latitude;
    double												longitude;
    /**
     * The network lookup in flight; isFetchIdle checks it so that no new lookup starts while one
     * is running.
     */
    private FetchTask         pendingFetch;
    /**
     * Runnable wrappers registered with LocationManager. The copy-on-write list lets stopUpdates
     * iterate while other calls add to it.
     */
    private final List<LocationListener> wrappers = new CopyOnWriteArrayList<>();



    /**
     * The first call constructs the service. Each later call requests location, forced only when
     * nothing is cached, and otherwise skipped when the last fix is under an hour old.
     */
    public static synchronized LocationService getInstance(Context ctx) {
        if(instance == null) {
            instance = new LocationService(ctx);
        } else {
            instance.requestLocation(ctx, instance.getCachedLocation() == null);
        }

        return instance;
    }

    /**
     * Keeps the application context so the singleton holds no Activity. Seeding runs before the
     * forced request so that a location exists even if the request fails.
     */
    public LocationService(Context ctx) {
        this.appContext = ctx.getApplicationContext();
        seedDefaultLocation();
        try {
            // Any exception from the request is swallowed so that the fused client is still
            // created.
            requestLocation(this.appContext, true);
        } catch(Exception ex){
        }
        fusedClient = LocationServices.getFusedLocationProviderClient(appContext);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Time of the cached fix in ms. The seeded default and a location restored from preferences
     * both have time 0, so they always count as stale.
     */
    private long lastFixTime() {
        Location loc = getCachedLocation();
        if(loc != null) {
            return loc.getTime();
        }
        return 0;
    }

    /** Seeds a default location when nothing is cached yet. */
    private void seedDefaultLocation() {
        if (getCachedLocation() != null) {
            return;
        }
        Location def = new Location("acme");
        def.setLatitude(37.558238);
        def.setLongitude(126.977805);
        // Time 0 makes this stale for lastFixTime, and saveLocation accepts any real fix over it
        // because that fix is not older.
        def.setTime(0);
        saveLocation(def);
    }

    public void requestLocation(Context context, boolean force) {
        requestLocationUpdates(context, force, null);
    }

    /**
     * Unless forced, returns when the cached fix is under an hour old: a fix 30 minutes old
     * returns here, while one 61 minutes old continues. With no location manager, both providers
     * off, or either permission missing, it falls back to fetchFromNetwork, which runs the
     * runnable after a successful lookup.
     */
    public void requestLocationUpdates(Context context, boolean force, final Runnable runnable) {

        if(!force) {
        	if(lastFixTime() > System.currentTimeMillis() - 60*60*1000) return;
        }
				Context ctx = context.getApplicationContext();
        LocationManager locationManager = (LocationManager)
                ctx.getSystemService(Context.LOCATION_SERVICE);
        if(locationManager == null) { fetchFromNetwork(runnable); return; } // network fallback
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if(!gps_enabled && !network_enabled) { fetchFromNetwork(runnable); return; } // network fallback

        // request updates

        if (	ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // network fallback
            fetchFromNetwork(runnable);
            return;
        }

        LocationListener updatesListener = null;

        // With a runnable, a wrapper forwards every callback to the general listener and runs the
        // runnable after each fix; stopUpdates removes it too.
        if(runnable != null) {
            updatesListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location loc) {
                    listener.onLocationChanged(loc);
                    runnable.run();
                }

                @Override
                public void onProviderDisabled(String provider) {
                    listener.onProviderDisabled(provider);
                }

                @Override
                public void onProviderEnabled(String provider) {
                    listener.onProviderEnabled(provider);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    listener.onStatusChanged(provider, status, extras);
                }
            };
            wrappers.add(updatesListener);
        } else {
            // General listener
            updatesListener = listener;
        }

        // Each GPS request raises retryCount. With GPS on, the network provider is only added once
        // more than 3 GPS requests have passed without a fix, for example on the fourth request,
        // because a fix resets the count to 0. With GPS off, it is the only provider asked.
        if(gps_enabled) {
            retryCount ++;
            // Updates come at most every 60 s and 10 m and are delivered on the main looper, so
            // the calling thread needs no Looper.
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    60000,
                    10, // 10m
                    updatesListener, android.os.Looper.getMainLooper());
        }

        if(network_enabled && (retryCount > 3 || !gps_enabled)) {
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    60000,
                    10, // 10m
                    updatesListener, android.os.Looper.getMainLooper());
        }

    }

    /**
     * Drops 0,0 and any fix older than the cached one; a restored location with time 0 is replaced
     * by any timed fix. A persist failure is logged, but the fix still becomes lastLocation.
     * stopUpdates runs only for an accepted fix, outside the lock.
     */
    public void saveLocation(Location loc) {
        if(loc.getLatitude() == 0.0 && loc.getLongitude() == 0.0) return;
        synchronized (lock) {
            if(lastLocation != null && lastLocation.getTime() > loc.getTime()) {
                return;
            }
            // Gson
            try {
                Gson gson = new GsonBuilder().create();
                String data = gson.toJson(AddressPoint.fromLocation(loc));
                Utils.saveString(appContext, SHARED_LOCATION_KEY, data);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
            lastLocation = loc;
        }
        stopUpdates(appContext);
    }

    /**
     * Restores lastLocation from preferences on first use, with only latitude and longitude, so
     * its time is 0. Returns null when nothing is stored or the JSON cannot be read.
     */
    public Location getCachedLocation () {
        synchronized (lock) {
            if (lastLocation == null) {
                try {
                    Gson gson = new GsonBuilder().create();
                    String data = Utils.getString(appContext, SHARED_LOCATION_KEY, "");
                    if (Utils.isEmpty(data)) return null;
                    AddressPoint pt = gson.fromJson(data, AddressPoint.class);
                    lastLocation = new Location("acme");
                    lastLocation.setLatitude(pt.latitude);
                    lastLocation.setLongitude(pt.longitude);
                } catch(Exception ex) {
                    return null; //fail to load
                }
            }
            return lastLocation;
        }
    }

    private void requestIpLocation() {
        fetchFromNetwork(null);
    }

    /**
     * The default; the "bible" preference LOCATION_URL may name another server.
     */
    private static final String LOCATION_URL =
            "https://api.waqi.info/feed/here/?token=YOUR_WAQI_TOKEN";

    /**
     * Skips when a lookup is pending. The reply is read as an AirResponse, and its city geo pair,
     * latitude first, overwrites the cached location in place and in preferences. This bypasses
     * saveLocation, so the time is unchanged and updates are not stopped. Any failure, including a
     * null result, is logged, and the finally block clears pendingFetch.
     */
    private void fetchFromNetwork(final Runnable callback) {
        if(!isFetchIdle()) {
            return;
        }

				pendingFetch =  new FetchTask(Utils.getString(appContext, "LOCATION_URL", LOCATION_URL), new ResultCallback() {
					@Override
					public void onResult(Object _result) {
						String result = (String) _result;
						try {
							Gson gson = new Gson();
							String decoded = new String(result.getBytes(), "UTF-8").trim();
							AirResponse atm = gson.fromJson(decoded, AirResponse.class);
							if(lastLocation == null) {
								lastLocation = new Location("acme");
							}
							synchronized (lock) {
								Location location = lastLocation;
								// the city the server places the caller's IP address in
								location.setLatitude(atm.data.city.geo[0]);
								location.setLongitude(atm.data.city.geo[1]);
								Utils.saveString(appContext, SHARED_LOCATION_KEY, gson.toJson(AddressPoint.fromLocation(location)));
							}
							if(callback != null) {
								callback.run();
							}
						} catch(Exception ex) {
							ex.printStackTrace();
						} finally {
							pendingFetch = null;
						}
					}
				});


        // If the task cannot start, clearing pendingFetch lets the next call try again.
        try {
            pendingFetch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch(Exception ex) {
            pendingFetch = null;
        }
    }

	/**
	 * @return true if permission exist, otherwise false
	 */
	public boolean fetchLastLocation(Activity activity, final ResultCallback callback) {
		if (		ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			seedDefaultLocation();
			if(callback != null) {
			    callback.onResult(null);
			}
			return false;
		}
		fusedClient.getLastLocation()
				.addOnSuccessListener(activity, new OnSuccessListener<Location>() {
					@Override
					public void onSuccess(Location location) {
						// Got last known location. In some rare situations this can be null.
						if (location != null) {
							saveLocation(location);
							if(callback != null) {
								callback.onResult(location);
							}
						} else {
							if(callback != null) {
								callback.onResult(getLastKnownLocation());
							}
						}
					}
				})
				.addOnFailureListener(activity, new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						if(callback != null) {
							callback.onResult(getLastKnownLocation());
						}
					}
				});
		return true;
	}

    /**
     * Reads the stored JSON directly, bypassing the in-memory copy. Returns null when nothing is
     * stored or parsing fails.
     */
    public AddressPoint loadSavedLocation() {
        try {
            String data = Utils.getString(appContext, SHARED_LOCATION_KEY, "");
            if(Utils.isEmpty(data)) return null;
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(data, AddressPoint.class);
        } catch(Exception ex) {
        }
        return null;
    }

	/**
	 * Keeps and returns the previous value when no cached location exists.
	 */
	public double getLatitude() {
		Location loc = getCachedLocation();
        if(loc != null) {
            latitude = loc.getLatitude();
        }
		return latitude;
	}


    /**
     * With no provider enabled, starts an IP lookup and returns the current cache. With both
     * permissions, a cached location takes priority. The GPS provider's last fix is read only when
     * nothing is cached and network is also on. The network provider's last fix is read only when
     * nothing is cached and no GPS fix was taken. Each fix found goes through saveLocation, and
     * exceptions fall through to the cache.
     */
    public Location getLastKnownLocation() {
        try {
            LocationManager locationManager = (LocationManager)
                    appContext.getSystemService(Context.LOCATION_SERVICE);
            if(locationManager == null) {
                return getCachedLocation();
            }

            boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!gps_enabled && !network_enabled) {
                requestIpLocation(); // network fallback
            } else {
                if (	ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    Location net_loc = null, gps_loc = null;
                    if (gps_enabled) {
                        if(getCachedLocation() == null && network_enabled){
                            gps_loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        } else {
                            gps_loc = getCachedLocation();
                        }
                        if(gps_loc != null) {
                            saveLocation(gps_loc);
                        }
                    }
                    if (network_enabled && gps_loc == null) {
                        if(getCachedLocation() == null) {
                            net_loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        } else {
                            net_loc = getCachedLocation();
                        }

                        if(net_loc != null) {
                            saveLocation(net_loc);
                        }
                    }
                    // Prefers the network fix. Saving it again is accepted because its time is not
                    // older than the cached one.
                    Location found = net_loc != null ? net_loc : gps_loc;
                    if (found != null) {
                        saveLocation(found);
                        return found;
                    }
                }
            }
        } catch (Exception e) {
        }
        return getCachedLocation();
    }

    public double getLongitude() {
        Location loc = getCachedLocation();
        if(loc != null) {
            longitude = loc.getLongitude();
        }
        return longitude;
    }

    /**
     * Removes the updates of the general listener and of the runnable wrappers.
     */
    public void stopUpdates(Context ctx) {
        ctx = ctx.getApplicationContext();
        LocationManager locationManager = (LocationManager)
                ctx.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return;

        locationManager.removeUpdates(listener);
        for(LocationListener wrapper : wrappers) {
            locationManager.removeUpdates(wrapper);
        }
        // Cleared so that wrappers whose updates were removed are no longer held.
        wrappers.clear();
    }

    /**
     * Idle when no lookup is pending or the pending one was cancelled.
     */
    public boolean isFetchIdle() {
        if(pendingFetch == null) {
            return true;
        }
        return pendingFetch.isCancelled();
    }



}
