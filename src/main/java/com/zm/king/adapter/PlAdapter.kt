/*
 * Shows the content text of each PlEntity in an xlqt_item_pl row of the quote list.
 */
package com.zm.king.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.peaswalk.R
import com.zm.king.bean.PlEntity

class PlAdapter : BaseQuickAdapter<PlEntity, BaseViewHolder>(R.layout.xlqt_item_pl) {
    override fun convert(holder: BaseViewHolder, item: PlEntity) {
        holder.setText(R.id.tv_content, item.content)
    }
}
