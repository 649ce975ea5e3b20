package com.zenvitec.buzzad.benefit.presentation.feed.domain.repository

/** The feed config of the unit, from the cache, the server or the built-in default. */
interface FeedRemoteConfigRepository
