/*
 * Fills each service row with its title, description and cover image, and Coil loads the cover
 * into the row's ImageView without blocking binding.
 */
package com.pelbetro.duriantree.ui.home.adapter

import android.text.TextUtils
import android.widget.ImageView
import coil.Coil
import coil.request.ImageRequest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.ServiceListBean

class ServiceAdapter(mData: MutableList<ServiceListBean>) :
    BaseQuickAdapter<ServiceListBean, BaseViewHolder>(R.layout.activity_spcialservice_item, mData) {

    override fun convert(holder: BaseViewHolder, item: ServiceListBean) {
        holder.setText(R.id.tvTitle, item.title)
            .setText(R.id.tvSub, item.description)
        // With an empty or null cover no request is made and the ImageView is left as it is.
        if (!TextUtils.isEmpty(item.cover)) {
            val iv: ImageView = holder.getView<ImageView>(R.id.image)
            // The same drawable stands in while loading and after a failed load, so a broken cover
            // looks like a missing one.
            Coil.imageLoader(iv.context).enqueue(
                ImageRequest.Builder(iv.context).data(item.cover).target(iv)
                    .placeholder(R.mipmap.ic_specialservice_service)
                    .error(R.mipmap.ic_specialservice_service).build()
            )
        }
    }
}
