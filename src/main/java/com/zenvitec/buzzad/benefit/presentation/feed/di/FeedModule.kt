/*
 * Factory functions for the feed's loader manager, user context use case and total reward use
 * case. Each call creates a new instance. TotalRewardUseCase depends on a FeedItemLoaderManager,
 * which providesFeedItemLoaderManager builds from a UnitManager.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di

import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.GetUserContextUsecase
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase

class FeedModule {
    companion object {
        fun providesFeedItemLoaderManager(unitManager: UnitManager): FeedItemLoaderManager = FeedItemLoaderManager(unitManager)

        fun providesGetUserContextUsecase(): GetUserContextUsecase = GetUserContextUsecase()

        fun providesTotalRewardUseCase(feedConfig: FeedConfig, feedItemLoaderManager: FeedItemLoaderManager): TotalRewardUseCase =
            TotalRewardUseCase(feedConfig, feedItemLoaderManager)
    }
}
