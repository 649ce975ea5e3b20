package app.scoped;

import injection.Provider;

/**
 * Adds no members beyond Provider.
 */
public interface ScopedProvider extends Provider {
}
