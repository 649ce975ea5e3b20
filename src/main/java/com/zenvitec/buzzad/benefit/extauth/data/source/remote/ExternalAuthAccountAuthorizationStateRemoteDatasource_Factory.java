package com.zenvitec.buzzad.benefit.extauth.data.source.remote;

import Z5.a_2;

import app.scoped.b_2;

public final class ExternalAuthAccountAuthorizationStateRemoteDatasource_Factory implements b_2 {
  private final a_2 apiProvider;

  public ExternalAuthAccountAuthorizationStateRemoteDatasource_Factory(
      a_2 apiProvider) {
    this.apiProvider = apiProvider;
  }

  /**
   * Calls the API provider on every request and wraps the result in a new datasource. A provider
   * of the wrong type fails at this cast.
   */
  @Override
  public ExternalAuthAccountAuthorizationStateRemoteDatasource get() {
    return newInstance((ExternalAuthServiceApi) apiProvider.get());
  }

  /**
   * Only stores the provider. The API is not requested until get() runs.
   */
  public static ExternalAuthAccountAuthorizationStateRemoteDatasource_Factory create(
      a_2 apiProvider) {
    return new ExternalAuthAccountAuthorizationStateRemoteDatasource_Factory(apiProvider);
  }

  public static ExternalAuthAccountAuthorizationStateRemoteDatasource newInstance(
      ExternalAuthServiceApi api) {
    return new ExternalAuthAccountAuthorizationStateRemoteDatasource(api);
  }
}
