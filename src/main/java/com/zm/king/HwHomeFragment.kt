/*
 * Home screen fragment that lists six fixed music entries and keeps their playing flags in step
 * with the global MusicPlayer. On first visibility it builds musicList, shows it through
 * HwMusicAdapter in a vertical RecyclerView, sets up the player and observes playerEvents. Each
 * state event rewrites the flags on musicList and refreshes the adapter. Clicking an entry routes
 * to the music page with its position as index, and the top view routes to the add-playlist page.
 */
package com.zm.king

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ys.peaswalk.R
import com.zm.base.BaseFragment
import com.zm.king.adapter.HwMusicAdapter
import com.zm.king.bean.HwMusicEntity
import lib.base.core.util.AppLogger
import lib.base.device.info.DeviceInfo
import lib.music.player.MusicPlayer
import utils.ResUtils

@Route(path = "/module_flavor/home")
class HwHomeFragment : BaseFragment() {

    //当前播放的位置
    private var currentIndex = 0

    private val musicAdapter: HwMusicAdapter by lazy {
        HwMusicAdapter(requireActivity())
    }

    /**
     * Filled in onFragmentFirstVisible. setPlayingState indexes positions 0 to 5 into it, so it
     * must hold six entries before any player event arrives.
     */
    private var musicList: MutableList<HwMusicEntity> = mutableListOf()

    override fun onBackStackChanged() {
        super.onBackStackChanged()
        AppLogger.instance.d("OnBackStackChangedTag","onBackStackChanged")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.hw_fragment_home, container, false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // names, icons and msg are parallel lists: index i of each forms entry i, and i is also
        // the entity's first argument.
        val names =
            listOf<String>("春日","流水","古韵","江风","密林","海浪")
        val icons = listOf(ResUtils.getBitmapRes(context,"music_icon1"),
            ResUtils.getBitmapRes(context,"music_icon2"),
            ResUtils.getBitmapRes(context,"music_icon3"),
            ResUtils.getBitmapRes(context,"music_icon4"),
            ResUtils.getBitmapRes(context,"music_icon5"),
            ResUtils.getBitmapRes(context,"music_icon6")
        )
        val msg = listOf<String>(
            "春来柳成荫，花红日月影，心里便安好......",
            "高山流水，琴箫和鸣，一笺心语寄于风月......",
            "忆观当年相依望风月，今宵别梦却离长亭外......",
            "拥着清风，飞舞在花丛，亲吻每一朵花的芳菲......",
            "想象我们走进一片森林，漫步在林间的小道上......",
            "夕阳连接着海平线，海鸥的鸣叫声在耳边响起......"
        )
        for (i in 0..5) {
            val hwMusicEntity = HwMusicEntity(i, names[i], icons[i], msg[i], false)
            Log.e("----------->", "--------->entity=$hwMusicEntity")
            musicList.add(hwMusicEntity)
        }
        val music = view?.findViewById<RecyclerView>(R.id.music)
        music?.let { recyclerView ->
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager =
                LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.adapter = musicAdapter
        }

        musicAdapter.setList(musicList)
        // Passing the position as index lets the music page open on the entry that was clicked.
        musicAdapter.setOnItemClickListener { adapter, view, position ->
            navigator.navigate("/module_flavor/music", mapOf("index" to position))
            currentIndex = position
        }
        MusicPlayer.getInstance().setUdi(DeviceInfo.instance.getId())
        MusicPlayer.getInstance().setSource("0")
        MusicPlayer.getInstance().setVolume(200,true)

        //添加播放单
        view?.findViewById<RelativeLayout>(magicx.ad.R.id.top)?.setOnClickListener {
            navigator.navigate("/module_flavor/addpl")
        }

        // Observed with this fragment as the lifecycle owner, so events are delivered only while
        // the fragment is active.
        MusicPlayer.getInstance().playerEvents().observe(this, Observer {
            when(it.type()){
                "SWITCH" -> {
                }
                "PAUSE", "IDEA" -> {
                    // -1 matches no position, so every entry is marked as not playing.
                    setPlayingState(-1)
                    musicAdapter.setList(musicList)
                    musicAdapter.notifyDataSetChanged()
                }
                "ERROR" -> {
                    AppLogger.instance.d("GlobalMusicListenerTag",  "errorMsg=" + it.error() + ",error songInfo=" + it.songInfo())
                    setPlayingState(-1)
                    musicAdapter.setList(musicList)
                    musicAdapter.notifyDataSetChanged()
                    showToast(it.error())
                }
                "PLAYING" -> {
                    // The playing song's id is parsed as the position of the entry to mark; for
                    // example, songId "3" marks 江风. A null songInfo or songId throws here.
                    setPlayingState(it.songInfo()?.songId!!.toInt())
                    musicAdapter.setList(musicList)
                    musicAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Marks as playing only the entry whose position equals index and clears all the others; the
     * 0..5 range depends on the six entries built above.
     */
    private fun setPlayingState(index: Int) {
        for (i in 0..5) {
            musicList[i].setState(i == index)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
