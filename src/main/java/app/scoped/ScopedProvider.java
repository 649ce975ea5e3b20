package app.scoped;

import javax.inject.Provider;

/**
 * Adds no members beyond Provider.
 */
public interface ScopedProvider extends Provider {
}
