package com.zenvitec.buzzad.benefit.extauth.data.repository;

import Z5.a_2;

import app.scoped.b_2;

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountIdDatasource;

public final class ExternalAuthAccountIdRepositoryImpl_Factory implements b_2 {
  private final a_2 datasourceProvider;

  public ExternalAuthAccountIdRepositoryImpl_Factory(
      a_2 datasourceProvider) {
    this.datasourceProvider = datasourceProvider;
  }

  /**
   * Builds a fresh repository from whatever the provider returns right now. A provider of the
   * wrong type fails at this cast.
   */
  @Override
  public ExternalAuthAccountIdRepositoryImpl get() {
    return newInstance((ExternalAuthAccountIdDatasource) datasourceProvider.get());
  }

  public static ExternalAuthAccountIdRepositoryImpl_Factory create(
      a_2 datasourceProvider) {
    return new ExternalAuthAccountIdRepositoryImpl_Factory(datasourceProvider);
  }

  /**
   * Skips the provider and wraps the given datasource directly.
   */
  public static ExternalAuthAccountIdRepositoryImpl newInstance(
      ExternalAuthAccountIdDatasource datasource) {
    return new ExternalAuthAccountIdRepositoryImpl(datasource);
  }
}
