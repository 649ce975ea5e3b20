/*
 * Stand-in for RxDataStore, the RxJava 2 face of androidx.datastore (datastore-rxjava2), which the
 * registry does not serve: it runs a served DataStore for Rx callers.
 */
package androidx.datastore.rxjava2

import androidx.datastore.core.DataStore
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Function
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle

class RxDataStore<T : Any>(private val store: DataStore<T>) {
    fun data(): Flowable<T> = store.data.asFlowable()

    /**
     * Starts writing the data that transform returns at once, whether or not the returned Single
     * is subscribed to; it ends with them once they are stored.
     */
    fun updateDataAsync(transform: Function<T, Single<T>>): Single<T> {
        val update = rxSingle { store.updateData { transform.apply(it).await() } }.cache()
        update.subscribe({}, {})
        return update
    }
}
