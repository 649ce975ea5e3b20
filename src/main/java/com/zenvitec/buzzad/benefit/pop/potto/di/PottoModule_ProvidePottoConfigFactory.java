/*
 * Builds a PottoConfig from an app id string and a BuzzAdBenefitBaseConfig by delegating to
 * PottoModule.INSTANCE.providePottoConfig. Each value is fetched from its own provider on every
 * get(), and a null result is rejected.
 */
package com.zenvitec.buzzad.benefit.pop.potto.di;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.pop.potto.PottoConfig;

public final class PottoModule_ProvidePottoConfigFactory implements Factory {
  /**
   * Whatever String binding is wired in here becomes the app id.
   */
  private final Provider stringProvider;

  private final Provider configProvider;

  public PottoModule_ProvidePottoConfigFactory(
      Provider stringProvider,
      Provider configProvider) {
    this.stringProvider = stringProvider;
    this.configProvider = configProvider;
  }

  public static PottoModule_ProvidePottoConfigFactory create(
      Provider stringProvider,
      Provider configProvider) {
    return new PottoModule_ProvidePottoConfigFactory(stringProvider, configProvider);
  }

  public static PottoConfig providePottoConfig(String appId,
      BuzzAdBenefitBaseConfig config) {
    return (PottoConfig) Preconditions.checkNotNull(PottoModule.INSTANCE.providePottoConfig(appId, config));
  }

  @Override // Factory
  public PottoConfig get() {
    // Providers are read in parameter order, string first and then config. If the two providers
    // are swapped when this factory is constructed, these casts throw ClassCastException.
    return providePottoConfig((String) stringProvider.get(), (BuzzAdBenefitBaseConfig) configProvider.get());
  }
}
