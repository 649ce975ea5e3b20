/*
 * Creates a new PottoMapper on every get() from the Context its provider supplies; newInstance
 * lets a caller that already holds a Context build one directly.
 */
package com.zenvitec.buzzad.benefit.pop.potto.model;

import javax.inject.Provider;

import dagger.internal.Factory;

import android.content.Context;

public final class PottoMapper_Factory implements Factory {
  /**
   * Queried again on each get(); no Context is cached here.
   */
  private final Provider contextProvider;

  public PottoMapper_Factory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static PottoMapper_Factory create(Provider contextProvider) {
    return new PottoMapper_Factory(contextProvider);
  }

  public static PottoMapper newInstance(Context context) {
    return new PottoMapper(context);
  }

  @Override // Factory
  public PottoMapper get() {
    return newInstance((Context) contextProvider.get());
  }
}
