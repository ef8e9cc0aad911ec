// Stand-in for the music SDK and its audio device: it keeps a player's state and timing and
// reports them as the SDK does, but plays no sound.
package lib.music.player

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import lib.music.player.event.PlayerEvent
import lib.music.player.event.SongInfo

interface ProgressListener {
    fun onProgress(currPos: Long, duration: Long)
}

class MusicPlayer private constructor() {
    companion object {
        /** Length of every track. */
        const val DURATION = 5 * 60 * 1000L
        private val instance = MusicPlayer()

        fun getInstance() = instance
    }

    private val handler = Handler(Looper.getMainLooper())
    private val events = MutableLiveData<PlayerEvent>()
    private var listener: ProgressListener? = null
    private var songId: String? = null
    private var playing = false
    private var position = 0L
    private var startedAt = 0L
    private var udi = ""
    private var source = ""
    private var volume = 0

    private val tick = object : Runnable {
        override fun run() {
            val pos = position()
            if (pos >= DURATION) return stop()
            listener?.onProgress(pos, DURATION)
            handler.postDelayed(this, 1000)
        }
    }

    fun setUdi(udi: String) {
        this.udi = udi
    }

    fun setSource(source: String) {
        this.source = source
    }

    fun setVolume(volume: Int, save: Boolean) {
        this.volume = volume
    }

    fun setProgressListener(listener: ProgressListener?) {
        this.listener = listener
    }

    fun playerEvents(): LiveData<PlayerEvent> = events

    fun play(songId: String) {
        if (songId.isBlank()) return emit(PlayerEvent("ERROR", SongInfo(songId), "无法播放: 歌曲不存在"))
        halt()
        this.songId = songId
        position = 0
        emit(PlayerEvent("SWITCH", SongInfo(songId)))
        start()
    }

    fun pause() {
        if (!playing) return
        position = position()
        halt()
        emit(PlayerEvent("PAUSE", SongInfo(songId!!)))
    }

    fun resume() {
        if (!playing && songId != null) start()
    }

    fun stop() {
        halt()
        position = 0
        songId?.let { emit(PlayerEvent("IDEA", SongInfo(it))) }
    }

    fun isPlaying() = playing

    fun currentSongId() = songId?.toLongOrNull() ?: -1L

    /** Where the track is now, in ms. */
    private fun position() = if (playing) SystemClock.uptimeMillis() - startedAt else position

    private fun start() {
        playing = true
        startedAt = SystemClock.uptimeMillis() - position
        emit(PlayerEvent("PLAYING", SongInfo(songId!!)))
        handler.postDelayed(tick, 1000)
    }

    private fun halt() {
        playing = false
        handler.removeCallbacks(tick)
    }

    private fun emit(event: PlayerEvent) {
        handler.post { events.value = event }
    }
}
