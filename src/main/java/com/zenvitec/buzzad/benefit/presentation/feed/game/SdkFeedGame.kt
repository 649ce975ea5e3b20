package com.zenvitec.buzzad.benefit.presentation.feed.game

import io.reactivex.Single

/** A game shown in the feed (the roulette), as the game's SDK gives it. */
interface SdkFeedGame {
    /** How many of the game's notices wait for the user. */
    val notificationCount: Single<Int>
}
