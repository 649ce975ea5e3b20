/*
 * Supplies a NativeAdLoader to dependency injection by fetching a PottoConfig from the stored
 * provider on each get() and passing it to PottoModule.INSTANCE.providePottoAdLoader.
 */
package com.zenvitec.buzzad.benefit.pop.potto.di;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.zenvitec.buzzad.benefit.pop.potto.PottoConfig;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader;

public final class PottoModule_ProvidePottoAdLoaderFactory implements Factory {
  private final Provider provider;

  public PottoModule_ProvidePottoAdLoaderFactory(Provider provider) {
    this.provider = provider;
  }

  public static PottoModule_ProvidePottoAdLoaderFactory create(Provider provider) {
    return new PottoModule_ProvidePottoAdLoaderFactory(provider);
  }

  /**
   * Lets callers that already hold a PottoConfig skip the provider; a null loader from the module
   * fails here with NullPointerException.
   */
  public static NativeAdLoader providePottoAdLoader(PottoConfig pottoConfig) {
    return (NativeAdLoader) Preconditions.checkNotNull(PottoModule.INSTANCE.providePottoAdLoader(pottoConfig));
  }

  @Override // Factory
  public NativeAdLoader get() {
    return providePottoAdLoader((PottoConfig) provider.get());
  }
}
