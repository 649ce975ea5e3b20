/*
 * Supplies ExternalAuthAccountIdRepositoryImpl instances: get() fetches an
 * ExternalAuthAccountIdDatasource from the stored provider and hands it to newInstance, which
 * builds a new repository on every call.
 */
package com.zenvitec.buzzad.benefit.extauth.data.repository;

import javax.inject.Provider;

import dagger.internal.Factory;

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountIdDatasource;

public final class ExternalAuthAccountIdRepositoryImpl_Factory implements Factory {
  private final Provider datasourceProvider;

  public ExternalAuthAccountIdRepositoryImpl_Factory(
      Provider datasourceProvider) {
    // Stored without a null check; a null provider surfaces only as a NullPointerException on the
    // first get().
    this.datasourceProvider = datasourceProvider;
  }

  @Override
  public ExternalAuthAccountIdRepositoryImpl get() {
    return newInstance((ExternalAuthAccountIdDatasource) datasourceProvider.get());
  }

  public static ExternalAuthAccountIdRepositoryImpl_Factory create(
      Provider datasourceProvider) {
    return new ExternalAuthAccountIdRepositoryImpl_Factory(datasourceProvider);
  }

  public static ExternalAuthAccountIdRepositoryImpl newInstance(
      ExternalAuthAccountIdDatasource datasource) {
    return new ExternalAuthAccountIdRepositoryImpl(datasource);
  }
}
