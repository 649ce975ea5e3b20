/*
 * Same base as the integer variant, but keeps state in an inherited atomic long; consumers must
 * poll, and both offer methods always throw.
 */
package app.reactive;

import io.reactivex.internal.fuseable.QueueSubscription;
import java.util.concurrent.atomic.AtomicLong;

public abstract class LongQueueBase extends AtomicLong implements QueueSubscription {
    private static final long serialVersionUID = -6671519529404341862L;

    @Override
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final boolean offer(Object v1, Object v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
