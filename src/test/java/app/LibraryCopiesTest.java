/*
 * Checks the app's copied library classes by plugging them into the real library types: an arbiter
 * and scalar subscriptions driven by an RxJava TestSubscriber, and Glide Key digests compared by
 * SHA-256. It also covers a gson-fire post processor that adds method results to the JSON tree,
 * and a provider wrapper that creates its value once. Each test builds its own objects, and no
 * state is shared between tests.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ads.config.KeyedOption;
import app.cache.key.EmptySignature;
import app.cache.key.ObjectKey;
import app.expose.ExposedMethodSerializer;
import app.reactive.DeferredScalarSubscription;
import app.reactive.ScalarSubscription;
import app.reactive.SubscriptionArbiter;
import app.scoped.SingletonProvider;
import com.bumptech.glide.load.Key;
import com.google.gson.JsonObject;
import io.gsonfire.GsonFireBuilder;
import io.reactivex.subscribers.TestSubscriber;
import java.security.MessageDigest;
import java.util.Arrays;
import javax.inject.Provider;
import org.junit.Test;
import org.reactivestreams.Subscription;

/** The library copies over the served RxJava, Glide, gson-fire and Dagger types. */
public class LibraryCopiesTest {

    /**
     * Adds up every request and remembers a cancel, so what the arbiter forwards upstream can be
     * read back.
     */
    static class Upstream implements Subscription {
        long requested;
        boolean cancelled;

        @Override public void request(long n) { requested += n; }
        @Override public void cancel() { cancelled = true; }
    }

    @Test
    public void arbiterPassesRequestsOnAndReplacesSubscriptions() {
        SubscriptionArbiter arbiter = new SubscriptionArbiter(true) { };
        Upstream first = new Upstream();
        Upstream second = new Upstream();
        arbiter.setSubscription(first);
        arbiter.request(5);
        assertEquals(5, first.requested);

        arbiter.produced(2);
        // Worked numbers: 5 requested minus 2 produced leaves 3, which setSubscription forwards to
        // the new upstream after cancelling the old one.
        arbiter.setSubscription(second);
        assertTrue(first.cancelled);
        assertEquals(3, second.requested);  // what is still outstanding

        arbiter.cancel();
        assertTrue(second.cancelled);
    }

    @Test
    public void scalarSubscriptionsEmitTheirValueWhenRequested() {
        // An initial request of 0 means subscribing asks for nothing, so a value emitted before
        // request(1) has to be held back.
        TestSubscriber<Object> deferredSubscriber = new TestSubscriber<>(0L);
        DeferredScalarSubscription deferred = new DeferredScalarSubscription(deferredSubscriber);
        deferredSubscriber.onSubscribe(deferred);
        // With no demand yet, emit only stores the value; request(1) then delivers it and
        // completes, which assertResult checks as one value followed by completion.
        deferred.emit("Genesis");
        deferredSubscriber.assertNoValues();
        deferredSubscriber.request(1);
        deferredSubscriber.assertResult("Genesis");

        TestSubscriber<Object> subscriber = new TestSubscriber<>(0L);
        // ScalarSubscription holds its value from construction and likewise waits for the first
        // request before emitting.
        subscriber.onSubscribe(new ScalarSubscription(subscriber, "John"));
        subscriber.assertNoValues();
        subscriber.request(1);
        subscriber.assertResult("John");
    }

    @Test
    public void objectKeysAreEqualForEqualObjects() throws Exception {
        // new String gives an equal but distinct object, so equality and hashCode must follow the
        // wrapped value's equals, not identity.
        assertEquals(new ObjectKey("kjv"), new ObjectKey(new String("kjv")));
        assertEquals(new ObjectKey("kjv").hashCode(), new ObjectKey(new String("kjv")).hashCode());
        assertNotEquals(new ObjectKey("kjv"), new ObjectKey("krv"));
        assertArrayEquals(digest(new ObjectKey("kjv")), digest(new ObjectKey("kjv")));
        assertFalse(Arrays.equals(digest(new ObjectKey("kjv")), digest(new ObjectKey("krv"))));
        // The expected value is SHA-256 of no input, so EmptySignature must add no bytes to the
        // digest.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(), digest(EmptySignature.obtain()));
    }

    /**
     * Feeds one key into a fresh SHA-256 digest and returns the hash, so two keys compare by
     * exactly the bytes they contribute.
     */
    private static byte[] digest(Key key) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(digest);
        return digest.digest();
    }

    /**
     * One annotated method adds a new name and the other reuses a name a field already has, so
     * both the add path and the conflict path are exercised.
     */
    static class Verse {
        String text = "In the beginning";
        String book = "Genesis";

        @KeyedOption("reference")
        String reference() { return "Genesis 1:1"; }

        @KeyedOption(value = "book", conflictResolution = KeyedOption.ConflictResolution.SKIP)
        String bookName() { return "GEN"; }
    }

    @Test
    public void exposedMethodSerializerAddsTheAnnotatedMethodsResults() {
        JsonObject json = new GsonFireBuilder()
                .registerPostProcessor(Verse.class, new ExposedMethodSerializer(method -> false))
                .createGson().toJsonTree(new Verse()).getAsJsonObject();
        assertEquals("Genesis 1:1", json.get("reference").getAsString());
        assertEquals("Genesis", json.get("book").getAsString());  // SKIP keeps the field
        assertEquals("In the beginning", json.get("text").getAsString());
    }

    @Test
    public void singletonProviderCreatesOnce() {
        int[] calls = {0};
        // The call count lives in an array slot because a lambda can only capture effectively
        // final locals.
        Provider provider = SingletonProvider.wrap(() -> {
            calls[0]++;
            return new Object();
        });
        assertSame(provider.get(), provider.get());
        assertEquals(1, calls[0]);
        // Wrapping a provider that is already wrapped returns the same instance, so wrapping twice
        // adds no second layer.
        assertSame(provider, SingletonProvider.wrap(provider));
    }
}
