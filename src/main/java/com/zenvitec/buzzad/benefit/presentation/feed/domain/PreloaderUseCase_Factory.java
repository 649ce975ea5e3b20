package com.zenvitec.buzzad.benefit.presentation.feed.domain;

import Z5.a_2;

import app.scoped.b_2;

import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfigService;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;

/**
 * Despite its name, managerProvider supplies the PrivacyPolicyManager. The FeedItemLoaderManager
 * comes from itemLoaderManagerProvider.
 */
public final class PreloaderUseCase_Factory implements b_2 {
  private final a_2 configProvider;

  private final a_2 managerProvider;

  private final a_2 serviceProvider;

  private final a_2 itemLoaderManagerProvider;

  public PreloaderUseCase_Factory(a_2 configProvider,
      a_2 managerProvider,
      a_2 serviceProvider,
      a_2 itemLoaderManagerProvider) {
    this.configProvider = configProvider;
    this.managerProvider = managerProvider;
    this.serviceProvider = serviceProvider;
    this.itemLoaderManagerProvider = itemLoaderManagerProvider;
  }

  public static PreloaderUseCase_Factory create(a_2 configProvider,
      a_2 managerProvider,
      a_2 serviceProvider,
      a_2 itemLoaderManagerProvider) {
    return new PreloaderUseCase_Factory(configProvider, managerProvider, serviceProvider, itemLoaderManagerProvider);
  }

  public static PreloaderUseCase newInstance(FeedConfig config, PrivacyPolicyManager manager,
      FeedRemoteConfigService service, FeedItemLoaderManager itemLoaderManager) {
    return new PreloaderUseCase(config, manager, service, itemLoaderManager);
  }

  @Override
  public PreloaderUseCase get() {
    // Arguments follow the constructor order: config, privacy manager, service, item loader
    // manager. Swapping providers fails at the cast with ClassCastException. Every call builds a
    // new PreloaderUseCase.
    return newInstance((FeedConfig) configProvider.get(), (PrivacyPolicyManager) managerProvider.get(),
        (FeedRemoteConfigService) serviceProvider.get(), (FeedItemLoaderManager) itemLoaderManagerProvider.get());
  }
}
