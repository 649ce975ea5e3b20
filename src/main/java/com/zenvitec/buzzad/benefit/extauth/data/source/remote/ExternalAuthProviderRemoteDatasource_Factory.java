/*
 * Supplies ExternalAuthProviderRemoteDatasource instances, each built by get() around an
 * ExternalAuthServiceApi taken from the stored provider.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.remote;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ExternalAuthProviderRemoteDatasource_Factory implements Factory {
  private final Provider apiProvider;

  public ExternalAuthProviderRemoteDatasource_Factory(Provider apiProvider) {
    // Stored unchecked; the provider is not consulted until get(), so a null one fails with
    // NullPointerException only then.
    this.apiProvider = apiProvider;
  }

  @Override
  public ExternalAuthProviderRemoteDatasource get() {
    return newInstance((ExternalAuthServiceApi) apiProvider.get());
  }

  public static ExternalAuthProviderRemoteDatasource_Factory create(
      Provider apiProvider) {
    return new ExternalAuthProviderRemoteDatasource_Factory(apiProvider);
  }

  public static ExternalAuthProviderRemoteDatasource newInstance(ExternalAuthServiceApi api) {
    return new ExternalAuthProviderRemoteDatasource(api);
  }
}
