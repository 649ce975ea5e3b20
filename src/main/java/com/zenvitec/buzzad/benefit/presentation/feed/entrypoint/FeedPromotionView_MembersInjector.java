package com.zenvitec.buzzad.benefit.presentation.feed.entrypoint;

import Y4.a_2;

public final class FeedPromotionView_MembersInjector implements a_2 {
  private final Z5.a_2 viewModelProvider;

  public FeedPromotionView_MembersInjector(Z5.a_2 viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static a_2 create(
      Z5.a_2 viewModelProvider) {
    return new FeedPromotionView_MembersInjector(viewModelProvider);
  }

  /**
   * Untyped entry point. Passing anything but a FeedPromotionView throws ClassCastException.
   */
  public void injectMembers(Object instance) {
    injectMembers((FeedPromotionView) instance);
  }

  public void injectMembers(FeedPromotionView instance) {
    injectViewModel(instance, (FeedPromotionViewModel) viewModelProvider.get());
  }

  /**
   * Writes the field directly, so viewModel must stay non-private and visible from this package.
   */
  public static void injectViewModel(FeedPromotionView instance, FeedPromotionViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
