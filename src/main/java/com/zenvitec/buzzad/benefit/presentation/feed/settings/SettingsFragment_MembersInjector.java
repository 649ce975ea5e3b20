/*
 * Injects a FeedNavigator into a SettingsFragment's feedNavigator field. injectMembers pulls the
 * navigator from the provider and passes it to the static injectFeedNavigator, which writes the
 * field. The field stays unset until injection runs on that fragment.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.settings;

import dagger.MembersInjector;

import com.zenvitec.buzzad.benefit.presentation.feed.navigation.FeedNavigator;

public final class SettingsFragment_MembersInjector implements MembersInjector {
  private final javax.inject.Provider feedNavigatorProvider;

  public SettingsFragment_MembersInjector(javax.inject.Provider feedNavigatorProvider) {
    this.feedNavigatorProvider = feedNavigatorProvider;
  }

  public static MembersInjector create(
      javax.inject.Provider feedNavigatorProvider) {
    return new SettingsFragment_MembersInjector(feedNavigatorProvider);
  }

  /**
   * Accepts Object to satisfy MembersInjector, so an argument that is not a SettingsFragment fails
   * the cast.
   */
  public void injectMembers(Object instance) {
    injectMembers((SettingsFragment) instance);
  }

  public void injectMembers(SettingsFragment instance) {
    injectFeedNavigator(instance, (FeedNavigator) feedNavigatorProvider.get());
  }

  public static void injectFeedNavigator(SettingsFragment instance, FeedNavigator feedNavigator) {
    // Plain field assignment with no null check, so a null navigator from the provider is stored
    // as is.
    instance.feedNavigator = feedNavigator;
  }
}
