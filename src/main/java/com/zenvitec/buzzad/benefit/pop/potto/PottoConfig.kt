package com.zenvitec.buzzad.benefit.pop.potto

/**
 * The Potto lottery's app id and ad unit.
 */
class PottoConfig(val appId: String, val unitId: String)
