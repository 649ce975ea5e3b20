/*
 * Delivers a single value that arrives later to one subscriber, once both the value exists and
 * demand has been requested. All coordination lives in the inherited atomic integer: 0 empty, 1
 * value without request, 2 request without value, 3 delivered, 4 cancelled, and 8, 16, 32 for the
 * fused path (waiting, value ready, value taken). emit and request race through compare-and-set,
 * and whichever call completes the pair calls onNext and then onComplete.
 */
package app.reactive;

import io.reactivex.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Subscriber;

/**
 * Emits a single value to a wrapped Subscriber once the value is available and requested.
 *
 */
public class DeferredScalarSubscription extends IntQueueBase {
        private static final long serialVersionUID = -2151279923272604993L;

        protected final Subscriber actual;

        /**
         * Holds the value from emit until request or poll takes it; cancel and clear null it.
         */
        protected Object value;

        public DeferredScalarSubscription(Subscriber actual) {
                this.actual = actual;
        }

        /**
         * Stores or delivers v depending on the state, retrying while compare-and-set loses to a
         * concurrent request or cancel.
         */
        public final void emit(Object v) {
                int state = get();
                for (;;) {
                        if (state == 8) { // fused mode, waiting for the value
                                value = v;
                                lazySet(16);

                                Subscriber a = actual;
                                a.onNext(v);
                                // complete unless cancelled meanwhile
                                if (get() != 4) {
                                        a.onComplete();
                                }
                                return;
                        }
                        // Apart from 0 and 2, every state returns here: a value was already stored
                        // or delivered, or the subscription is cancelled or in fused mode.
                        if ((state & ~2) != 0) { // value already stored or terminal states
                                return;
                        }

                        if (state == 2) { // has request
                                lazySet(3);
                                Subscriber a = actual;
                                a.onNext(v);
                                // complete unless cancelled meanwhile
                                if (get() != 4) {
                                        a.onComplete();
                                }
                                return;
                        }

                        // The value is written before the 0 to 1 switch, so a request that sees
                        // state 1 finds it in place.
                        value = v;
                        if (compareAndSet(0, 1)) {
                                return;
                        }

                        // reread the state
                        state = get();
                        // Any other state means the loop runs again, for example with 2 after a
                        // concurrent request, which then delivers the value.
                        if (state == 4) { // cancelled concurrently
                                value = null;
                                return;
                        }
                }
        }

        public final boolean isCancelled() {
                return get() == 4;
        }

        /**
         * Cancelling moves to state 4 and drops the stored value, which makes later emit and
         * request calls return without delivering.
         */
        @Override
        public void cancel() {
                set(4);
                value = null;
        }

        @Override
        public final void clear() {
                lazySet(32);
                value = null;
        }

        @Override
        public final boolean isEmpty() {
                // In fused mode this reports empty unless a value is waiting, which is only state
                // 16.
                return get() != 16;
        }

        @Override
        public final Object poll() {
                // Hands out the value only once: state 16 becomes 32 and later polls return null.
                if (get() == 16) {
                        lazySet(32);
                        Object v = value;
                        value = null;
                        return v;
                }
                return null;
        }

        @Override
        public final void request(long impossibleDemand) {
                // Invalid amounts such as zero or negative are rejected by the helper and
                // otherwise ignored.
                if (!SubscriptionHelper.validate(impossibleDemand)) {
                        return;
                }
                for (;;) {
                        int state = get();
                        // quit unless there is no state yet or only a stored value
                        if ((state & ~1) != 0) {
                                return;
                        }
                        if (state == 1) {
                                // a value was stored before the request: emit it
                                if (compareAndSet(1, 3)) {
                                        Object v = value;
                                        // The value can already be null if cancel ran after the
                                        // state moved to 3, in which case nothing is sent.
                                        if (v != null) {
                                                value = null;
                                                Subscriber a = actual;
                                                a.onNext(v);
                                                // complete unless cancelled meanwhile
                                                if (get() != 4) {
                                                        a.onComplete();
                                                }
                                        }
                                }
                                return;
                        }
                        // no value yet: mark that a request has come so emit() delivers it
                        if (compareAndSet(0, 2)) {
                                return;
                        }
                }
        }

        @Override
        public final int requestFusion(int mode) {
                // only the asynchronous fusion mode is supported
                if ((mode & 2) != 0) {
                        // State 8 makes the next emit store the value for poll instead of waiting
                        // for a request.
                        lazySet(8);
                        return 2;
                }
                return 0;
        }
}
