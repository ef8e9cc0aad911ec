// Stand-in for the music SDK's player event (see MusicPlayer).
package lib.music.player.event

data class SongInfo(val songId: String)

/** type is SWITCH, PLAYING, PAUSE, IDEA (stopped) or ERROR. */
class PlayerEvent(private val type: String, private val songInfo: SongInfo?, private val error: String? = null) {
    fun type() = type

    fun songInfo() = songInfo

    fun error() = error
}
