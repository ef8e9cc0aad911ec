/*
 * A singleton that sets LogUtils' default tag to the package name and writes debug lines under a
 * given tag.
 */
package lib.base.core.util

import android.app.Application
import logging.core.LogUtils

class AppLogger private constructor() {
    companion object {
        val instance = AppLogger()
    }

    /** Logs of the app go out under its package name. */
    fun init(app: Application) {
        LogUtils.tag = app.packageName
    }

    fun d(tag: String, msg: String) = LogUtils.t(tag).d(msg)
}
