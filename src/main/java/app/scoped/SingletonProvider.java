package app.scoped;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A provider that caches its instance after first resolving, and
 * returns the same cached value for all subsequent resolution requests.
 */
public final class SingletonProvider implements Provider {

  /**
   * Returns an existing SingletonProvider as is, so wrapping twice doesn't add another caching
   * layer.
   */
  public static Provider wrap(Provider delegate) {
    Preconditions.checkNotNull(delegate);
    if (delegate instanceof SingletonProvider) {
      return delegate;
    }
    return new SingletonProvider(delegate);
  }
  /**
   * Sentinel object used to indicate an uninitialized instance.
   */
  private static final Object UNINITIALIZED = new Object();

  /**
   * Null once our backing provider has been invoked.
   */
  private volatile Provider delegate;

  /**
   * Our cached instance is either {@link #UNINITIALIZED uninitialized} or the
   * value returned by {@link #delegate}.
   */
  private volatile Object instance = UNINITIALIZED;

  private SingletonProvider(Provider delegate) {
    this.delegate = delegate;
  }

  /**
   * Returns the new instance unless a recursive call has already stored a different one in
   * {@code instance}.
   *
   * @exception IllegalStateException if {@code instance} is initialized and not the same as
   *     {@code newInstance}.
   */
  public static Object checkResolved(Object instance, Object newInstance) {
    // Compares by identity. A recursive resolution that yields the same object is accepted.
    if (instance != UNINITIALIZED && instance != newInstance) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning different results: "
              + instance
              + " & "
              + newInstance
              + ". This is likely due to a circular dependency.");
    }
    return newInstance;
  }

  @Override
  public Object get() {
    // Double-checked locking: after the first resolution, the volatile read lets calls skip the
    // lock.
    Object value = instance;
    if (value == UNINITIALIZED) {
      synchronized (this) {
        value = instance;
        if (value == UNINITIALIZED) {
          // Called while holding the lock, and synchronized is reentrant. A same-thread recursive
          // get therefore reaches the delegate again and may store an instance first.
          value = delegate.get();
          // Read the field only after the delegate ran, so a recursive resolution is detected.
          instance = checkResolved(instance, value);
          // Allow our delegate to be garbage collected.
          delegate = null;
        }
      }
    }
    // A null result is cached as well, since only UNINITIALIZED triggers resolution.
    return value;
  }

}
