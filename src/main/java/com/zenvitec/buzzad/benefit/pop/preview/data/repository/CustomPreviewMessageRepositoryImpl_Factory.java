/*
 * Constructs a new CustomPreviewMessageRepositoryImpl on every get() from four providers: a config
 * data source, a state data source, a second config data source and a PopRemoteConfig. Each
 * provider is queried once per get(), and newInstance accepts the same four values for callers
 * that already hold them.
 */
package com.zenvitec.buzzad.benefit.pop.preview.data.repository;

import javax.inject.Provider;

import dagger.internal.Factory;

import com.zenvitec.buzzad.benefit.pop.preview.data.CustomPreviewMessageConfigDataSource;
import com.zenvitec.buzzad.benefit.pop.preview.data.CustomPreviewMessageStateDataSource;
import com.zenvitec.buzzad.benefit.pop.util.PopRemoteConfig;

public final class CustomPreviewMessageRepositoryImpl_Factory implements Factory {
  private final Provider configSourceProvider;

  private final Provider stateSourceProvider;

  /**
   * This has the same type as configSourceProvider, so only argument position keeps the two config
   * sources apart. Swapping them in create or in the constructor still compiles and runs, but the
   * repository then gets its sources in reversed roles.
   */
  private final Provider altConfigSourceProvider;

  private final Provider remoteConfigProvider;

  public CustomPreviewMessageRepositoryImpl_Factory(Provider configSourceProvider,
      Provider stateSourceProvider, Provider altConfigSourceProvider,
      Provider remoteConfigProvider) {
    this.configSourceProvider = configSourceProvider;
    this.stateSourceProvider = stateSourceProvider;
    this.altConfigSourceProvider = altConfigSourceProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  public static CustomPreviewMessageRepositoryImpl_Factory create(Provider configSourceProvider,
      Provider stateSourceProvider, Provider altConfigSourceProvider,
      Provider remoteConfigProvider) {
    return new CustomPreviewMessageRepositoryImpl_Factory(configSourceProvider, stateSourceProvider, altConfigSourceProvider, remoteConfigProvider);
  }

  public static CustomPreviewMessageRepositoryImpl newInstance(
      CustomPreviewMessageConfigDataSource configSource,
      CustomPreviewMessageStateDataSource stateSource,
      CustomPreviewMessageConfigDataSource altConfigSource, PopRemoteConfig remoteConfig) {
    return new CustomPreviewMessageRepositoryImpl(configSource, stateSource, altConfigSource, remoteConfig);
  }

  @Override // Factory
  public CustomPreviewMessageRepositoryImpl get() {
    // Arguments follow constructor order: primary config, state, alternate config, remote config.
    return newInstance((CustomPreviewMessageConfigDataSource) configSourceProvider.get(), (CustomPreviewMessageStateDataSource) stateSourceProvider.get(), (CustomPreviewMessageConfigDataSource) altConfigSourceProvider.get(), (PopRemoteConfig) remoteConfigProvider.get());
  }
}
