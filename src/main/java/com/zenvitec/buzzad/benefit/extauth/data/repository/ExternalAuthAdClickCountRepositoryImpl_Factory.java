package com.zenvitec.buzzad.benefit.extauth.data.repository;

import Z5.a_2;

import app.scoped.b_2;

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAdClickCountDatasource;

public final class ExternalAuthAdClickCountRepositoryImpl_Factory implements b_2 {
  private final a_2 datasourceProvider;

  public ExternalAuthAdClickCountRepositoryImpl_Factory(
      a_2 datasourceProvider) {
    this.datasourceProvider = datasourceProvider;
  }

  /**
   * Returns a new repository per call, built from the provider's current value. The cast fails at
   * runtime if the provider supplies another type.
   */
  @Override
  public ExternalAuthAdClickCountRepositoryImpl get() {
    return newInstance((ExternalAuthAdClickCountDatasource) datasourceProvider.get());
  }

  public static ExternalAuthAdClickCountRepositoryImpl_Factory create(
      a_2 datasourceProvider) {
    return new ExternalAuthAdClickCountRepositoryImpl_Factory(datasourceProvider);
  }

  public static ExternalAuthAdClickCountRepositoryImpl newInstance(
      ExternalAuthAdClickCountDatasource datasource) {
    return new ExternalAuthAdClickCountRepositoryImpl(datasource);
  }
}
