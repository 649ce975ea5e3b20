package com.zenvitec.buzzad.benefit.extauth.data.source.local;

import Z5.a_2;

import app.scoped.b_2;

import com.zenvitec.buzzad.benefit.core.io.DataStore;

public final class ExternalAuthAdClickCountLocalDatasource_Factory implements b_2 {
  private final a_2 storeProvider;

  public ExternalAuthAdClickCountLocalDatasource_Factory(a_2 storeProvider) {
    this.storeProvider = storeProvider;
  }

  /**
   * Returns a new datasource per call, reading the store from the provider each time. A
   * non-DataStore value fails at this cast.
   */
  @Override
  public ExternalAuthAdClickCountLocalDatasource get() {
    return newInstance((DataStore) storeProvider.get());
  }

  public static ExternalAuthAdClickCountLocalDatasource_Factory create(
      a_2 storeProvider) {
    return new ExternalAuthAdClickCountLocalDatasource_Factory(storeProvider);
  }

  public static ExternalAuthAdClickCountLocalDatasource newInstance(DataStore store) {
    return new ExternalAuthAdClickCountLocalDatasource(store);
  }
}
