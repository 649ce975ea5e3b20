/*
 * Supplies ExternalAuthSessionRepositoryImpl instances: get() takes an
 * ExternalAuthSessionDatasource from the injected provider and passes it through newInstance to
 * the repository constructor, making a new repository each time.
 */
package com.zenvitec.buzzad.benefit.extauth.data.repository;

import javax.inject.Provider;

import dagger.internal.Factory;

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthSessionDatasource;

public final class ExternalAuthSessionRepositoryImpl_Factory implements Factory {
  private final Provider datasourceProvider;

  public ExternalAuthSessionRepositoryImpl_Factory(
      Provider datasourceProvider) {
    this.datasourceProvider = datasourceProvider;
  }

  @Override
  public ExternalAuthSessionRepositoryImpl get() {
    // Cast from the raw Provider's Object result; any other type bound to it throws
    // ClassCastException at this point.
    return newInstance((ExternalAuthSessionDatasource) datasourceProvider.get());
  }

  public static ExternalAuthSessionRepositoryImpl_Factory create(
      Provider datasourceProvider) {
    return new ExternalAuthSessionRepositoryImpl_Factory(datasourceProvider);
  }

  public static ExternalAuthSessionRepositoryImpl newInstance(
      ExternalAuthSessionDatasource datasource) {
    return new ExternalAuthSessionRepositoryImpl(datasource);
  }
}
