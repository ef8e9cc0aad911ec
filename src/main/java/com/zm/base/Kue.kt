/*
 * Gives code that has no Context the Application from BaseApplication.app.
 */
package com.zm.base

import android.app.Application

object Kue {
    fun getContext(): Application = BaseApplication.app
}
