package com.zenvitec.buzzad.benefit.presentation.feed

import com.zenvitec.buzzad.benefit.core.unit.UnitManager

/** A feed's settings: its ad unit. */
class FeedConfig(val unitId: String)

/** Loads the feed's items of the app's units. */
class FeedItemLoaderManager(private val unitManager: UnitManager)

/** Serves the feed's remote config to the feed. */
class FeedRemoteConfigService
