/*
 * Exposes FeedModule.Companion.providesGetUserContextUsecase as a Dagger factory that needs no
 * inputs, so one shared factory instance serves every request.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.GetUserContextUsecase;

public final class FeedModule_Companion_ProvidesGetUserContextUsecaseFactory implements Factory {
  @Override
  public GetUserContextUsecase get() {
    return providesGetUserContextUsecase();
  }

  public static FeedModule_Companion_ProvidesGetUserContextUsecaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GetUserContextUsecase providesGetUserContextUsecase() {
    // checkNotNullFromProvides throws if the module returns null, so a missing use case fails at
    // injection time rather than at first use.
    return (GetUserContextUsecase) Preconditions.checkNotNullFromProvides(FeedModule.Companion.providesGetUserContextUsecase());
  }

  /**
   * The holder defers creating the shared factory until create() first touches it, relying on the
   * JVM's lazy, thread-safe class initialization.
   */
  private abstract static class InstanceHolder {
    private static final FeedModule_Companion_ProvidesGetUserContextUsecaseFactory INSTANCE = new FeedModule_Companion_ProvidesGetUserContextUsecaseFactory();
  }
}
