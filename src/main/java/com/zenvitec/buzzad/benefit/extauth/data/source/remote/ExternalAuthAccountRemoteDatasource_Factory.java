/*
 * Supplies ExternalAuthAccountRemoteDatasource instances: get() resolves an ExternalAuthServiceApi
 * from the held provider and passes it through newInstance to the datasource constructor, building
 * one per call.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.remote;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ExternalAuthAccountRemoteDatasource_Factory implements Factory {
  private final Provider apiProvider;

  public ExternalAuthAccountRemoteDatasource_Factory(Provider apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ExternalAuthAccountRemoteDatasource get() {
    return newInstance((ExternalAuthServiceApi) apiProvider.get());
  }

  public static ExternalAuthAccountRemoteDatasource_Factory create(
      Provider apiProvider) {
    return new ExternalAuthAccountRemoteDatasource_Factory(apiProvider);
  }

  /**
   * Direct construction from an API already in hand; get() funnels through it.
   */
  public static ExternalAuthAccountRemoteDatasource newInstance(ExternalAuthServiceApi api) {
    return new ExternalAuthAccountRemoteDatasource(api);
  }
}
