/*
 * Supplies ExternalAuthProviderLocalDatasource instances by resolving a DataStore from the stored
 * provider on each get() and wrapping it in a new datasource.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.local;

import javax.inject.Provider;

import dagger.internal.Factory;

import com.zenvitec.buzzad.benefit.core.io.DataStore;

public final class ExternalAuthProviderLocalDatasource_Factory implements Factory {
  private final Provider storeProvider;

  public ExternalAuthProviderLocalDatasource_Factory(Provider storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public ExternalAuthProviderLocalDatasource get() {
    // The raw Provider yields Object, hence the cast to DataStore; a mismatched binding throws
    // ClassCastException here.
    return newInstance((DataStore) storeProvider.get());
  }

  public static ExternalAuthProviderLocalDatasource_Factory create(
      Provider storeProvider) {
    return new ExternalAuthProviderLocalDatasource_Factory(storeProvider);
  }

  public static ExternalAuthProviderLocalDatasource newInstance(DataStore store) {
    return new ExternalAuthProviderLocalDatasource(store);
  }
}
