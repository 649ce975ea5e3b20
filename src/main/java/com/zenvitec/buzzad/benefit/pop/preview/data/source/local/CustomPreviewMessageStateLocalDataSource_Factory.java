/*
 * Creates a new CustomPreviewMessageStateLocalDataSource on each get() around the DataStore
 * returned by its provider; newInstance builds one from a DataStore already in hand.
 */
package com.zenvitec.buzzad.benefit.pop.preview.data.source.local;

import javax.inject.Provider;

import dagger.internal.Factory;

import com.zenvitec.buzzad.benefit.core.io.DataStore;

public final class CustomPreviewMessageStateLocalDataSource_Factory implements Factory {
  private final Provider storeProvider;

  public CustomPreviewMessageStateLocalDataSource_Factory(Provider storeProvider) {
    this.storeProvider = storeProvider;
  }

  public static CustomPreviewMessageStateLocalDataSource_Factory create(Provider storeProvider) {
    return new CustomPreviewMessageStateLocalDataSource_Factory(storeProvider);
  }

  /**
   * Whether this is the same DataStore the config local source receives depends on the binding
   * behind the provider.
   */
  public static CustomPreviewMessageStateLocalDataSource newInstance(DataStore store) {
    return new CustomPreviewMessageStateLocalDataSource(store);
  }

  @Override // Factory
  public CustomPreviewMessageStateLocalDataSource get() {
    return newInstance((DataStore) storeProvider.get());
  }
}
