package com.zenvitec.buzzad.benefit.presentation.feed.di;

import Z5.a_2;

import app.scoped.b_2;
import app.scoped.d_2;

import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase;

/**
 * Each get() pulls a value from both providers and calls the module method again.
 */
public final class FeedModule_Companion_ProvidesTotalRewardUseCaseFactory implements b_2 {
  private final a_2 configProvider;

  private final a_2 managerProvider;

  public FeedModule_Companion_ProvidesTotalRewardUseCaseFactory(a_2 configProvider,
      a_2 managerProvider) {
    this.configProvider = configProvider;
    this.managerProvider = managerProvider;
  }

  public static FeedModule_Companion_ProvidesTotalRewardUseCaseFactory create(
      a_2 configProvider, a_2 managerProvider) {
    return new FeedModule_Companion_ProvidesTotalRewardUseCaseFactory(configProvider, managerProvider);
  }

  public static TotalRewardUseCase providesTotalRewardUseCase(FeedConfig config,
      FeedItemLoaderManager manager) {
    return (TotalRewardUseCase) d_2.e(FeedModule.Companion.providesTotalRewardUseCase(config, manager));
  }

  @Override
  public TotalRewardUseCase get() {
    // Provider order matters: configProvider must yield a FeedConfig and managerProvider a
    // FeedItemLoaderManager, or the cast throws ClassCastException.
    return providesTotalRewardUseCase((FeedConfig) configProvider.get(), (FeedItemLoaderManager) managerProvider.get());
  }
}
