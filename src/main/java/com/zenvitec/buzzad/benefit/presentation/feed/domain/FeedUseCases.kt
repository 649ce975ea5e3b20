/*
 * Three feed use cases that only hold the collaborators passed in at construction. The reward
 * total pairs the feed config with the item loader manager, and the remote config use case wraps
 * the repository. The preloader also needs the privacy policy manager and the remote config
 * service.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.domain

import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfigService
import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedRemoteConfigRepository
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager

class TotalRewardUseCase(private val feedConfig: FeedConfig, private val feedItemLoaderManager: FeedItemLoaderManager)

class FeedRemoteConfigUseCase(private val repository: FeedRemoteConfigRepository)

class PreloaderUseCase(
    private val feedConfig: FeedConfig,
    private val privacyPolicyManager: PrivacyPolicyManager,
    private val feedRemoteConfigService: FeedRemoteConfigService,
    private val feedItemLoaderManager: FeedItemLoaderManager
)
