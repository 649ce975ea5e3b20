package com.zenvitec.buzzad.benefit.extauth.data.source.local;

import Z5.a_2;

import app.scoped.b_2;

import com.zenvitec.buzzad.benefit.core.io.DataStore;

public final class ExternalAuthProviderLocalDatasource_Factory implements b_2 {
  private final a_2 storeProvider;

  public ExternalAuthProviderLocalDatasource_Factory(a_2 storeProvider) {
    this.storeProvider = storeProvider;
  }

  /**
   * Builds a fresh datasource on each call from the provider's store. The cast fails at runtime if
   * the provider supplies another type.
   */
  @Override
  public ExternalAuthProviderLocalDatasource get() {
    return newInstance((DataStore) storeProvider.get());
  }

  public static ExternalAuthProviderLocalDatasource_Factory create(
      a_2 storeProvider) {
    return new ExternalAuthProviderLocalDatasource_Factory(storeProvider);
  }

  public static ExternalAuthProviderLocalDatasource newInstance(DataStore store) {
    return new ExternalAuthProviderLocalDatasource(store);
  }
}
