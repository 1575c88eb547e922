/*
 * Wraps the argument-free HomeRepository.getLatestNotices call as a suspend invokable object.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.ui.home.api.HomeRepository

// 公告
internal class ListNoticeTypeFetch {
    suspend operator fun invoke() = HomeRepository.getLatestNotices()
}
