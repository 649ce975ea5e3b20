/*
 * Supplies a FeedItemLoaderManager to Dagger by taking a UnitManager from the injected provider
 * and passing it to FeedModule.Companion.providesFeedItemLoaderManager. The static method lets
 * callers build the manager from a UnitManager they already hold, while get() is the path Dagger
 * uses.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager;

public final class FeedModule_Companion_ProvidesFeedItemLoaderManagerFactory implements Factory {
  /**
   * Queried again on every get() call, so whether callers share a UnitManager depends on how this
   * provider is scoped.
   */
  private final Provider managerProvider;

  public FeedModule_Companion_ProvidesFeedItemLoaderManagerFactory(
      Provider managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static FeedModule_Companion_ProvidesFeedItemLoaderManagerFactory create(
      Provider managerProvider) {
    return new FeedModule_Companion_ProvidesFeedItemLoaderManagerFactory(managerProvider);
  }

  /**
   * Usable without a provider. The module's result passes through Preconditions.checkNotNullFromProvides before it is cast.
   */
  public static FeedItemLoaderManager providesFeedItemLoaderManager(UnitManager manager) {
    return (FeedItemLoaderManager) Preconditions.checkNotNullFromProvides(FeedModule.Companion.providesFeedItemLoaderManager(manager));
  }

  @Override
  public FeedItemLoaderManager get() {
    // The untyped provider's result is cast here, so a provider bound to a different type fails
    // with a ClassCastException at this point.
    return providesFeedItemLoaderManager((UnitManager) managerProvider.get());
  }
}
