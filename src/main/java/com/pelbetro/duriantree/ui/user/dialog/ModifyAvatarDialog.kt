/*
 * Shows a full-width dialog at the bottom of the screen that offers two ways to pick a new avatar:
 * taking a photo or choosing from the album. Both paths run PictureSelector with the same crop and
 * compression settings. On a non-empty result, each path passes the first item's path to
 * UserInfoActivity.updateAvatar, calls mListener and dismisses. Cancelling the picker or getting
 * an empty result leaves the dialog open.
 */
package com.pelbetro.duriantree.ui.user.dialog

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alnonor.frame.extend.getScreenWidth
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.ui.home.UserInfoActivity
import com.pelbetro.duriantree.utils.PictureEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

/**
 * The activity is kept as a property because each picker is started from it through
 * PictureSelector.create, as well as serving as the dialog's context.
 */
class ModifyAvatarDialog(var activity: AppCompatActivity, var mListener: (() -> Unit)) :
	Dialog(activity, R.style.dialog) {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.dialog_modify_avatar)

		//Dialog显示在底部
		val lp = window!!.attributes
		lp.width = activity.getScreenWidth()
		window?.let {
			it.setGravity(Gravity.BOTTOM);
			it.setWindowAnimations(R.style.Dialog_Animation_Push_Down); //弹出动画
			it.attributes = lp
		}
		findViewById<TextView>(R.id.tvTakePhoto).setOnClickListener {
			// Cropping is on with a 1:1 aspect ratio and maxSelectNum is 1, which matches onResult
			// reading only the first item.
			PictureSelector.create(activity)
				.openCamera(PictureMimeType.ofImage())
				.isEnableCrop(true)
				.showCropGrid(false)
				.isCompress(true)
				.compressQuality(70)
				.minimumCompressSize(1000)
				.withAspectRatio(1, 1)
				.maxSelectNum(1)
				.selectionMode(1)
				.imageEngine(PictureEngine.create())
				.forResult(object : OnResultCallbackListener<LocalMedia> {
					override fun onResult(result: MutableList<LocalMedia>?) {
						result?.let {
							// A null or empty list does nothing, so the dialog stays open for
							// another try.
							if (it.size > 0) {
								// Android Q and later need the copied path instead of the raw one
								val filePath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
									it[0].androidQToPath
								} else {
									it[0].path
								}
								UserInfoActivity.updateAvatar(filePath)
								mListener()
								dismiss()
							}
						}
					}

					// Leaving the camera without a result is ignored, and the dialog stays up.
					override fun onCancel() {
					}
				})
		}
		findViewById<TextView>(R.id.tvChooseAlbum).setOnClickListener {
			// Uses the same settings as the camera path, with the gallery as the source instead.
			PictureSelector.create(activity)
				.openGallery(PictureMimeType.ofImage())
				.isEnableCrop(true)
				.showCropGrid(false)
				.withAspectRatio(1, 1)
				.isCompress(true)
				.compressQuality(70)
				.minimumCompressSize(1000)
				.maxSelectNum(1)
				.selectionMode(1)
				.imageEngine(PictureEngine.create())
				.forResult(object : OnResultCallbackListener<LocalMedia> {
					override fun onResult(result: MutableList<LocalMedia>?) {
						result?.let {
							if (it.size > 0) {
								// Android Q and later need the copied path instead of the raw one
								val filePath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
									it[0].androidQToPath
								} else {
									it[0].path
								}
								UserInfoActivity.updateAvatar(filePath)
								mListener()
								dismiss()
							}
						}
					}

					override fun onCancel() {
					}
				})
		}
		findViewById<Button>(R.id.btnCancel).setOnClickListener {
			dismiss()
		}
	}
}
