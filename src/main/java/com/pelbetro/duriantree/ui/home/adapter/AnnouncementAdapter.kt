/*
 * Binds each Announcement to a list row: the title and creation time go in as text, and the notice
 * image loads into the cover view with rounded corners. LoadMoreModule lets the list page in more
 * items.
 */
package com.pelbetro.duriantree.ui.home.adapter

import android.widget.ImageView
import coil.load
import coil.transform.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alnonor.frame.extend.dip2px
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.app.BaseApplication
import com.pelbetro.duriantree.bean.Announcement

class AnnouncementAdapter(mData: MutableList<Announcement>)
    : BaseQuickAdapter<Announcement, BaseViewHolder>(R.layout.fragment_announcement_item, mData), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Announcement) {
        holder.setText(R.id.mTitle, item.noticeTitle)
                .setText(R.id.mTime, item.createTime)

        val imgView = holder.getView<ImageView>(R.id.mCover)
        val url = item.noticeImg

        imgView.load(url) {
            // The 6 dp radius is converted through the application instance, not the view's
            // context. The placeholder shows while the image loads, and the error image replaces
            // it if the load fails.
            val radius = BaseApplication.instance.dip2px(6F).toFloat()
            transformations(RoundedCornersTransformation(radius, radius, radius, radius))
            error(R.mipmap.ic_announceadapter_empty_image)
            placeholder(R.mipmap.ic_placeholder_banner)
        }
    }

}
