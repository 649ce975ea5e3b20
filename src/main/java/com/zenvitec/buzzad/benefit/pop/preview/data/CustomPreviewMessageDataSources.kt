package com.zenvitec.buzzad.benefit.pop.preview.data

/** Where the Pop's custom preview message settings come from (the local store or the server). */
interface CustomPreviewMessageConfigDataSource

/** Where the custom preview message's shown state is kept. */
interface CustomPreviewMessageStateDataSource
