/*
 * Binds each attachment row of an asset detail list: the file name, a size text and a type icon.
 * Convert runs for every bound row and sets all three views each time, so a recycled row keeps
 * nothing from its old item. The icon comes from a chain of suffix tests on the name, and the
 * first match wins.
 */
package com.pelbetro.duriantree.ui.assets.detail

import android.text.format.Formatter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.Attachment

class AttachmentAdapter(attachment: MutableList<Attachment>) : BaseQuickAdapter<Attachment, BaseViewHolder>(R.layout.activity_assets_detail_attache_item, attachment) {

    /**
     * Parses the stored size as a whole byte count and lets the platform Formatter turn it into a
     * locale-aware figure with a unit, using the adapter's context.
     */
    private fun formatFileSize(targetSize: String): String? = Formatter.formatFileSize(context, targetSize.toLong())

    override fun convert(holder: BaseViewHolder, item: Attachment) {
        holder.setText(R.id.mFileName, item.fileName)
                .setText(R.id.mFileSize, item.fileSize.run {
                    if (isNullOrBlank()) "0.0"
                    else formatFileSize(item.fileSize!!)
                }.toString())
        item.run {
            val fileName = item.fileName
            // A missing or empty name gets the generic icon, as does any name that no test below
            // matches.
            if (fileName.isNullOrEmpty())
                holder.setImageResource(R.id.mFileType, R.mipmap.ic_assets_detail_attach_other)
            else if (fileName.endsWith("doc") || fileName.endsWith("docx"))
                holder.setImageResource(R.id.mFileType, R.mipmap.ic_assets_detail_attach_doc)
            else if (fileName.endsWith("xls") || fileName.endsWith("xlsx"))
                holder.setImageResource(R.id.mFileType, R.mipmap.ic_assets_detail_attach_xls)
            else if (fileName.endsWith("ppt") || fileName.endsWith("pptx"))
                holder.setImageResource(R.id.mFileType, R.mipmap.ic_assets_detail_attach_ppt)
            else if (fileName.endsWith("pdf"))
                holder.setImageResource(R.id.mFileType, R.mipmap.ic_assets_detail_attach_pdf)
            else if (fileName.endsWith("zip") || fileName.endsWith("rar"))
                holder.setImageResource(R.id.mFileType, R.mipmap.ic_assets_detail_attach_zip)
            else if (fileName.endsWith("jpg") || fileName.endsWith("jpeg"))
                holder.setImageResource(R.id.mFileType, R.mipmap.ic_assets_detail_attach_photo)
            else if (fileName.endsWith("dat"))
                holder.setImageResource(R.id.mFileType, R.mipmap.ic_assets_detail_attach_data)
            else if (fileName.endsWith("mp4"))
                holder.setImageResource(R.id.mFileType, R.mipmap.ic_assets_detail_attach_video)
            else if (fileName.endsWith("mp3"))
                holder.setImageResource(R.id.mFileType, R.mipmap.ic_assets_detail_attach_audio)
            else if (fileName.endsWith("txt"))
                holder.setImageResource(R.id.mFileType, R.mipmap.ic_assets_detail_attach_txt)
            else
                holder.setImageResource(R.id.mFileType, R.mipmap.ic_assets_detail_attach_other)
        }
    }
}
