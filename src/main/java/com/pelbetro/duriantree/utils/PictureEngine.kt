/*
 * Implements PictureSelector's ImageEngine by sending every load through Coil's shared image
 * loader, with the ImageView as the target, so Coil decodes and sets the image asynchronously.
 */
package com.pelbetro.duriantree.utils

import android.content.Context
import android.widget.ImageView
import coil.Coil
import coil.request.ImageRequest
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * PictureSelector's image loading, done with Coil.
 */
object PictureEngine : ImageEngine {

    /**
     * Returns the singleton itself, so each caller that asks for an engine gets the same object.
     */
    fun create(): ImageEngine = this

    /**
     * The optional build block runs on the builder after data and target are set, so it can add
     * request options such as listeners.
     */
    private fun ImageView.load(url: String, build: ImageRequest.Builder.() -> Unit = {}) {
        Coil.imageLoader(context).enqueue(ImageRequest.Builder(context).data(url).target(this).apply(build).build())
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        imageView.load(url)
    }

    override fun loadImage(
        context: Context, url: String, imageView: ImageView,
        longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?
    ) {
        // The loading indicator is shown before the request is queued and hidden on success or on
        // error, so a failed load does not leave it showing.
        callback?.onShowLoading()
        imageView.load(url) {
            listener(onError = { _, _ -> callback?.onHideLoading() }, onSuccess = { _, _ -> callback?.onHideLoading() })
        }
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        imageView.load(url)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        imageView.load(url)
    }
}
