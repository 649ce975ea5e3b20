/*
 * Assembles a PreloaderUseCase from four dependencies: a FeedConfig, a PrivacyPolicyManager, a
 * FeedRemoteConfigService and a FeedItemLoaderManager. Dagger supplies one provider per
 * dependency. get() draws from each provider, casts the results and passes them to newInstance,
 * which calls the constructor. Nothing is cached here, so each get() yields a new use case.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.domain;

import javax.inject.Provider;

import dagger.internal.Factory;

import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfigService;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;

public final class PreloaderUseCase_Factory implements Factory {
  private final Provider configProvider;

  /**
   * Despite its generic name, this provider supplies the PrivacyPolicyManager, the second
   * constructor argument.
   */
  private final Provider managerProvider;

  private final Provider serviceProvider;

  /**
   * Supplies the FeedItemLoaderManager and is separate from managerProvider.
   */
  private final Provider itemLoaderManagerProvider;

  public PreloaderUseCase_Factory(Provider configProvider,
      Provider managerProvider,
      Provider serviceProvider,
      Provider itemLoaderManagerProvider) {
    this.configProvider = configProvider;
    this.managerProvider = managerProvider;
    this.serviceProvider = serviceProvider;
    this.itemLoaderManagerProvider = itemLoaderManagerProvider;
  }

  public static PreloaderUseCase_Factory create(Provider configProvider,
      Provider managerProvider,
      Provider serviceProvider,
      Provider itemLoaderManagerProvider) {
    return new PreloaderUseCase_Factory(configProvider, managerProvider, serviceProvider, itemLoaderManagerProvider);
  }

  /**
   * The argument order must match the PreloaderUseCase constructor, and newInstance can also be
   * called directly when all four values are already at hand.
   */
  public static PreloaderUseCase newInstance(FeedConfig config, PrivacyPolicyManager manager,
      FeedRemoteConfigService service, FeedItemLoaderManager itemLoaderManager) {
    return new PreloaderUseCase(config, manager, service, itemLoaderManager);
  }

  @Override
  public PreloaderUseCase get() {
    // The providers are queried in constructor order: config, privacy manager, service, then item
    // loader manager.
    return newInstance((FeedConfig) configProvider.get(), (PrivacyPolicyManager) managerProvider.get(),
        (FeedRemoteConfigService) serviceProvider.get(), (FeedItemLoaderManager) itemLoaderManagerProvider.get());
  }
}
