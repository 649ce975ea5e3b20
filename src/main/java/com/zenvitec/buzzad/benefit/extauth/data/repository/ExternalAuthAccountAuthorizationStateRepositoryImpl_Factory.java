package com.zenvitec.buzzad.benefit.extauth.data.repository;

import Z5.a_2;

import app.scoped.b_2;

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountAuthorizationStateDatasource;

public final class ExternalAuthAccountAuthorizationStateRepositoryImpl_Factory implements b_2 {
  private final a_2 datasourceProvider;

  public ExternalAuthAccountAuthorizationStateRepositoryImpl_Factory(
      a_2 datasourceProvider) {
    this.datasourceProvider = datasourceProvider;
  }

  /**
   * Calls the provider again on each call, so every result is a new repository. If the provider
   * yields anything other than the datasource type, the cast throws ClassCastException.
   */
  @Override
  public ExternalAuthAccountAuthorizationStateRepositoryImpl get() {
    return newInstance((ExternalAuthAccountAuthorizationStateDatasource) datasourceProvider.get());
  }

  /**
   * Keeps the provider without calling it, so no datasource is built until get() runs.
   */
  public static ExternalAuthAccountAuthorizationStateRepositoryImpl_Factory create(
      a_2 datasourceProvider) {
    return new ExternalAuthAccountAuthorizationStateRepositoryImpl_Factory(datasourceProvider);
  }

  public static ExternalAuthAccountAuthorizationStateRepositoryImpl newInstance(
      ExternalAuthAccountAuthorizationStateDatasource datasource) {
    return new ExternalAuthAccountAuthorizationStateRepositoryImpl(datasource);
  }
}
