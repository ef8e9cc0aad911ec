/*
 * Finds a drawable's id by name in the app's own package. A null context also gives 0.
 */
package utils

import android.content.Context

object ResUtils {
    /** The id of the drawable of that name, 0 where there is none. */
    fun getBitmapRes(context: Context?, name: String): Int =
        context?.resources?.getIdentifier(name, "drawable", context.packageName) ?: 0
}
