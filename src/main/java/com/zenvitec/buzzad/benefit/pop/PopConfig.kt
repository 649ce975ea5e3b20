package com.zenvitec.buzzad.benefit.pop

/**
 * The Pop's settings, handed to the Pop's views.
 */
class PopConfig
