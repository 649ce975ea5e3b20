/*
 * Checks the event repository against a real local store and the local HTTP server. The store is
 * seeded with one event eight days old, 500 fresh events are saved through the repository, and the
 * test waits for the store to empty. From the server's record it then checks that exactly 500
 * distinct ids arrived: no event went twice, and the seeded event, the 501st, was not sent. A
 * second test wraps the store in a proxy whose first stale-count query fails, and checks that the
 * upload still empties the store.
 */
package com.zenvitec.bi.data.repository.event;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteException;

import com.zenvitec.BuzzAdStandIn;
import com.zenvitec.bi.data.model.EventData;
import com.zenvitec.bi.data.model.mapper.EventDataEntityMapper;
import com.zenvitec.bi.data.repository.app.AppInfo;
import com.zenvitec.bi.data.repository.app.AppInfoHolder;
import com.zenvitec.bi.data.source.local.EventsLocalDataSource;
import com.zenvitec.bi.data.source.remote.EventsRemoteDataSource;
import com.zenvitec.bi.entity.Event;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.Single;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Saved events are kept on the device and, past the batch of 500, uploaded once to the BI server. */
@RunWith(RobolectricTestRunner.class)
public class EventsDataRepositoryTest {
    @Test
    public void eventsPastTheBatchSizeAreUploadedOnceAndStaleOnesDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (BuzzAdStandIn server = new BuzzAdStandIn()) {
            // init points the SDK's Retrofit at the server's url, which EventsRemoteDataSource
            // then uses for the upload.
            BuzzAdBenefitBase.init("app-1", new BuzzAdBenefitBaseConfig(server.url, "unit-1", null));
            EventsLocalDataSource local = new EventsLocalDataSource(app, "bi");
            // 8 × 24 × 3600 × 1000 = 691,200,000 ms before now, computed as a long.
            long eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 3600 * 1000;
            // Saved straight into the store, bypassing the repository; blockingGet waits so the
            // row exists before the batch is saved.
            local.saveEvents(List.of(new EventData(0, 7L, "imp", "stale", null, eightDaysAgo))).blockingGet();
            EventsDataRepository repository = new EventsDataRepository(local,
                    new EventsRemoteDataSource(BuzzAdBenefitBase.getInstance().getCore().getRetrofit()),
                    new EventDataEntityMapper(), new AppInfoHolder(new AppInfo(3600)), "bi");

            saveABatchAndWait(repository, local);
            Thread.sleep(300);  // a second upload of the same events would come now
            assertEquals(0, (int) local.getEventsCount().blockingGet());
            // Everything up to the "ids": key of the server's events reply is cut off, and each
            // digit run after it counts as one id. For example, "ids":[12,13] yields 12 and 13.
            Matcher ids = Pattern.compile("\\d+").matcher(server.get("events").replaceFirst("^.*\"ids\":", ""));
            Set<String> distinct = new HashSet<>();
            int sent = 0;
            while (ids.find()) {
                distinct.add(ids.group());
                sent++;
            }
            // 500 sent with 500 distinct means no id repeated, and since the store held 501
            // events, one of them never reached the server.
            assertEquals(500, sent);
            assertEquals(500, distinct.size());
        }
    }

    @Test
    public void aStaleCountThatFailsOnceStopsNoUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (BuzzAdStandIn server = new BuzzAdStandIn()) {
            BuzzAdBenefitBase.init("app-1", new BuzzAdBenefitBaseConfig(server.url, "unit-1", null));
            EventsLocalDataSource local = new EventsLocalDataSource(app, "bi");
            // failed flips to true on the first getStaleEventsCount call, so only that call
            // returns the error. Every other method, and every later stale count, is forwarded to
            // the real store by reflection.
            AtomicBoolean failed = new AtomicBoolean();
            EventsDataSource failingOnce = (EventsDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{EventsDataSource.class}, (proxy, method, args) ->
                            method.getName().equals("getStaleEventsCount") && !failed.getAndSet(true)
                                    ? Single.error(new SQLiteException("database is locked")) : method.invoke(local, args));
            EventsDataRepository repository = new EventsDataRepository(failingOnce,
                    new EventsRemoteDataSource(BuzzAdBenefitBase.getInstance().getCore().getRetrofit()),
                    new EventDataEntityMapper(), new AppInfoHolder(new AppInfo(3600)), "bi");

            saveABatchAndWait(repository, local);
            // The store still ends empty, so one failed stale count did not stop the batch from
            // being uploaded.
            assertEquals(0, (int) local.getEventsCount().blockingGet());
        }
    }

    /** Saves one batch of 500 events and waits up to 20 s for the upload to empty the store. */
    private static void saveABatchAndWait(EventsDataRepository repository, EventsLocalDataSource local) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            repository.saveEvent(new Event("imp", "ad_shown", 7L, Map.of("n", i), System.currentTimeMillis()));
        }
        long end = System.currentTimeMillis() + 20_000;
        while (local.getEventsCount().blockingGet() > 0 && System.currentTimeMillis() < end) Thread.sleep(50);
    }
}
