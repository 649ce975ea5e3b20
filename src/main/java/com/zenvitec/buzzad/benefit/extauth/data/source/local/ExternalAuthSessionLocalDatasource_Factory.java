package com.zenvitec.buzzad.benefit.extauth.data.source.local;

import Z5.a_2;

import app.scoped.b_2;

import com.zenvitec.buzzad.benefit.core.io.DataStore;

public final class ExternalAuthSessionLocalDatasource_Factory implements b_2 {
  private final a_2 storeProvider;

  public ExternalAuthSessionLocalDatasource_Factory(a_2 storeProvider) {
    this.storeProvider = storeProvider;
  }

  /**
   * Each call fetches the store again and wraps it in a new datasource. A provider yielding a
   * non-DataStore throws here.
   */
  @Override
  public ExternalAuthSessionLocalDatasource get() {
    return newInstance((DataStore) storeProvider.get());
  }

  public static ExternalAuthSessionLocalDatasource_Factory create(
      a_2 storeProvider) {
    return new ExternalAuthSessionLocalDatasource_Factory(storeProvider);
  }

  public static ExternalAuthSessionLocalDatasource newInstance(DataStore store) {
    return new ExternalAuthSessionLocalDatasource(store);
  }
}
