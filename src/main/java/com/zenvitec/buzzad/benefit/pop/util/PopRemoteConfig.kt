package com.zenvitec.buzzad.benefit.pop.util

/**
 * The Pop's settings from the server, handed to the Pop's views and preview messages.
 */
class PopRemoteConfig
