/*
 * Keeps the Context it is built with in a private field, its only state.
 */
package com.zenvitec.buzzad.benefit.pop.potto.model

import android.content.Context

class PottoMapper(private val context: Context)
