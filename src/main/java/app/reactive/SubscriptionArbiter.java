package app.reactive;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.BackpressureHelper;
import org.reactivestreams.Subscription;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Keeps track of a requested amount and a possible Subscription
 * so that one can replace an older subscription and request atomically.
 * <p>
 * The arbiter can be cancelled, and stops accumulating requests once the total requested
 * count reaches {@link Long#MAX_VALUE}.
 *
 */
public abstract class SubscriptionArbiter extends AtomicInteger implements Subscription {

    private static final long serialVersionUID = -2189523197179400958L;
    /** A subscription set concurrently, taken over by the drain loop. */
    final AtomicReference       pendingSubscription;
    /** Request amounts accumulated concurrently. */
    final AtomicLong            pendingRequested;
    /** Produced amounts accumulated concurrently. */
    final AtomicLong            pendingProduced;

    final boolean cancelOnReplace;

    /** The current outstanding request amount. */
    long            requested;

    /** The current subscription, which will be replaced. */
    Subscription subscription;

    /** Indicates that cancel() was called. */
    volatile boolean cancelled;

    /**
     * Construct a SubscriptionArbiter.
     *
     * @param cancelOnReplace if {@code true}, the previous Subscription will be cancelled when a new subscription
     * is set
     */
    public SubscriptionArbiter(boolean cancelOnReplace) {
        this.cancelOnReplace = cancelOnReplace;
        this.pendingSubscription = new AtomicReference();
        this.pendingRequested = new AtomicLong();
        this.pendingProduced = new AtomicLong();
    }

    /**
     * Enters the drain loop unless another thread is already in it.
     */
    final void drain() {
        // Work counter: only the caller that moves it from 0 drains, and later callers make that
        // drain loop run again.
        if (getAndIncrement() != 0) {
            return;
        }
        drainLoop();
    }

    /**
     * Applies the pending subscription, request and produced amounts to the current state,
     * then requests the accumulated amount from the current subscription.
     */
    final void drainLoop() {
        int missed = 1;

        long requestAmount = 0L;
        Subscription requestTarget = null;

        for (;;) {
            // Reading first avoids an atomic write when nothing is pending.
            Object ps = pendingSubscription.get();

            if (ps != null) {
                ps = pendingSubscription.getAndSet(null);
            }

            long pr = pendingRequested.get();
            if (pr != 0L) {
                pr = pendingRequested.getAndSet(0L);
            }

            long pp = pendingProduced.get();
            if (pp != 0L) {
                pp = pendingProduced.getAndSet(0L);
            }

            Subscription a = subscription;

            // After cancel, both the current and any pending subscription are cancelled.
            if (cancelled) {
                if (a != null) {
                    a.cancel();
                    subscription = null;
                }
                if (ps != null) {
                    Subscription ac = (Subscription) ps;
                    ac.cancel();
                }
            } else {
                long r = requested;
                // Long.MAX_VALUE means unbounded and is never decreased.
                if (r != Long.MAX_VALUE) {
                    r = BackpressureHelper.addCap(r, pr);

                    if (r != Long.MAX_VALUE) {
                        // Produced beyond requested is reported and clamped. Example: requested 5,
                        // produced 7 gives -2, which is reported and set to 0.
                        r -= pp;
                        if (r < 0) {
                            SubscriptionHelper.reportMoreProduced(r);
                            r = 0;
                        }
                    }

                    requested = r;
                }

                if (ps != null) {
                    if (a != null && cancelOnReplace) {
                        a.cancel();
                    }

                    subscription = (Subscription) ps;

                    // A new subscription has received nothing yet, so it gets the whole
                    // outstanding amount, not just the new requests.
                    if (r != 0L) {
                        requestAmount = BackpressureHelper.addCap(requestAmount, r);
                        requestTarget = (Subscription) ps;
                    }
                } else if (a != null && pr != 0L) {
                    requestAmount = BackpressureHelper.addCap(requestAmount, pr);
                    requestTarget = a;
                }
            }

            // A nonzero result means other calls arrived during this pass, so the loop repeats.
            missed = addAndGet(-missed);
            if (missed == 0) {
                break;
            }
        }

        // One request carries the amount gathered over all passes, made after the loop ends.
        if (requestAmount != 0L) {
            requestTarget.request(requestAmount);
        }
    }

    @Override
    public void cancel() {
        if (!cancelled) {
            cancelled = true;

            drain();
        }
    }

    /**
     * Notify this arbiter that a given amount of items have been produced.
     *
     * @param n the number of items produced
     */
    public final void produced(long n) {
        // After requested reached Long.MAX_VALUE, produced counts no longer matter.
        if (done) {
            return;
        }

        // Checking 0 first skips a CAS that would fail while another thread drains.
        if (get() == 0 && compareAndSet(0, 1)) {
            long r = requested;

            if (r != Long.MAX_VALUE) {
                r = r - n;
                if (r < 0) {
                    SubscriptionHelper.reportMoreProduced(r);
                    r = 0;
                }
                requested = r;
            }

            // Work queued by others while requested was updated is drained here.
            if (decrementAndGet() == 0) {
                return;
            }

            drainLoop();

            return;
        }

        BackpressureHelper.add(pendingProduced, n);

        drain();
    }

    /**
     * Sets or replaces the current {@link Subscription} object; the current
     * {@link Subscription} will be cancelled if {@code cancelOnReplace} was set in the constructor.
     * @param s the new {@link Subscription}
     */
    public final void setSubscription(Subscription s) {
        // After cancel, any new subscription is cancelled at once and never stored.
        if (cancelled) {
            s.cancel();
            return;
        }

        ObjectHelper.requireNonNull(s, "s is null");

        if (get() == 0 && compareAndSet(0, 1)) {
            Subscription a = subscription;
            if (a != null && cancelOnReplace) {
                a.cancel();
            }

            subscription = s;

            // Read inside the serialized section, then requested from s after leaving it.
            long r = requested;

            if (decrementAndGet() != 0) {
                drainLoop();
            }

            if (r != 0L) {
                s.request(r);
            }

            return;
        }

        // Slow path: a pending subscription that never became current is replaced, and cancelled
        // when cancelOnReplace is set.
        Subscription a = (Subscription) pendingSubscription.getAndSet(s);
        if (a != null && cancelOnReplace) {
            a.cancel();
        }
        drain();
    }

    /** Value indicating no further request accumulation can happen. */
    protected boolean done;

    @Override
    public final void request(long n) {
        if (SubscriptionHelper.validate(n)) {
            if (done) {
                return;
            }
            if (get() == 0 && compareAndSet(0, 1)) {
                long r = requested;

                if (r != Long.MAX_VALUE) {
                    r = BackpressureHelper.addCap(r, n);
                    requested = r;
                    if (r == Long.MAX_VALUE) {
                        // Once unbounded, later requests and produced counts are ignored.
                        done = true;
                    }
                }

                Subscription a = subscription;

                if (decrementAndGet() != 0) {
                    drainLoop();
                }

                if (a != null) {
                    // Only the newly requested n is forwarded, since the subscription already
                    // holds the earlier demand.
                    a.request(n);
                }

                return;
            }

            // Another thread is draining, so the amount is queued for its loop.
            BackpressureHelper.add(pendingRequested, n);

            drain();
        }
    }
}
