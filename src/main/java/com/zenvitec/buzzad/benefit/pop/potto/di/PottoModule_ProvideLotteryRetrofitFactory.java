/*
 * Hands a Retrofit to dependency injection: each get() pulls a Context from the stored provider
 * and passes it to PottoModule.INSTANCE.provideLotteryRetrofit, which decides how the Retrofit is
 * built.
 */
package com.zenvitec.buzzad.benefit.pop.potto.di;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import android.content.Context;

import retrofit2.Retrofit;

public final class PottoModule_ProvideLotteryRetrofitFactory implements Factory {
  private final Provider provider;

  public PottoModule_ProvideLotteryRetrofitFactory(Provider provider) {
    this.provider = provider;
  }

  public static PottoModule_ProvideLotteryRetrofitFactory create(Provider provider) {
    return new PottoModule_ProvideLotteryRetrofitFactory(provider);
  }

  public static Retrofit provideLotteryRetrofit(Context context) {
    // Preconditions.checkNotNull throws NullPointerException if the module returns null, so get()
    // never yields null.
    return (Retrofit) Preconditions.checkNotNull(PottoModule.INSTANCE.provideLotteryRetrofit(context));
  }

  @Override // Factory
  public Retrofit get() {
    return provideLotteryRetrofit((Context) provider.get());
  }
}
