package com.zenvitec.dagger.base.qualifier

import javax.inject.Qualifier

/** Marks the ad unit id among the injected strings. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class UnitId
