/*
 * Keeps a projectType and, when invoked, fetches the condition list through
 * AssetsApi.getListCondition.
 */
package com.pelbetro.duriantree.ui.assets

import com.pelbetro.duriantree.bean.HttpBean

class ListConditionCoroutine(
    private val projectType: String
) {
    suspend operator fun invoke(): HttpBean {
        return AssetsApi.getListCondition(projectType)
    }
}
