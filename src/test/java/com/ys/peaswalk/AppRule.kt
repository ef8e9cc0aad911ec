/*
 * A JUnit rule that starts the API server replacement, points Constants.baseUrl at it, and tears
 * down the activity and the server after each test. Tests drive the UI through two helpers: main
 * runs a block on the main thread and waits for idle, and until polls a condition through main.
 */
package com.ys.peaswalk

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.platform.app.InstrumentationRegistry
import configs.Constants
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import stubs.ApiServer

/** The API server replacement on a free port, the app pointed at it, and MainActivity started. */
class AppRule : ExternalResource() {
    val server = ApiServer("RC4_KEY_PLACEHOLDER")
    private var controller: ActivityController<MainActivity>? = null
    /**
     * Throws if read before launch() has run.
     */
    val activity get() = controller!!.get()

    override fun before() {
        server.start()
        // Set before any KueRequest is built, because a request reads baseUrl when it is created.
        Constants.baseUrl = server.url
    }

    override fun after() {
        controller?.let { main { it.pause().stop().destroy() } }
        server.stop()
    }

    /** Starts MainActivity and waits until its tabs show. */
    fun launch(): MainActivity {
        controller = main { Robolectric.buildActivity(MainActivity::class.java).setup() }
        // The tabs arrive from a worker thread, so the check polls until they appear.
        until { tabs().childCount > 0 }
        return activity
    }

    fun tabs() = activity.findViewById<LinearLayout>(R.id.tabs)

    fun <T> main(block: () -> T): T {
        var result: T? = null
        InstrumentationRegistry.getInstrumentation().runOnMainSync { result = block() }
        idle()
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    fun idle() = InstrumentationRegistry.getInstrumentation().waitForIdleSync()

    fun until(check: () -> Boolean) {
        // Tries 100 times, 50 ms apart, for about five seconds before failing.
        repeat(100) {
            if (main(check)) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /** The page on top, and a click on a view of it. */
    fun page(): Fragment = activity.supportFragmentManager.fragments.last { it.isVisible }

    fun click(id: Int) = main { page().requireView().findViewById<View>(id).performClick() }

    fun text(id: Int) = main { page().requireView().findViewById<TextView>(id).text.toString() }
}
