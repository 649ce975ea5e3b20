/*
 * Supplies ExternalAuthAccountIdLocalDatasource instances backed by a DataStore; each get() asks
 * the store provider for the DataStore and builds a new datasource around it.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.local;

import javax.inject.Provider;

import dagger.internal.Factory;

import com.zenvitec.buzzad.benefit.core.io.DataStore;

public final class ExternalAuthAccountIdLocalDatasource_Factory implements Factory {
  private final Provider storeProvider;

  public ExternalAuthAccountIdLocalDatasource_Factory(Provider storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public ExternalAuthAccountIdLocalDatasource get() {
    return newInstance((DataStore) storeProvider.get());
  }

  public static ExternalAuthAccountIdLocalDatasource_Factory create(
      Provider storeProvider) {
    return new ExternalAuthAccountIdLocalDatasource_Factory(storeProvider);
  }

  /**
   * Builds the datasource directly from a given DataStore, bypassing the provider; get() delegates
   * here.
   */
  public static ExternalAuthAccountIdLocalDatasource newInstance(DataStore store) {
    return new ExternalAuthAccountIdLocalDatasource(store);
  }
}
