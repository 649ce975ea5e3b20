/*
 * Supplies ExternalAuthAccountAuthorizationStateRemoteDatasource instances that wrap an
 * ExternalAuthServiceApi; get() resolves the API from the injected provider and builds a new
 * datasource around it.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.remote;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ExternalAuthAccountAuthorizationStateRemoteDatasource_Factory implements Factory {
  private final Provider apiProvider;

  public ExternalAuthAccountAuthorizationStateRemoteDatasource_Factory(
      Provider apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ExternalAuthAccountAuthorizationStateRemoteDatasource get() {
    // The provider is queried on each call and its Object result cast to ExternalAuthServiceApi; a
    // wrong binding throws ClassCastException.
    return newInstance((ExternalAuthServiceApi) apiProvider.get());
  }

  public static ExternalAuthAccountAuthorizationStateRemoteDatasource_Factory create(
      Provider apiProvider) {
    return new ExternalAuthAccountAuthorizationStateRemoteDatasource_Factory(apiProvider);
  }

  public static ExternalAuthAccountAuthorizationStateRemoteDatasource newInstance(
      ExternalAuthServiceApi api) {
    return new ExternalAuthAccountAuthorizationStateRemoteDatasource(api);
  }
}
