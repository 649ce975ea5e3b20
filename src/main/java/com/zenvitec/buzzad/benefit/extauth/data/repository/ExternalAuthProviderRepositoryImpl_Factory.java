package com.zenvitec.buzzad.benefit.extauth.data.repository;

import Z5.a_2;

import app.scoped.b_2;

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthProviderDatasource;

public final class ExternalAuthProviderRepositoryImpl_Factory implements b_2 {
  private final a_2 firstDatasourceProvider;

  private final a_2 secondDatasourceProvider;

  /**
   * Keeps both providers in the order they are passed in. Nothing checks that they differ or are
   * non-null.
   */
  public ExternalAuthProviderRepositoryImpl_Factory(
      a_2 firstDatasourceProvider,
      a_2 secondDatasourceProvider) {
    this.firstDatasourceProvider = firstDatasourceProvider;
    this.secondDatasourceProvider = secondDatasourceProvider;
  }

  /**
   * The first provider always feeds the first constructor parameter. Both share one type, so
   * swapping them still compiles but exchanges the datasources' roles.
   */
  @Override
  public ExternalAuthProviderRepositoryImpl get() {
    return newInstance((ExternalAuthProviderDatasource) firstDatasourceProvider.get(),
        (ExternalAuthProviderDatasource) secondDatasourceProvider.get());
  }

  public static ExternalAuthProviderRepositoryImpl_Factory create(
      a_2 firstDatasourceProvider,
      a_2 secondDatasourceProvider) {
    return new ExternalAuthProviderRepositoryImpl_Factory(firstDatasourceProvider, secondDatasourceProvider);
  }

  public static ExternalAuthProviderRepositoryImpl newInstance(
      ExternalAuthProviderDatasource firstDatasource,
      ExternalAuthProviderDatasource secondDatasource) {
    return new ExternalAuthProviderRepositoryImpl(firstDatasource, secondDatasource);
  }
}
