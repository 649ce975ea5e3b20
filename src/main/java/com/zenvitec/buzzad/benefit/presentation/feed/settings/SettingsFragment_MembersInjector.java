package com.zenvitec.buzzad.benefit.presentation.feed.settings;

import Y4.a_2;

import com.zenvitec.buzzad.benefit.presentation.feed.navigation.FeedNavigator;

public final class SettingsFragment_MembersInjector implements a_2 {
  private final Z5.a_2 feedNavigatorProvider;

  public SettingsFragment_MembersInjector(Z5.a_2 feedNavigatorProvider) {
    this.feedNavigatorProvider = feedNavigatorProvider;
  }

  public static a_2 create(
      Z5.a_2 feedNavigatorProvider) {
    return new SettingsFragment_MembersInjector(feedNavigatorProvider);
  }

  /**
   * Untyped entry point. A non-SettingsFragment argument throws ClassCastException.
   */
  public void injectMembers(Object instance) {
    injectMembers((SettingsFragment) instance);
  }

  public void injectMembers(SettingsFragment instance) {
    injectFeedNavigator(instance, (FeedNavigator) feedNavigatorProvider.get());
  }

  /**
   * Assigns the field directly, so feedNavigator must stay visible from this package. Each
   * injection stores whatever the provider returns at that call.
   */
  public static void injectFeedNavigator(SettingsFragment instance, FeedNavigator feedNavigator) {
    instance.feedNavigator = feedNavigator;
  }
}
