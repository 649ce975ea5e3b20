/*
 * Resolves a path under the app's private files directory, inside a datastore subfolder.
 */
package app.datastore

import android.content.Context

import java.io.File

internal fun Context.dataStoreFile(
    fileName: String,
): File {
    return File(
        applicationContext.filesDir,
        "datastore/$fileName",
    )
}
