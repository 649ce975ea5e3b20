package com.zenvitec.buzzad.benefit.presentation.feed.di;

import Z5.a_2;

import app.scoped.b_2;
import app.scoped.d_2;

import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager;

/**
 * Builds the FeedItemLoaderManager from a UnitManager supplied by managerProvider. The provider is
 * asked for a value on every get(), not when the factory is constructed.
 */
public final class FeedModule_Companion_ProvidesFeedItemLoaderManagerFactory implements b_2 {
  private final a_2 managerProvider;

  public FeedModule_Companion_ProvidesFeedItemLoaderManagerFactory(
      a_2 managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static FeedModule_Companion_ProvidesFeedItemLoaderManagerFactory create(
      a_2 managerProvider) {
    return new FeedModule_Companion_ProvidesFeedItemLoaderManagerFactory(managerProvider);
  }

  /**
   * Usable without a provider. The module's result passes through d_2.e before it is cast.
   */
  public static FeedItemLoaderManager providesFeedItemLoaderManager(UnitManager manager) {
    return (FeedItemLoaderManager) d_2.e(FeedModule.Companion.providesFeedItemLoaderManager(manager));
  }

  @Override
  public FeedItemLoaderManager get() {
    return providesFeedItemLoaderManager((UnitManager) managerProvider.get());
  }
}
