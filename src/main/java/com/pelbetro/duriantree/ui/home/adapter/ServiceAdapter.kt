package com.pelbetro.duriantree.ui.home.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.ServiceListBean
import g.f.a.d.a.f_2

class ServiceAdapter(mData: MutableList<ServiceListBean>) :
    f_2<ServiceListBean, BaseViewHolder>(R.layout.activity_spcialservice_item, mData) {

    override fun I(holder: BaseViewHolder, item: ServiceListBean) {
        holder.setText(R.id.tvTitle, item.title)
            .setText(R.id.tvSub, item.description)
        // A null or empty cover skips the image request for this row.
        if (!TextUtils.isEmpty(item.cover)) {
            val img: String = item.cover
            val iv: ImageView = holder.getView<ImageView>(R.id.image)
            f.a.d(iv.context).b(
                f.u.h_2.a(iv.context).i(img).a0(iv)
                    .E(R.mipmap.ic_specialservice_service)
                    .n(R.mipmap.ic_specialservice_service).e()
            )
        }
    }
}
