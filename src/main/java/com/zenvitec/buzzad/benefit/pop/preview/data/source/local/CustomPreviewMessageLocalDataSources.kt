/*
 * Backs the config and state data source interfaces, one class each, with a DataStore that each
 * receives through its constructor and keeps private.
 */
package com.zenvitec.buzzad.benefit.pop.preview.data.source.local

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.pop.preview.data.CustomPreviewMessageConfigDataSource
import com.zenvitec.buzzad.benefit.pop.preview.data.CustomPreviewMessageStateDataSource

class CustomPreviewMessageConfigLocalDataSource(private val store: DataStore) : CustomPreviewMessageConfigDataSource

class CustomPreviewMessageStateLocalDataSource(private val store: DataStore) : CustomPreviewMessageStateDataSource
