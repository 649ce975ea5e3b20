package com.zenrovel.renrinex.domain.model.basement.entity

/**
 * The credential a request carries: none, BASIC (app ID and app secret) or BEARER (the user's
 * access token).
 */
enum class BlockTokenType { NONE, BASIC, BEARER }
