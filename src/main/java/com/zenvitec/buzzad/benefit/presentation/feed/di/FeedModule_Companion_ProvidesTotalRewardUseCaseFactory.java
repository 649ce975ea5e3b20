/*
 * Builds a TotalRewardUseCase for Dagger from a FeedConfig and a FeedItemLoaderManager. get()
 * resolves both providers, then hands the results to the static method, which delegates to
 * FeedModule.Companion and rejects a null result.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase;

public final class FeedModule_Companion_ProvidesTotalRewardUseCaseFactory implements Factory {
  /**
   * Both providers are untyped, so get() casts their results, and a provider bound to the wrong
   * type fails with a ClassCastException inside get().
   */
  private final Provider configProvider;

  private final Provider managerProvider;

  public FeedModule_Companion_ProvidesTotalRewardUseCaseFactory(Provider configProvider,
      Provider managerProvider) {
    this.configProvider = configProvider;
    this.managerProvider = managerProvider;
  }

  public static FeedModule_Companion_ProvidesTotalRewardUseCaseFactory create(
      Provider configProvider, Provider managerProvider) {
    return new FeedModule_Companion_ProvidesTotalRewardUseCaseFactory(configProvider, managerProvider);
  }

  public static TotalRewardUseCase providesTotalRewardUseCase(FeedConfig config,
      FeedItemLoaderManager manager) {
    // A null from the module triggers a NullPointerException here instead of injecting null into
    // dependants.
    return (TotalRewardUseCase) Preconditions.checkNotNullFromProvides(FeedModule.Companion.providesTotalRewardUseCase(config, manager));
  }

  @Override
  public TotalRewardUseCase get() {
    // The config is resolved before the manager because Java evaluates arguments left to right.
    return providesTotalRewardUseCase((FeedConfig) configProvider.get(), (FeedItemLoaderManager) managerProvider.get());
  }
}
