/*
 * Tests location, address lookup and air quality against a local HTTP server process that starts
 * once for the class; its URL is read from the first output line. Before each test, reflection
 * clears the static instances, last location and refresh timer of LocationService and
 * AddressResolver, so they are rebuilt with this test's application, and LOCATION_URL is pointed
 * at the server's feed path. Locations are pushed through ShadowLocationManager and Geocoder
 * answers are set on the resolver's private geocoder. Background work is awaited by polling while
 * idling the main looper, and the air quality test also reads the reply cached in saved settings.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;
import com.zensatia.bible.activities.MainActivity;
import com.zensatia.lib.utils.Utils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import model.AddressPoint;
import model.FeedResponse;
import model.PointList;

/**
 * Location, address and air quality, against the stand-in server of stubs/airquality.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private static Process server;
    private static String serverUrl;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a free port; its standard error goes to the test's own,
        // while standard output stays piped for the first line.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/airquality/AirQualityServer.java", "0", "stubs/airquality/places.tsv")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String first = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        serverUrl = first.substring(first.indexOf("http://"));
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /** The singletons of an earlier test hold that test's application. */
    @Before
    public void reset() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // LocationService keeps both a cached instance and a last location, and leaving either in
        // place would carry an earlier test's state into this one.
        for (String name : new String[]{"instance", "lastLocation"}) {
            setStatic(LocationService.class, name, null);
        }
        setStatic(AddressResolver.class, "instance", null);
        setStatic(AddressResolver.class, "refresh_timer", null);
        // Saved before any singleton is built, so lookups that read LOCATION_URL go to the local
        // server.
        Utils.saveString(app, "LOCATION_URL", serverUrl + "/feed/here/?token=demo");
    }

    /**
     * Sets a private static field by name; getDeclaredField throws if that exact class does not
     * declare the name.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Polls up to 200 times at 50 ms, about ten seconds, idling the main looper between sleeps,
     * and fails with timed out if the condition is still unmet.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Builds a GPS-provider Location stamped with the current wall time; callers change the
     * provider or time when they need an older or newer reading.
     */
    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void aGivenLocationResolvesFromGeocoderOrElseFromTheAsset() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AddressResolver resolver = AddressResolver.getInstance(app);
        // Delivers a location to the platform listeners; idle lets it arrive, so currentPoint has
        // coordinates to look up.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix(37.5635, 126.9840));
        shadowOf(Looper.getMainLooper()).idle();

        Address address = new Address(Locale.KOREA);
        address.setCountryName("대한민국");
        address.setAdminArea("서울특별시");
        address.setSubLocality("중구");
        address.setThoroughfare("명동2가");
        // The geocoder is a private field, so reflection reaches it to set the shadow's answer for
        // every reverse lookup.
        Field geocoder = AddressResolver.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(resolver)).setFromLocation(Collections.singletonList(address));
        AddressPoint point = resolver.currentPoint();
        // The full address joins admin area, sub-locality and thoroughfare with spaces; the
        // country name set above is left out.
        assertEquals("서울특별시 중구 명동2가", point.fullAddress);
        assertEquals(37.5635, point.latitude, 1e-9);

        // where Geocoder has nothing: the nearest bundled point
        shadowOf((Geocoder) geocoder.get(resolver)).setFromLocation(new ArrayList<>());
        point = resolver.reverseGeocode(35.1620, 129.1600);
        assertEquals("부산광역시 해운대구 우동", point.adminArea + " " + point.subLocality + " " + point.thoroughfare);

        // a bundled address of two parts is found too
        Field points = AddressResolver.class.getDeclaredField("__points");
        points.setAccessible(true);
        AddressPoint sejong = new AddressPoint(36.4800, 127.2600);
        sejong.fullAddress = "세종특별자치시 한솔동";
        ((PointList) points.get(resolver)).items.add(sejong);
        point = resolver.searchPoints("한솔동").items.get(0);
        // A two-part full address fills admin area and sub-locality and leaves thoroughfare null,
        // which string concatenation prints as null.
        assertEquals("세종특별자치시 한솔동 null", point.adminArea + " " + point.subLocality + " " + point.thoroughfare);
    }

    @Test
    public void withGpsOffTheNetworkGivesTheFixAndARunnableRunsForTheFirstFixOnly() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager manager = shadowOf(app.getSystemService(LocationManager.class));
        // With GPS off and network on, the first location the service takes must come from the
        // network provider.
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        LocationService service = LocationService.getInstance(app);
        Location network = fix(35.8693, 128.5958);
        network.setProvider(LocationManager.NETWORK_PROVIDER);
        manager.simulateLocation(network);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(35.8693, service.getLatitude(), 1e-9);

        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        int[] runs = {0};
        // The runnable is the thing being counted; true is passed as the second argument.
        service.requestLocationUpdates(app, true, () -> runs[0]++);
        Location first = fix(37.5637, 126.9838), second = fix(37.5727, 126.9769);
        // The two readings are 120000 and 240000 ms after the network one, two and four minutes
        // later.
        first.setTime(network.getTime() + 120000);
        second.setTime(network.getTime() + 240000);
        // 120_000_000_000 ns is 120 s, so the second reading is two minutes newer on the elapsed
        // clock as well; even so, the runnable runs once and the latitude stays at the first
        // reading.
        second.setElapsedRealtimeNanos(first.getElapsedRealtimeNanos() + 120_000_000_000L);
        manager.simulateLocation(first);
        shadowOf(Looper.getMainLooper()).idle();
        manager.simulateLocation(second);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs[0]);
        assertEquals(37.5637, service.getLatitude(), 1e-9);
    }

    @Test
    public void withNoLocationTheIpFallbackGivesTheServersPlace() throws Exception {
        // This test grants no permission and simulates no location, so the service gets its place
        // from the server behind LOCATION_URL.
        LocationService service = LocationService.getInstance(app);
        // The fallback finishes in the background, so the latitude is polled rather than read
        // once.
        await(() -> service.getLatitude() == 35.0992);
        assertEquals(129.0304, service.getLongitude(), 1e-9);
        // loadSavedLocation shows the fallback result was also stored, not only held in memory.
        assertEquals(35.0992, service.loadSavedLocation().latitude, 1e-9);

        AddressPoint point = AddressResolver.getInstance(app).currentPoint();
        assertEquals("중구", point.subLocality);
        assertEquals("부산광역시", point.adminArea);
    }

    /**
     * Time from now until the next task on the main looper; a negative result means no task lies
     * ahead.
     */
    private static Duration nextTask() {
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().minusMillis(SystemClock.uptimeMillis());
    }

    @Test
    public void onlyOnTheMainScreenIsTheLocationAskedAgainEvery30Minutes() throws Exception {
        AddressResolver.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();
        // A plain getInstance leaves nothing scheduled ahead, so no periodic refresh is running.
        assertTrue(nextTask().isNegative());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AddressResolver.getInstanceForced(activity, true);
        shadowOf(Looper.getMainLooper()).idle();
        // The forced instance on the main activity schedules a refresh 30 minutes out, and once
        // that time passes the next one is again 30 minutes out, so it keeps repeating.
        assertEquals(Duration.ofMinutes(30), nextTask());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertEquals(Duration.ofMinutes(30), nextTask());
    }

    /**
     * Runs an AirQualityTask on the thread pool with the given base URL and point; the callback
     * appends each result, null included, to the list.
     */
    private void fetch(String url, AddressPoint point, List<Object> results) {
        new AirQualityTask(app, url, point, "/air", results::add)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Test
    public void theAirQualityOfThePlaceComesFromTheServerAndIsCached() throws Exception {
        AddressResolver resolver = AddressResolver.getInstance(app);
        AddressPoint point = resolver.searchPoints("해운대구").items.get(0);
        List<Object> results = new ArrayList<>();
        fetch(serverUrl, point, results);
        await(() -> results.size() == 1);
        FeedResponse response = (FeedResponse) results.get(0);
        assertEquals("우동", response.station);
        assertEquals(37, response.today.aqi);
        assertEquals(40, response.yesterday.aqi);
        // A successful reply is stored under LOCAL_RESPONSE_DATA, which the offline fetches below
        // read back.
        assertTrue(Utils.getString(app, "LOCAL_RESPONSE_DATA", "").contains("우동"));

        // no server: the cached reply comes back; a place with none cached gets null, once
        List<Object> cached = new ArrayList<>();
        fetch("http://127.0.0.1:1", point, cached);
        await(() -> cached.size() == 1);
        assertEquals(37, ((FeedResponse) cached.get(0)).today.aqi);
        List<Object> none = new ArrayList<>();
        fetch("http://127.0.0.1:1", resolver.searchPoints("제주시").items.get(0), none);
        await(() -> none.size() == 1);
        // The extra sleep and idle give a second callback time to arrive, so the size check proves
        // the null came only once.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, none.size());
        assertNull(none.get(0));

        // a reply that is no feed response gives null too
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with status 200 and an HTML body; a length of 0 means a chunked body,
        // and close ends the exchange.
        busy.createContext("/", x -> { x.sendResponseHeaders(200, 0); x.getResponseBody().write("<html>busy</html>".getBytes()); x.close(); });
        busy.start();
        List<Object> bad = new ArrayList<>();
        fetch("http://127.0.0.1:" + busy.getAddress().getPort(), resolver.searchPoints("강남구").items.get(0), bad);
        await(() -> bad.size() == 1);
        // Stops the server at once, without waiting for open exchanges, after the result is
        // already in.
        busy.stop(0);
        assertNull(bad.get(0));
    }
}
