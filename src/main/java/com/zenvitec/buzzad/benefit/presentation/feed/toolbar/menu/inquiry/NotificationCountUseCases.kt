package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry

/** The inquiry menu item's badge count. */
class InquiryGetNotificationCountUseCase

/** The settings menu item's badge count. */
class SettingsGetNotificationCountUseCase
