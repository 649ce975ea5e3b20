/*
 * Builds a FeedToolbarMenuFactory for Dagger from three notification-count use cases: roulette,
 * settings and inquiry. Each provider yields one use case. get() casts them to their types and
 * hands them in that fixed order to newInstance, which calls the factory's constructor. Every
 * get() builds a new FeedToolbarMenuFactory, and newInstance also allows direct construction when
 * the use cases are already available.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu;

import javax.inject.Provider;

import dagger.internal.Factory;

import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry.InquiryGetNotificationCountUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry.SettingsGetNotificationCountUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.roulette.RouletteGetNotificationCountUseCase;

public final class FeedToolbarMenuFactory_Factory implements Factory {
  private final Provider rouletteProvider;

  /**
   * Supplies the SettingsGetNotificationCountUseCase, whose type is imported from the inquiry
   * package alongside the inquiry use case.
   */
  private final Provider settingsProvider;

  private final Provider inquiryProvider;

  public FeedToolbarMenuFactory_Factory(
      Provider rouletteProvider,
      Provider settingsProvider,
      Provider inquiryProvider) {
    this.rouletteProvider = rouletteProvider;
    this.settingsProvider = settingsProvider;
    this.inquiryProvider = inquiryProvider;
  }

  @Override
  public FeedToolbarMenuFactory get() {
    // Each provider must yield the type its cast expects, or get() throws a ClassCastException
    // before any menu factory is built.
    return newInstance((RouletteGetNotificationCountUseCase) rouletteProvider.get(),
        (SettingsGetNotificationCountUseCase) settingsProvider.get(),
        (InquiryGetNotificationCountUseCase) inquiryProvider.get());
  }

  public static FeedToolbarMenuFactory_Factory create(
      Provider rouletteProvider,
      Provider settingsProvider,
      Provider inquiryProvider) {
    return new FeedToolbarMenuFactory_Factory(rouletteProvider, settingsProvider, inquiryProvider);
  }

  /**
   * The parameter order mirrors the FeedToolbarMenuFactory constructor: roulette, settings, then
   * inquiry.
   */
  public static FeedToolbarMenuFactory newInstance(
      RouletteGetNotificationCountUseCase rouletteGetNotificationCountUseCase,
      SettingsGetNotificationCountUseCase settingsGetNotificationCountUseCase,
      InquiryGetNotificationCountUseCase inquiryGetNotificationCountUseCase) {
    return new FeedToolbarMenuFactory(rouletteGetNotificationCountUseCase, settingsGetNotificationCountUseCase, inquiryGetNotificationCountUseCase);
  }
}
