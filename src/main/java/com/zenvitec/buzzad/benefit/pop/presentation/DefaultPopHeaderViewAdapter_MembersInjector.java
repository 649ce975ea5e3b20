/*
 * Fills the popConfig and popRemoteConfig fields of an already constructed
 * DefaultPopHeaderViewAdapter. Each injectMembers call reads a fresh value from each provider, and
 * the static inject methods let either field be set on its own.
 */
package com.zenvitec.buzzad.benefit.pop.presentation;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.buzzad.benefit.pop.util.PopRemoteConfig;

public final class DefaultPopHeaderViewAdapter_MembersInjector implements MembersInjector {
  private final Provider popConfigProvider;

  private final Provider popRemoteConfigProvider;

  public DefaultPopHeaderViewAdapter_MembersInjector(
      Provider popConfigProvider,
      Provider popRemoteConfigProvider) {
    this.popConfigProvider = popConfigProvider;
    this.popRemoteConfigProvider = popRemoteConfigProvider;
  }

  public static MembersInjector create(Provider popConfigProvider,
      Provider popRemoteConfigProvider) {
    return new DefaultPopHeaderViewAdapter_MembersInjector(popConfigProvider, popRemoteConfigProvider);
  }

  public static void injectPopConfig(DefaultPopHeaderViewAdapter instance, PopConfig popConfig) {
    instance.popConfig = popConfig;
  }

  public static void injectPopRemoteConfig(DefaultPopHeaderViewAdapter instance,
      PopRemoteConfig popRemoteConfig) {
    instance.popRemoteConfig = popRemoteConfig;
  }

  /**
   * Untyped entry point; passing anything other than a DefaultPopHeaderViewAdapter throws
   * ClassCastException.
   */
  public void injectMembers(Object instance) {
    injectMembers((DefaultPopHeaderViewAdapter) instance);
  }

  /**
   * Until this runs, the adapter's two fields keep whatever they held before, so it must be called
   * before the adapter reads them.
   */
  public void injectMembers(DefaultPopHeaderViewAdapter instance) {
    injectPopConfig(instance, (PopConfig) popConfigProvider.get());
    injectPopRemoteConfig(instance, (PopRemoteConfig) popRemoteConfigProvider.get());
  }
}
