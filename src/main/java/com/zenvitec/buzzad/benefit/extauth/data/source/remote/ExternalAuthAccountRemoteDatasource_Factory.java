package com.zenvitec.buzzad.benefit.extauth.data.source.remote;

import Z5.a_2;

import app.scoped.b_2;

public final class ExternalAuthAccountRemoteDatasource_Factory implements b_2 {
  private final a_2 apiProvider;

  public ExternalAuthAccountRemoteDatasource_Factory(a_2 apiProvider) {
    this.apiProvider = apiProvider;
  }

  /**
   * Builds a new datasource per call from the API the provider returns. The cast throws if the
   * value is another type.
   */
  @Override
  public ExternalAuthAccountRemoteDatasource get() {
    return newInstance((ExternalAuthServiceApi) apiProvider.get());
  }

  public static ExternalAuthAccountRemoteDatasource_Factory create(
      a_2 apiProvider) {
    return new ExternalAuthAccountRemoteDatasource_Factory(apiProvider);
  }

  public static ExternalAuthAccountRemoteDatasource newInstance(ExternalAuthServiceApi api) {
    return new ExternalAuthAccountRemoteDatasource(api);
  }
}
