package com.ys.peaswalk

import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.zm.king.HwHomeFragment
import com.zm.king.XyJuziFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun startShowsServerTabsAndHomeTracks() {
        app.launch()
        assertEquals(listOf("冥想", "句子", "影视", "治愈"), app.main { app.tabs().children.map { (it as TextView).text.toString() }.toList() })
        val home = app.page() as HwHomeFragment
        val list = app.main { home.requireView().findViewById<RecyclerView>(R.id.music) }
        assertEquals(6, list.adapter!!.itemCount)
        app.until { list.childCount > 0 }
        assertEquals("春日", app.main { list.getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString() })
    }

    @Test
    fun tabOpensJuziAndBackLeaves() {
        app.launch()
        app.main { app.tabs().getChildAt(1).performClick() }
        assertTrue(app.page() is XyJuziFragment)
        app.click(magicx.ad.R.id.iv_back)
        assertTrue(app.activity.isFinishing)
    }
}
