/*
 * Dagger factory for FeedNavigator with no dependencies: one shared factory instance, with each
 * get() constructing a new navigator.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.navigation;

import dagger.internal.Factory;

public final class FeedNavigator_Factory implements Factory {
  @Override
  public FeedNavigator get() {
    return newInstance();
  }

  public static FeedNavigator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FeedNavigator newInstance() {
    return new FeedNavigator();
  }

  /**
   * Created lazily on the first create() call through class initialization.
   */
  private abstract static class InstanceHolder {
    private static final FeedNavigator_Factory INSTANCE = new FeedNavigator_Factory();
  }
}
