/*
 * Supplies ExternalAuthAccountAuthorizationStateRepositoryImpl instances for dependency injection:
 * the injected provider yields the datasource, and get() passes it to newInstance, which calls the
 * repository constructor. Each get() call builds a new repository.
 */
package com.zenvitec.buzzad.benefit.extauth.data.repository;

import javax.inject.Provider;

import dagger.internal.Factory;

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountAuthorizationStateDatasource;

public final class ExternalAuthAccountAuthorizationStateRepositoryImpl_Factory implements Factory {
  private final Provider datasourceProvider;

  public ExternalAuthAccountAuthorizationStateRepositoryImpl_Factory(
      Provider datasourceProvider) {
    this.datasourceProvider = datasourceProvider;
  }

  @Override
  public ExternalAuthAccountAuthorizationStateRepositoryImpl get() {
    // The raw Provider returns Object, so the cast is required; a provider that yields another
    // type fails here with ClassCastException.
    return newInstance((ExternalAuthAccountAuthorizationStateDatasource) datasourceProvider.get());
  }

  public static ExternalAuthAccountAuthorizationStateRepositoryImpl_Factory create(
      Provider datasourceProvider) {
    return new ExternalAuthAccountAuthorizationStateRepositoryImpl_Factory(datasourceProvider);
  }

  public static ExternalAuthAccountAuthorizationStateRepositoryImpl newInstance(
      ExternalAuthAccountAuthorizationStateDatasource datasource) {
    return new ExternalAuthAccountAuthorizationStateRepositoryImpl(datasource);
  }
}
