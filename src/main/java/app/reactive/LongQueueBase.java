package app.reactive;

import java.util.concurrent.atomic.AtomicLong;

/**
 * State lives in the inherited long. Offering values is rejected.
 */
public abstract class LongQueueBase extends AtomicLong implements t5.e_2 {
    private static final long serialVersionUID = -6671519529404341862L;

    @Override
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
