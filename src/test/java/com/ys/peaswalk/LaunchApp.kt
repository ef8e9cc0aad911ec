/*
 * Runs the app once, prints its tab titles and track names, and writes the rendered window to
 * target/screenshot.png.
 */
package com.ys.peaswalk

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start example: the app against the API server replacement, its screen saved as a PNG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @get:Rule
    val app = AppRule()

    @Test
    fun launch() {
        app.launch()
        val list = app.main { app.page().requireView().findViewById<RecyclerView>(R.id.music) }
        // Waits for the home list's rows so that both the printout and the image include them.
        app.until { list.childCount > 0 }
        app.main {
            println("Tabs: " + app.tabs().children.joinToString { (it as TextView).text })
            println("Tracks: " + list.children.joinToString { it.findViewById<TextView>(R.id.tv_name).text })
            val screen = app.activity.window.decorView
            // The class's NATIVE graphics mode lets draw render real pixels into this bitmap.
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            // The target folder must already exist, or outputStream throws FileNotFoundException.
            File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: target/screenshot.png")
        }
    }
}
