/*
 * Implements CustomPreviewMessageRepository over two config data sources, one state data source
 * and the Pop's remote config. All four arrive through the constructor and are kept as private
 * fields.
 */
package com.zenvitec.buzzad.benefit.pop.preview.data.repository

import com.zenvitec.buzzad.benefit.pop.preview.data.CustomPreviewMessageConfigDataSource
import com.zenvitec.buzzad.benefit.pop.preview.data.CustomPreviewMessageStateDataSource
import com.zenvitec.buzzad.benefit.pop.preview.domain.CustomPreviewMessageRepository
import com.zenvitec.buzzad.benefit.pop.util.PopRemoteConfig

class CustomPreviewMessageRepositoryImpl(
    private val configSource: CustomPreviewMessageConfigDataSource,
    private val stateSource: CustomPreviewMessageStateDataSource,
    private val altConfigSource: CustomPreviewMessageConfigDataSource,
    private val remoteConfig: PopRemoteConfig
) : CustomPreviewMessageRepository
