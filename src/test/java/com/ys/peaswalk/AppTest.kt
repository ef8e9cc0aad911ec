/*
 * Robolectric tests that run the app against the API server replacement through AppRule. They
 * cover the tab list and home tracks, back navigation, uncaught exceptions off the main thread,
 * the music page with its player, and the quote page with its prefs store. elapse advances the
 * main looper's clock, so the player's one-second ticks run without real waiting.
 */
package com.ys.peaswalk

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.zm.king.HwHomeFragment
import com.zm.king.XyJuziFragment
import com.zm.king.adapter.PlAdapter
import configs.getSharedPrefs
import lib.music.player.MusicPlayer
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.Duration
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun startShowsServerTabsAndHomeTracks() {
        app.launch()
        // The server's first title differs from the built-in default's, which shows the server's
        // list was used.
        assertEquals(listOf("冥想", "句子", "影视", "治愈"), app.main { app.tabs().children.map { (it as TextView).text.toString() }.toList() })
        val home = app.page() as HwHomeFragment
        val list = app.main { home.requireView().findViewById<RecyclerView>(R.id.music) }
        // itemCount counts the adapter's data, but rows are laid out later, so the test waits for
        // childCount.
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
        // Tab pages are not on the back stack, so back finishes the activity.
        assertTrue(app.activity.isFinishing)
    }

    /** On the main thread Robolectric's Looper.loop catches the exception before the app's loop can. */
    @Test
    fun crashHandlerPrintsOtherThreadsExceptions() {
        val err = ByteArrayOutputStream()
        val stderr = System.err
        System.setErr(PrintStream(err, true))
        try {
            // join waits for the worker thread to die, and the auto-flushing stream has the trace
            // in err before System.err is restored.
            thread { throw IllegalStateException("worker failure") }.join()
        } finally {
            System.setErr(stderr)
        }
        assertTrue(err.toString().startsWith("java.lang.IllegalStateException: worker failure"))
    }

    private fun homeList(): RecyclerView {
        val list = app.main { app.page().requireView().findViewById<RecyclerView>(R.id.music) }
        // The tests below use row 2, so at least three rows must be laid out.
        app.until { list.childCount > 2 }
        return list
    }

    private fun mark(list: RecyclerView, row: Int) = app.main { list.getChildAt(row).findViewById<View>(R.id.tv_playing).visibility }

    private fun elapse(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun musicPagePlaysPausesResumesAndEnds() {
        app.launch()
        val list = homeList()
        app.main { list.getChildAt(2).performClick() }
        assertEquals("古韵", app.text(magicx.ad.R.id.tv_title))
        assertTrue(app.text(magicx.ad.R.id.tv_content).startsWith("忆观当年相依望风月"))

        app.click(R.id.iv_play)
        assertEquals(2L, MusicPlayer.getInstance().currentSongId())
        elapse(3500)
        // The player reports progress once a second, at 1, 2 and 3 s, so after 3.5 s the label
        // reads 00:03.
        assertEquals("00:03", app.text(R.id.tv_currenttime))
        val left = app.main { app.page().requireView().findViewById<TextView>(R.id.tv_currenttime) }
        app.click(magicx.ad.R.id.iv_back)
        app.until { mark(list, 2) == View.VISIBLE }
        elapse(1000)
        // After the page is left, its time label stays at 00:03 while time passes.
        assertEquals("00:03", app.main { left.text.toString() })
        assertEquals(View.GONE, mark(list, 1))

        app.main { list.getChildAt(2).performClick() }
        app.click(R.id.iv_pause)
        assertFalse(MusicPlayer.getInstance().isPlaying())
        elapse(5000)
        app.click(R.id.iv_play)
        elapse(1500)
        // Paused near 4.5 s, the player takes its first tick about 1 s after resuming, near 5.5 s,
        // so the label reads 00:05 rather than 00:06.
        assertEquals("00:05", app.text(R.id.tv_currenttime))

        app.click(R.id.iv_end)
        assertFalse(MusicPlayer.getInstance().isPlaying())
        assertTrue(app.page() is HwHomeFragment)
        // Ending playback returns to home, and the row's playing mark goes away.
        app.until { mark(list, 2) == View.GONE }
    }

    @Test
    fun playerErrorToastsOnHome() {
        app.launch()
        // A blank id makes the player emit an ERROR event, and that error text appears as a toast
        // on the home page.
        app.main { MusicPlayer.getInstance().play("") }
        assertEquals("无法播放: 歌曲不存在", ShadowToast.getTextOfLatestToast())
    }

    private fun quotes() = app.main { (app.page().requireView().findViewById<RecyclerView>(R.id.rv_pl).adapter as PlAdapter).data.map { it.content } }

    private fun stored() = JSONArray(getSharedPrefs(app.activity).getString("pl_list", "")).getJSONObject(0).getString("content")

    /**
     * Types the text into the latest dialog and clicks save. The dialog is returned so callers can
     * check whether it closed.
     */
    private fun save(text: String) = ShadowDialog.getLatestDialog().also { dialog ->
        app.main {
            dialog.findViewById<EditText>(R.id.et_content).setText(text)
            dialog.findViewById<View>(R.id.tv_save).performClick()
        }
    }

    @Test
    fun quotePageSeedsAndSavesInFront() {
        app.launch()
        app.click(magicx.ad.R.id.top)
        // The first visit seeds six quotes and also writes all six to the pl_list pref.
        assertEquals(6, quotes().size)
        assertEquals(6, JSONArray(getSharedPrefs(app.activity).getString("pl_list", "")).length())
        app.click(magicx.ad.R.id.add)
        assertFalse(save("晚安").isShowing)
        assertEquals(listOf(7, "晚安"), quotes().let { listOf(it.size, it[0]) })
        assertEquals("晚安", stored())

        app.click(magicx.ad.R.id.iv_back)
        app.click(magicx.ad.R.id.top)
        // On reopening, the page reads the stored list, so the saved quote is still first.
        assertEquals(listOf(7, "晚安"), quotes().let { listOf(it.size, it[0]) })
    }

    @Test
    fun emptyQuoteToastsAndKeepsDialog() {
        app.launch()
        app.click(magicx.ad.R.id.top)
        app.click(magicx.ad.R.id.add)
        // Text made only of spaces counts as empty, so the dialog stays open and a toast is shown.
        assertTrue(save("  ").isShowing)
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast())
    }
}
