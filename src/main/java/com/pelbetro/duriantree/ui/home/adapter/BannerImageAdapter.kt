/*
 * Supplies banner pages from a list of Banner items, inflating one image layout per page. Each
 * page loads the banner's imageUrl with Coil, or a local default image when no URL is available.
 */
package com.pelbetro.duriantree.ui.home.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import coil.load
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.Banner
import com.youth.banner.adapter.BannerAdapter

class BannerImageAdapter(
        mData: List<Banner>,
        var context: Context
) : BannerAdapter<Banner, BannerImageAdapter.BannerViewHolder>(mData) {

    /**
     * A null banner or null imageUrl falls through the elvis to the default image, and an empty
     * URL gets the same default. A non-empty URL loads with the banner placeholder, which shows
     * while loading and on error. A null holder binds nothing.
     */
    override fun onBindView(holder: BannerViewHolder?, data: Banner?, position: Int, size: Int) {
        data?.imageUrl?.let {
            if (TextUtils.isEmpty(it)) {
                holder?.run {
                    imageView?.run {
                        load(R.mipmap.ic_home_banner_item)
                    }
                }
            } else {
                holder?.run {
                    imageView?.run {
                        load(it) {
                            placeholder(R.mipmap.ic_placeholder_banner)
                            error(R.mipmap.ic_placeholder_banner)
                        }
                    }
                }
            }
        } ?: holder?.run {
            imageView?.run {
                load(R.mipmap.ic_home_banner_item)
            }
        }
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        // attachToRoot is false, so the banner attaches the view itself, while parent still
        // supplies the layout params.
        return BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_home_banner_item, parent, false))
    }

    inner class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView = view.findViewById(R.id.imageView)
    }
}
