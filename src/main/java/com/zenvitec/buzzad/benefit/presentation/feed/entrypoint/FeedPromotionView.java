/*
 * A FrameLayout with only a Context constructor; its package-private viewModel field stays null
 * until assigned from outside the class.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.entrypoint;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The feed's promotion banner; its view model is injected (FeedPromotionView_MembersInjector).
 */
public class FeedPromotionView extends FrameLayout {
  FeedPromotionViewModel viewModel;

  public FeedPromotionView(Context context) {
    super(context);
  }
}
