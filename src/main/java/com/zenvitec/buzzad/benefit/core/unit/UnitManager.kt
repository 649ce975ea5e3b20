package com.zenvitec.buzzad.benefit.core.unit

/** The app's ad units. */
class UnitManager
