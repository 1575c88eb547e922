package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.ui.dialog.LoadingDialog
import kotlinx.coroutines.CoroutineScope

/**
 * Error block for the banner request; closes the given dialog.
 */
internal fun GetBannerErrorHandler(dialog: LoadingDialog): suspend CoroutineScope.(Pair<Int, String?>) -> Unit =
    { dialog.dismiss() }
