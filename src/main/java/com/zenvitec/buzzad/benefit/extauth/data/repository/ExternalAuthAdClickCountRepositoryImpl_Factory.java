/*
 * Supplies ExternalAuthAdClickCountRepositoryImpl instances by pulling an
 * ExternalAuthAdClickCountDatasource from the held provider on each get() and passing it to the
 * repository constructor through newInstance.
 */
package com.zenvitec.buzzad.benefit.extauth.data.repository;

import javax.inject.Provider;

import dagger.internal.Factory;

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAdClickCountDatasource;

public final class ExternalAuthAdClickCountRepositoryImpl_Factory implements Factory {
  private final Provider datasourceProvider;

  public ExternalAuthAdClickCountRepositoryImpl_Factory(
      Provider datasourceProvider) {
    this.datasourceProvider = datasourceProvider;
  }

  @Override
  public ExternalAuthAdClickCountRepositoryImpl get() {
    // The provider is asked anew on every call, so whether repositories share one datasource
    // depends on how that provider is bound.
    return newInstance((ExternalAuthAdClickCountDatasource) datasourceProvider.get());
  }

  public static ExternalAuthAdClickCountRepositoryImpl_Factory create(
      Provider datasourceProvider) {
    return new ExternalAuthAdClickCountRepositoryImpl_Factory(datasourceProvider);
  }

  public static ExternalAuthAdClickCountRepositoryImpl newInstance(
      ExternalAuthAdClickCountDatasource datasource) {
    return new ExternalAuthAdClickCountRepositoryImpl(datasource);
  }
}
