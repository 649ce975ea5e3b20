/*
 * Produces FeedPromotionViewModel instances for Dagger from a FeedConfig, an AuthManager and a
 * BaseRewardUseCase. get() fetches one value from each provider, casts it and forwards all three
 * to newInstance, which calls the view model constructor. That static method also lets other code
 * build the view model from values it already has.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.entrypoint;

import javax.inject.Provider;

import dagger.internal.Factory;

import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;

public final class FeedPromotionViewModel_Factory implements Factory {
  private final Provider configProvider;

  private final Provider authManagerProvider;

  /**
   * This provider must supply a BaseRewardUseCase, because get() casts its result to that type.
   */
  private final Provider rewardUseCaseProvider;

  public FeedPromotionViewModel_Factory(Provider configProvider,
      Provider authManagerProvider,
      Provider rewardUseCaseProvider) {
    this.configProvider = configProvider;
    this.authManagerProvider = authManagerProvider;
    this.rewardUseCaseProvider = rewardUseCaseProvider;
  }

  public static FeedPromotionViewModel_Factory create(Provider configProvider,
      Provider authManagerProvider,
      Provider rewardUseCaseProvider) {
    return new FeedPromotionViewModel_Factory(configProvider, authManagerProvider, rewardUseCaseProvider);
  }

  public static FeedPromotionViewModel newInstance(FeedConfig config, AuthManager authManager,
      BaseRewardUseCase baseRewardUseCase) {
    return new FeedPromotionViewModel(config, authManager, baseRewardUseCase);
  }

  @Override
  public FeedPromotionViewModel get() {
    // Each call builds a new view model, so any sharing must come from the providers' scopes or
    // from the caller.
    return newInstance((FeedConfig) configProvider.get(), (AuthManager) authManagerProvider.get(),
        (BaseRewardUseCase) rewardUseCaseProvider.get());
  }
}
