package com.zenvitec.buzzad.benefit.extauth.data.source.remote;

import Z5.a_2;

import app.scoped.b_2;

public final class ExternalAuthProviderRemoteDatasource_Factory implements b_2 {
  private final a_2 apiProvider;

  public ExternalAuthProviderRemoteDatasource_Factory(a_2 apiProvider) {
    this.apiProvider = apiProvider;
  }

  /**
   * Each call asks the provider for the API again and returns a new datasource. A mismatched type
   * fails at this cast.
   */
  @Override
  public ExternalAuthProviderRemoteDatasource get() {
    return newInstance((ExternalAuthServiceApi) apiProvider.get());
  }

  public static ExternalAuthProviderRemoteDatasource_Factory create(
      a_2 apiProvider) {
    return new ExternalAuthProviderRemoteDatasource_Factory(apiProvider);
  }

  public static ExternalAuthProviderRemoteDatasource newInstance(ExternalAuthServiceApi api) {
    return new ExternalAuthProviderRemoteDatasource(api);
  }
}
