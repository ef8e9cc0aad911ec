// Stand-in for the music SDK's time formatting (see MusicPlayer).
package lib.music.player.util

object TimeUtil {
    /** ms as mm:ss. */
    fun format(ms: Long) = "%02d:%02d".format(ms / 60000, ms / 1000 % 60)
}
