/*
 * Each call to execute returns a Single that emits one badge count.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.usecase

import io.reactivex.Single

/** A toolbar menu item's badge count. */
interface GetNotificationCountUseCase {
    fun execute(): Single<Int>
}
