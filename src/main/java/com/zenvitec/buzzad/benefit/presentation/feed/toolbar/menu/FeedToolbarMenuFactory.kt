package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu

import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry.InquiryGetNotificationCountUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry.SettingsGetNotificationCountUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.roulette.RouletteGetNotificationCountUseCase

/** Builds the feed toolbar's menu items with their badge counts. */
class FeedToolbarMenuFactory(
    private val rouletteGetNotificationCountUseCase: RouletteGetNotificationCountUseCase,
    private val settingsGetNotificationCountUseCase: SettingsGetNotificationCountUseCase,
    private val inquiryGetNotificationCountUseCase: InquiryGetNotificationCountUseCase
)
