/*
 * Shows a grid of picked image paths in which the literal entry "add" becomes a tile that calls
 * the registered OnAddClickListener. Every other entry is loaded from a local file with Coil and
 * has a delete button that removes it from the shared list. The row count is capped at maxNum when
 * maxNum is positive.
 */
package com.pelbetro.duriantree.ui.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import coil.Coil
import coil.request.ImageRequest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelbetro.duriantree.R
import com.joooonho.SelectableRoundedImageView
import java.io.File

class ImageGridAdapter(
    private val mData: MutableList<String>, private val maxNum: Int
) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.activity_pay_balance_item, mData) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // The sentinel string "add" marks the add tile; any other string is treated as a file
        // path.
        if (item == "add") {
            holder.setGone(R.id.mLayoutDelete, true)
            holder.setGone(R.id.mIvAdd, false)
            //加载图片
            var imageView = holder.getView<ImageView>(R.id.mIvImage)
            Coil.imageLoader(imageView.context).enqueue(ImageRequest.Builder(imageView.context).data(item).target(imageView).build())
            holder.getView<SelectableRoundedImageView>(R.id.mIvImage).setOnClickListener {
                mListener?.onAddClick()
            }
        } else {
            // Holders are recycled, so each branch sets the visibility of both the delete layout
            // and the add icon again.
            holder.setGone(R.id.mLayoutDelete, false)
            holder.setGone(R.id.mIvAdd, true)
            // the holder may have shown the add tile before
            holder.getView<SelectableRoundedImageView>(R.id.mIvImage).setOnClickListener(null)
            //加载图片
            var imageView = holder.getView<ImageView>(R.id.mIvImage)
            // a picked image is a local path, which Coil 1.x loads as a File
            Coil.imageLoader(imageView.context).enqueue(ImageRequest.Builder(imageView.context).data(File(item)).target(imageView).build())
            val mLayoutDelete = holder.getView<RelativeLayout>(R.id.mLayoutDelete)
            mLayoutDelete.setOnClickListener {
                // This list is the same one handed to the base adapter, so removing from it
                // changes the displayed data; remove drops the first equal string.
                mData.remove(item)
                notifyItemRemoved(holder.adapterPosition)
            }
        }
    }

    override fun getItemCount(): Int {
        // For example, maxNum 9 with 12 entries gives 9 rows, and with 4 entries gives 4 rows;
        // maxNum 0 or below means no cap.
        if (maxNum > 0) {
            return if (super.getItemCount() >= maxNum) {
                maxNum
            } else {
                super.getItemCount()
            }
        } else {
            return super.getItemCount()
        }
    }

    /**
     * This stays null until setListener is called, so add clicks do nothing before then.
     */
    private var mListener: OnAddClickListener? = null


    interface OnAddClickListener {
        fun onAddClick()
    }

    //Set callback
    fun setListener(listener: OnAddClickListener) {
        this.mListener = listener
    }

}
