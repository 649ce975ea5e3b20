/*
 * Creates a new CustomPreviewMessageConfigLocalDataSource on every get(), wrapping the DataStore
 * its provider returns; newInstance builds one from a DataStore the caller already holds.
 */
package com.zenvitec.buzzad.benefit.pop.preview.data.source.local;

import javax.inject.Provider;

import dagger.internal.Factory;

import com.zenvitec.buzzad.benefit.core.io.DataStore;

public final class CustomPreviewMessageConfigLocalDataSource_Factory implements Factory {
  private final Provider storeProvider;

  public CustomPreviewMessageConfigLocalDataSource_Factory(Provider storeProvider) {
    this.storeProvider = storeProvider;
  }

  public static CustomPreviewMessageConfigLocalDataSource_Factory create(Provider storeProvider) {
    return new CustomPreviewMessageConfigLocalDataSource_Factory(storeProvider);
  }

  public static CustomPreviewMessageConfigLocalDataSource newInstance(DataStore store) {
    return new CustomPreviewMessageConfigLocalDataSource(store);
  }

  @Override // Factory
  public CustomPreviewMessageConfigLocalDataSource get() {
    // The store is fetched on each call, so whether data sources share one DataStore depends on
    // the provider's binding.
    return newInstance((DataStore) storeProvider.get());
  }
}
