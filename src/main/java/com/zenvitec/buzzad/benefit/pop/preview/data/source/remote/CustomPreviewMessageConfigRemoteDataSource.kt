/*
 * Backs the config data source with a CustomPreviewMessageHttpClient, which it receives through
 * its constructor and keeps private.
 */
package com.zenvitec.buzzad.benefit.pop.preview.data.source.remote

import com.zenvitec.buzzad.benefit.pop.preview.data.CustomPreviewMessageConfigDataSource

class CustomPreviewMessageConfigRemoteDataSource(private val client: CustomPreviewMessageHttpClient) : CustomPreviewMessageConfigDataSource

/** The client of the server's custom preview message settings. */
class CustomPreviewMessageHttpClient
