/*
 * Binds each track to an hw_item_music row: its icon, name, message and playing mark.
 */
package com.zm.king.adapter

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.peaswalk.R
import com.zm.king.bean.HwMusicEntity

class HwMusicAdapter(activity: Activity) : BaseQuickAdapter<HwMusicEntity, BaseViewHolder>(R.layout.hw_item_music) {
    override fun convert(holder: BaseViewHolder, item: HwMusicEntity) {
        // icon is a drawable resource id. tv_playing is hidden unless the track's state is true,
        // so it shows only on rows marked as playing.
        holder.setImageResource(R.id.iv_icon, item.icon)
            .setText(R.id.tv_name, item.name)
            .setText(R.id.tv_msg, item.msg)
            .setGone(R.id.tv_playing, !item.isPlaying())
    }
}
