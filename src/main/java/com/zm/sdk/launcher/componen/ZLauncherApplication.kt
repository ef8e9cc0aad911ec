/*
 * An open Application subclass that adds no behavior.
 */
package com.zm.sdk.launcher.componen

import android.app.Application

open class ZLauncherApplication : Application()
