package com.zenvitec.buzzad.benefit.extauth.data.repository;

import Z5.a_2;

import app.scoped.b_2;

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountDatasource;

public final class ExternalAuthAccountRepositoryImpl_Factory implements b_2 {
  private final a_2 datasourceProvider;

  public ExternalAuthAccountRepositoryImpl_Factory(
      a_2 datasourceProvider) {
    this.datasourceProvider = datasourceProvider;
  }

  /**
   * Each call asks the provider again, so the repositories this factory returns are not cached
   * here. A wrong provider type throws ClassCastException.
   */
  @Override
  public ExternalAuthAccountRepositoryImpl get() {
    return newInstance((ExternalAuthAccountDatasource) datasourceProvider.get());
  }

  public static ExternalAuthAccountRepositoryImpl_Factory create(
      a_2 datasourceProvider) {
    return new ExternalAuthAccountRepositoryImpl_Factory(datasourceProvider);
  }

  public static ExternalAuthAccountRepositoryImpl newInstance(
      ExternalAuthAccountDatasource datasource) {
    return new ExternalAuthAccountRepositoryImpl(datasource);
  }
}
