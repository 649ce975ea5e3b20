/*
 * Builds ExtauthEventTracker objects for dependency injection; the tracker takes no arguments, so
 * get() just calls newInstance, making a new tracker on each call.
 */
package com.zenvitec.buzzad.benefit.extauth.bi;

import dagger.internal.Factory;

public final class ExtauthEventTracker_Factory implements Factory {
  @Override
  public ExtauthEventTracker get() {
    return newInstance();
  }

  public static ExtauthEventTracker_Factory create() {
    return SingletonHolder.INSTANCE;
  }

  public static ExtauthEventTracker newInstance() {
    return new ExtauthEventTracker();
  }

  /**
   * The JVM initializes this holder class once, on first access from create(), so every caller
   * gets the same factory without explicit locking.
   */
  private abstract static class SingletonHolder {
    private static final ExtauthEventTracker_Factory INSTANCE = new ExtauthEventTracker_Factory();
  }
}
