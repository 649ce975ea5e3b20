/*
 * Creates a new CustomPreviewMessageConfigRemoteDataSource on every get(), giving it the
 * CustomPreviewMessageHttpClient from its provider; newInstance does the same for a client the
 * caller already has.
 */
package com.zenvitec.buzzad.benefit.pop.preview.data.source.remote;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CustomPreviewMessageConfigRemoteDataSource_Factory implements Factory {
  private final Provider clientProvider;

  public CustomPreviewMessageConfigRemoteDataSource_Factory(Provider clientProvider) {
    this.clientProvider = clientProvider;
  }

  public static CustomPreviewMessageConfigRemoteDataSource_Factory create(Provider clientProvider) {
    return new CustomPreviewMessageConfigRemoteDataSource_Factory(clientProvider);
  }

  public static CustomPreviewMessageConfigRemoteDataSource newInstance(
      CustomPreviewMessageHttpClient client) {
    return new CustomPreviewMessageConfigRemoteDataSource(client);
  }

  @Override // Factory
  public CustomPreviewMessageConfigRemoteDataSource get() {
    // The client is fetched on each call and this factory keeps no instance of its own, so sharing
    // depends on the provider's binding.
    return newInstance((CustomPreviewMessageHttpClient) clientProvider.get());
  }
}
