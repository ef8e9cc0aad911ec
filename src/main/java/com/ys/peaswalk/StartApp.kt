/*
 * Sets release mode and the app name in Constants, then passes control to MyApplication's startup.
 */
package com.ys.peaswalk

import android.content.Context
import app.MyApplication
import configs.Constants

class StartApp:MyApplication() {

    // 在父类初始化之前写入应用配置
    override fun attachBaseContext(base: Context?) {
        Constants.apply {
            debug(false)
            appName("xlqtKing")
        }

        super.attachBaseContext(base)
    }
}
