/*
 * Supplies ExternalAuthAdClickCountLocalDatasource instances: get() fetches a DataStore from the
 * held provider and passes it via newInstance to the datasource constructor, once per call.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.local;

import javax.inject.Provider;

import dagger.internal.Factory;

import com.zenvitec.buzzad.benefit.core.io.DataStore;

public final class ExternalAuthAdClickCountLocalDatasource_Factory implements Factory {
  private final Provider storeProvider;

  public ExternalAuthAdClickCountLocalDatasource_Factory(Provider storeProvider) {
    // Kept as given and not read until get(), so a null provider fails only then.
    this.storeProvider = storeProvider;
  }

  @Override
  public ExternalAuthAdClickCountLocalDatasource get() {
    return newInstance((DataStore) storeProvider.get());
  }

  public static ExternalAuthAdClickCountLocalDatasource_Factory create(
      Provider storeProvider) {
    return new ExternalAuthAdClickCountLocalDatasource_Factory(storeProvider);
  }

  public static ExternalAuthAdClickCountLocalDatasource newInstance(DataStore store) {
    return new ExternalAuthAdClickCountLocalDatasource(store);
  }
}
