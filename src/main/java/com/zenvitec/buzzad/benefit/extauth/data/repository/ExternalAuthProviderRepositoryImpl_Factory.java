/*
 * Supplies ExternalAuthProviderRepositoryImpl instances from two providers of
 * ExternalAuthProviderDatasource. get() pulls one datasource from each and passes them to
 * newInstance in a fixed order, and newInstance calls the repository constructor; a new repository
 * is built on each call.
 */
package com.zenvitec.buzzad.benefit.extauth.data.repository;

import javax.inject.Provider;

import dagger.internal.Factory;

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthProviderDatasource;

public final class ExternalAuthProviderRepositoryImpl_Factory implements Factory {
  private final Provider firstDatasourceProvider;

  private final Provider secondDatasourceProvider;

  public ExternalAuthProviderRepositoryImpl_Factory(
      Provider firstDatasourceProvider,
      Provider secondDatasourceProvider) {
    this.firstDatasourceProvider = firstDatasourceProvider;
    this.secondDatasourceProvider = secondDatasourceProvider;
  }

  @Override
  public ExternalAuthProviderRepositoryImpl get() {
    // Both values have the same type, so only argument order tells them apart: swapping the
    // providers here or in create() still compiles but hands each datasource to the other
    // constructor slot.
    return newInstance((ExternalAuthProviderDatasource) firstDatasourceProvider.get(),
        (ExternalAuthProviderDatasource) secondDatasourceProvider.get());
  }

  public static ExternalAuthProviderRepositoryImpl_Factory create(
      Provider firstDatasourceProvider,
      Provider secondDatasourceProvider) {
    return new ExternalAuthProviderRepositoryImpl_Factory(firstDatasourceProvider, secondDatasourceProvider);
  }

  public static ExternalAuthProviderRepositoryImpl newInstance(
      ExternalAuthProviderDatasource firstDatasource,
      ExternalAuthProviderDatasource secondDatasource) {
    return new ExternalAuthProviderRepositoryImpl(firstDatasource, secondDatasource);
  }
}
