package com.zenvitec.buzzad.benefit.extauth.data.repository;

import Z5.a_2;

import app.scoped.b_2;

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthSessionDatasource;

public final class ExternalAuthSessionRepositoryImpl_Factory implements b_2 {
  private final a_2 datasourceProvider;

  public ExternalAuthSessionRepositoryImpl_Factory(
      a_2 datasourceProvider) {
    this.datasourceProvider = datasourceProvider;
  }

  /**
   * Asks the provider on every call and wraps the result in a new repository. A provider of the
   * wrong type fails at this cast.
   */
  @Override
  public ExternalAuthSessionRepositoryImpl get() {
    return newInstance((ExternalAuthSessionDatasource) datasourceProvider.get());
  }

  public static ExternalAuthSessionRepositoryImpl_Factory create(
      a_2 datasourceProvider) {
    return new ExternalAuthSessionRepositoryImpl_Factory(datasourceProvider);
  }

  public static ExternalAuthSessionRepositoryImpl newInstance(
      ExternalAuthSessionDatasource datasource) {
    return new ExternalAuthSessionRepositoryImpl(datasource);
  }
}
