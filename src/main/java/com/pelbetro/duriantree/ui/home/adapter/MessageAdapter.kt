/*
 * Binds each MessageBean to a message row with its title, content, an unread marker and a
 * formatted creation time; LoadMoreModule gives the adapter the load-more footer that
 * MessageFragment drives.
 */
package com.pelbetro.duriantree.ui.home.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.MessageBean
import com.pelbetro.duriantree.utils.DateUtils
import java.util.Date

class MessageAdapter(data: MutableList<MessageBean>) :
    BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.fragment_message_list_item, data), LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: MessageBean) {

        holder.getView<TextView>(R.id.tvTitle).text = item.msgTitle

        holder.getView<TextView>(R.id.tvContent).text = item.msgContent

        // A status of 0 shows the red marker and any other value hides it; both branches set
        // visibility because recycled rows keep the previous item's state.
        if (item.msgStatus != 0) {
            holder.getView<TextView>(R.id.tvRed).visibility = View.GONE
        } else {
            holder.getView<TextView>(R.id.tvRed).visibility = View.VISIBLE
        }


        item.createTime.let {
            // Date reads createTime as milliseconds since the epoch before DateUtils formats it.
            holder.getView<TextView>(R.id.tvTime).text = DateUtils.formatDate(Date(item.createTime))
        }
    }

}
