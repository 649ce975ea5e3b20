/*
 * Fills the viewModel field of an existing FeedPromotionView, drawing the view model from a
 * provider. The Object overload casts and delegates, and the static injectViewModel performs the
 * assignment.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.entrypoint;

import dagger.MembersInjector;

public final class FeedPromotionView_MembersInjector implements MembersInjector {
  private final javax.inject.Provider viewModelProvider;

  public FeedPromotionView_MembersInjector(javax.inject.Provider viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector create(
      javax.inject.Provider viewModelProvider) {
    return new FeedPromotionView_MembersInjector(viewModelProvider);
  }

  /**
   * Entry point for the untyped MembersInjector contract. Passing anything other than a
   * FeedPromotionView throws a ClassCastException.
   */
  public void injectMembers(Object instance) {
    injectMembers((FeedPromotionView) instance);
  }

  public void injectMembers(FeedPromotionView instance) {
    injectViewModel(instance, (FeedPromotionViewModel) viewModelProvider.get());
  }

  public static void injectViewModel(FeedPromotionView instance, FeedPromotionViewModel viewModel) {
    // This is a direct field write, so viewModel stays unset on any view that injection has not
    // run on.
    instance.viewModel = viewModel;
  }
}
