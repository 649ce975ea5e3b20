/*
 * Supplies ExternalAuthAccountRepositoryImpl instances; create() wraps a datasource provider, and
 * each get() asks that provider for the datasource and builds a fresh repository around it.
 */
package com.zenvitec.buzzad.benefit.extauth.data.repository;

import javax.inject.Provider;

import dagger.internal.Factory;

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountDatasource;

public final class ExternalAuthAccountRepositoryImpl_Factory implements Factory {
  private final Provider datasourceProvider;

  public ExternalAuthAccountRepositoryImpl_Factory(
      Provider datasourceProvider) {
    this.datasourceProvider = datasourceProvider;
  }

  @Override
  public ExternalAuthAccountRepositoryImpl get() {
    return newInstance((ExternalAuthAccountDatasource) datasourceProvider.get());
  }

  public static ExternalAuthAccountRepositoryImpl_Factory create(
      Provider datasourceProvider) {
    return new ExternalAuthAccountRepositoryImpl_Factory(datasourceProvider);
  }

  /**
   * Static path for callers that already hold a datasource and want to skip the provider lookup;
   * get() routes through it too.
   */
  public static ExternalAuthAccountRepositoryImpl newInstance(
      ExternalAuthAccountDatasource datasource) {
    return new ExternalAuthAccountRepositoryImpl(datasource);
  }
}
