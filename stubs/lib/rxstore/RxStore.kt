/*
 * Stand-in for the RxJava 2 face of androidx.datastore (datastore-preferences-rxjava2), which the
 * registry does not serve: it runs the served preferences DataStore for Rx callers.
 */
package rxstore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Function
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle

class RxStore(private val store: DataStore<Preferences>) {
    fun data(): Flowable<Preferences> = store.data.asFlowable()

    /**
     * Starts writing the preferences that transform returns at once, whether or not the returned
     * Single is subscribed to; it ends with them once they are stored.
     */
    fun updateAsync(transform: Function<Preferences, Single<Preferences>>): Single<Preferences> {
        val update = rxSingle { store.updateData { transform.apply(it).await() } }.cache()
        update.subscribe({}, {})
        return update
    }
}
