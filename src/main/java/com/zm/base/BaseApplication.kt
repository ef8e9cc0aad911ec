/*
 * Base Application that keeps a static reference to itself, gives each non-main process its own
 * WebView data directory, and starts the shared framework services. attachBaseContext stores the
 * instance in app before onCreate runs, so ARouter.init(app) in initFramework receives this
 * application. onCreate then sets up logging, the WebView suffix and the framework, in that order.
 */
package com.zm.base

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import android.webkit.WebView
import com.alibaba.android.arouter.launcher.ARouter
import com.zm.sdk.launcher.componen.ZLauncherApplication
import lib.base.core.util.AppLogger
import lib.base.core.util.ModuleInitializer
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

open class BaseApplication : ZLauncherApplication() {
    companion object {
        /**
         * Compared with the current process name to decide whether WebView needs a separate data
         * directory.
         */
        private val mainProcessName: String = "com.xjh.xiaoluqt"
        fun getMainProcessName(): String = mainProcessName

        var app: Application by Weak<Application>()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        app = this
    }

    override fun onCreate() {
        super.onCreate()

        AppLogger.instance.init(this)
        // setDataDirectorySuffix exists only from API 28. Android does not let several processes
        // share one WebView data directory, so each non-main process uses its own name as the
        // suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(Process.myPid())
            if (processName != null && mainProcessName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }

        initFramework()

    }

    private fun initFramework() {
        setupCrashHandler()
        ARouter.init(app)
        ModuleInitializer.instance.init(this)
    }

    /**
     * 处理进程名字
     */
    fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            // The first line of /proc/<pid>/cmdline holds the process name; an empty file makes
            // readLine return null, which is returned as is.
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // Strips the NUL padding and whitespace around the name, since every character at
                // or below a space is trimmed.
                processName = processName.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            // 读取失败时返回 null
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
                // 关闭失败时忽略
            }

        }
        return null
    }

    /**
     * 设置未知错误崩溃
     *
     */
    private fun setupCrashHandler() {
        // Once this posted task runs on the main thread, an exception from any later main-thread
        // message is caught and printed, and Looper.loop() is entered again. The main thread
        // therefore keeps handling messages instead of ending the app.
        Handler(Looper.getMainLooper()).post {
            while (true) {
                try {
                    Looper.loop()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
        // Uncaught exceptions on other threads are only printed, replacing the default handler
        // that would end the process.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
    }
}
