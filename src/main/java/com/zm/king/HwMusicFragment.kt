/*
 * Shows one track page of a music player: a title and description chosen by index, playback
 * buttons and an elapsed-time label. Views are looked up and wired when the fragment is first
 * visible, and all playback goes through the shared MusicPlayer instance. The same index also
 * serves as the player's song id, so the play button compares it with the player's current song to
 * decide between resuming and starting a track. The progress listener and the held text views are
 * released in onDestroyView.
 */
package com.zm.king

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.ys.peaswalk.R
import com.zm.base.BaseFragment
import lib.music.player.MusicPlayer
import lib.music.player.ProgressListener
import lib.music.player.event.PlayerEvent
import lib.music.player.util.TimeUtil

@Route(path = "/module_flavor/music")
class HwMusicFragment : BaseFragment() {

    /**
     * Picks the entries from titles and descriptions and is also the song id passed to the player
     * as a string; it must be a valid position in both lists, or updateLabels throws
     * IndexOutOfBoundsException.
     */
    @JvmField
    @Autowired
    var index = 0
    /**
     * Last song id read from the player by the play button; nothing else in this class reads it.
     */
    var songId = 0
    private var titleView: AppCompatTextView? = null
    var titles = listOf("春日", "流水", "古韵", "江风", "密林", "海浪")
    private var contentView: AppCompatTextView? = null
    /**
     * Paired by position with titles, so both lists must keep the same length and order.
     */
    private val descriptions = mutableListOf(
        "人们往往被自己需要与目标牵着走，忘记了他们已经取得的与已经实现的成就，舍不得花时间享受胜利成果或者为自己已经获得的成功而高兴。永无止境的需要与渴望，冲淡了成功的喜悦，并使我们感觉自己离原定目标越来越远。",
        "高山流水，琴箫和鸣，一笺心语寄于风月，有一种温暖是陪你走过，有一种缘分是永不分离。煮一壶茶，邀你话古今，让我们，以文字之眸阅尽古往今来，用季风之弦弹拨红尘悠扬，拿真情之伞撑起生命晴天。从此，恋恋风尘，你歇我唱，你唱我和，时光不老，我们不散。",
        "忆观当年相依望风月，今宵别梦却离长亭外。庭院深深，独自数阶梯，望向寒夜梅，未语泪却先自流。芳华即逝怎堪流年利，花开可比红颜娇，花落岂知容颜老，春来春去还复来，怎晓春光无限好。",
        "拥着清风，飞舞在花丛，亲吻每一朵花的芳菲，在花开花落里，赞叹生命的无常，从花的蓓蕾，到慢慢绽放，开至茶靡，美到惊艳，阳光下不骄纵，风雨中不低头，不向黑暗屈服，站立着，怒放着自己的生命。",
        "想象我们走进一片森林，漫步在林间的小道上，柔和而带有暖意的阳光从枝叶间隙飘洒下来，斑驳的照在草地上，一阵微风吹来，吹拂过我们脸庞的发丝，衣角在风的抚摸下轻轻摆动，深吸一口气，清新的草木花香从鼻腔穿过肺部" +
                "，在这样美好安静的密林里，进入我们的冥想。",
        "夕阳连接着海平线，海鸥的鸣叫声在耳边响起，一波又一波地海浪争先恐后地拍打在一望无际的沙滩上，晚霞的光染黄了每一粒细沙，海风铺面而来，带来湿润的气息，这是一片无人海岸，赤脚向前，脚下是柔软的触感，在这样美妙的世界里，进入我们的冥想。"
    )

    /**
     * Both views are null before they are looked up and after onDestroyView; the safe calls then
     * skip the update, but the list lookups still run.
     */
    private fun updateLabels() {
        titleView?.text = titles.get(index)
        contentView?.text =  descriptions.get(index)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.xlqt_fragment_music, container, false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        view?.findViewById<AppCompatImageView>(magicx.ad.R.id.iv_back)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                navigator.back()
            }
        })
        titleView = view?.findViewById<AppCompatTextView>(magicx.ad.R.id.tv_title)

        val currentTimeView: AppCompatTextView? = view?.findViewById(R.id.tv_currenttime)
        val playView = view?.findViewById<AppCompatImageView>(R.id.iv_play)
        val pauseView = view?.findViewById<AppCompatImageView>(R.id.iv_pause)
        val endView = view?.findViewById<AppCompatImageView>(R.id.iv_end)
        contentView = view?.findViewById(magicx.ad.R.id.tv_content)
        updateLabels()
        // The listener captures currentTimeView, so it keeps writing to that label until
        // onDestroyView clears it.
        MusicPlayer.getInstance().setProgressListener(object : ProgressListener {
            override fun onProgress(currPos: Long, duration: Long) {
                val curr = MusicPlayer.getInstance().currentSongId().toInt()
                Log.e("----------->", "--------->curr=${curr}, index = $index")
                // Only show the elapsed time while this page's track is the one playing
                if (index == curr) {
                    currentTimeView?.text = TimeUtil.format(currPos)
                }
            }

        })
        // Example: with index 2, if the player holds a paused song 2 it is resumed; if it holds
        // song 4, play("2") switches tracks instead.
        playView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                songId = MusicPlayer.getInstance().currentSongId().toInt()
                Log.e("----------->", "--------->songId=${songId}, index = $index")
                if (index == songId) {
                    if (!MusicPlayer.getInstance().isPlaying()) {
                        MusicPlayer.getInstance().resume()
                    }
                } else {
                    MusicPlayer.getInstance().play(index.toString())
                }
            }
        })
        pauseView?.setOnClickListener(PauseClickListener)
        // Stops only a playing track, then always navigates back, even when nothing was playing.
        endView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (MusicPlayer.getInstance().isPlaying()) {
                    MusicPlayer.getInstance().stop()
                }
                navigator.back()
            }
        })
        MusicPlayer.getInstance().playerEvents().observe(this, PlayStateObserver)
    }


    /**
     * Clearing the progress listener keeps the player from updating this page's detached time
     * view, and nulling the text views keeps the fragment from holding views that belong to the
     * destroyed layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        MusicPlayer.getInstance().setProgressListener(null)
        titleView = null
        contentView = null
    }

    object PlayStateObserver : Observer<PlayerEvent> {
        override fun onChanged(t: PlayerEvent?) {

        }
    }

    /**
     * Holds no fragment state, so one shared instance can serve every page; the pause call is
     * skipped when nothing is playing.
     */
    object PauseClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (MusicPlayer.getInstance().isPlaying()) {
                MusicPlayer.getInstance().pause()
            }
        }
    }
}
