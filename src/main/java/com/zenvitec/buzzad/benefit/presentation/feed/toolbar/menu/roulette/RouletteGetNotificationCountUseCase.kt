/*
 * Adapts an SdkFeedGame to GetNotificationCountUseCase, so callers read the game's notification
 * count through that interface.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.roulette

import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.usecase.GetNotificationCountUseCase
import io.reactivex.Single

class RouletteGetNotificationCountUseCase(buzzRoulette: SdkFeedGame) : GetNotificationCountUseCase {
    private val game: SdkFeedGame = buzzRoulette

    override fun execute(): Single<Int> {
        // Hands back the game's own Single without mapping or caching it here.
        return game.notificationCount
    }
}
