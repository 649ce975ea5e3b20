/*
 * Stand-in for the builder of androidx.datastore's RxJava 2 preferences store (see rxstore.RxStore):
 * the store lives in filesDir/datastore/<name>.preferences_pb.
 */
package datastorebuilder

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.datastore.dataStoreFile
import rxstore.RxStore

class StoreBuilder(private val context: Context, private val name: String) {
    fun build(): RxStore =
        RxStore(PreferenceDataStoreFactory.create { context.dataStoreFile("$name.preferences_pb") })
}
