package app.reactive;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * State lives in the inherited integer. Offering values is rejected.
 */
public abstract class IntQueueBase extends AtomicInteger implements t5.e_2 {
    private static final long serialVersionUID = -6671519529404341862L;

    @Override
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
