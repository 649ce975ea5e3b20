package com.zenvitec.buzzad.benefit.extauth.data.source.local;

import Z5.a_2;

import app.scoped.b_2;

import com.zenvitec.buzzad.benefit.core.io.DataStore;

public final class ExternalAuthAccountIdLocalDatasource_Factory implements b_2 {
  private final a_2 storeProvider;

  public ExternalAuthAccountIdLocalDatasource_Factory(a_2 storeProvider) {
    this.storeProvider = storeProvider;
  }

  /**
   * Each call builds a new datasource around the store the provider currently returns. The cast
   * throws if that store is not a DataStore.
   */
  @Override
  public ExternalAuthAccountIdLocalDatasource get() {
    return newInstance((DataStore) storeProvider.get());
  }

  public static ExternalAuthAccountIdLocalDatasource_Factory create(
      a_2 storeProvider) {
    return new ExternalAuthAccountIdLocalDatasource_Factory(storeProvider);
  }

  public static ExternalAuthAccountIdLocalDatasource newInstance(DataStore store) {
    return new ExternalAuthAccountIdLocalDatasource(store);
  }
}
