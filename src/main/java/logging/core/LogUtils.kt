/*
 * A thin wrapper over Log: d and e use the shared tag, and t gives a Printer for a one-off tag.
 */
package logging.core

import android.util.Log

object LogUtils {
    var tag = "LogUtils"

    class Printer(private val tag: String) {
        fun d(msg: String) = Log.d(tag, msg)
    }

    fun t(tag: String) = Printer(tag)

    fun d(msg: String) = t(tag).d(msg)

    fun e(throwable: Throwable) = Log.e(tag, throwable.message, throwable)
}
