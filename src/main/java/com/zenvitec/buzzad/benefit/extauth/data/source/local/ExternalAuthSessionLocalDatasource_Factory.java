/*
 * Supplies ExternalAuthSessionLocalDatasource instances: each get() obtains a DataStore from the
 * provider and constructs a new session datasource with it through newInstance.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.local;

import javax.inject.Provider;

import dagger.internal.Factory;

import com.zenvitec.buzzad.benefit.core.io.DataStore;

public final class ExternalAuthSessionLocalDatasource_Factory implements Factory {
  private final Provider storeProvider;

  public ExternalAuthSessionLocalDatasource_Factory(Provider storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public ExternalAuthSessionLocalDatasource get() {
    return newInstance((DataStore) storeProvider.get());
  }

  /**
   * Returns a new factory on every call rather than a cached one; each wraps the given store
   * provider.
   */
  public static ExternalAuthSessionLocalDatasource_Factory create(
      Provider storeProvider) {
    return new ExternalAuthSessionLocalDatasource_Factory(storeProvider);
  }

  public static ExternalAuthSessionLocalDatasource newInstance(DataStore store) {
    return new ExternalAuthSessionLocalDatasource(store);
  }
}
