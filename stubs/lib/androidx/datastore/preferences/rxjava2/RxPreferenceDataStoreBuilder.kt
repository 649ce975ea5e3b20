/*
 * Stand-in for the builder of androidx.datastore's RxJava 2 preferences store
 * (datastore-preferences-rxjava2, not served; see androidx.datastore.rxjava2.RxDataStore):
 * the store lives in filesDir/datastore/<name>.preferences_pb.
 */
package androidx.datastore.preferences.rxjava2

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.rxjava2.RxDataStore
import app.datastore.dataStoreFile

class RxPreferenceDataStoreBuilder(private val context: Context, private val name: String) {
    fun build(): RxDataStore<Preferences> =
        RxDataStore(PreferenceDataStoreFactory.create { context.dataStoreFile("$name.preferences_pb") })
}
