/*
 * Emits one fixed value and completes, either when the first valid request arrives or through poll
 * in synchronous fusion. State 0 means not yet emitted, 1 emitted or consumed, 2 cancelled.
 */
package app.reactive;

import io.reactivex.internal.fuseable.QueueSubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Subscriber;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Represents a fuseable Subscription which emits a single constant value.
 *
 */
public final  class ScalarSubscription extends AtomicInteger implements QueueSubscription {
        private static final long serialVersionUID = -3830916580126663321L;

        /** The value which will be emitted when request is called. */
        final Object    value;
        final Subscriber actual;

        public ScalarSubscription(Subscriber subscriber, Object value) {
                this.actual = subscriber;
                this.value = value;
        }

        @Override
        public void request(long impossibleDemand) {
                if (!SubscriptionHelper.validate(impossibleDemand)) {
                        return;
                }
                // Only the first request moves 0 to 1, so repeated or concurrent requests cannot
                // emit twice; a cancel after onNext sets 2 and suppresses onComplete.
                if (compareAndSet(0, 1)) {
                        Subscriber a = actual;
                        a.onNext(value);
                        if (get() != 2) {
                                a.onComplete();
                        }
                }
        }

        @Override
        public void cancel() {
                lazySet(2);
        }

        @Override
        public boolean offer(Object e) {
                throw new UnsupportedOperationException("Should not be called!");
        }

        @Override
        public boolean offer(Object v1, Object v2) {
                throw new UnsupportedOperationException("Should not be called!");
        }

        @Override
        public Object poll() {
                // Returns the value once in fused mode; after that or after clear, state 1 makes
                // it return null.
                if (get() == 0) {
                        lazySet(1);
                        return value;
                }
                return null;
        }

        @Override
        public boolean isEmpty() {
                return get() != 0;
        }

        @Override
        public void clear() {
                lazySet(1);
        }

        @Override
        public int requestFusion(int mode) {
                // Keeps only the synchronous bit of the requested mode, so asynchronous fusion is
                // always refused.
                return mode & 1;
        }
}
