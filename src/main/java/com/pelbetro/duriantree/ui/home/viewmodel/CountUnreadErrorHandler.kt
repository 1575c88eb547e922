package com.pelbetro.duriantree.ui.home.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * Error block for the unread count request; errors are ignored.
 */
internal inline val CountUnreadErrorHandler: suspend CoroutineScope.(Pair<Int, String?>) -> Unit
    get() = {
    }
