/*
 * Bundles the six sign-up fields given at construction. Invoking the object suspends on
 * AssetsApi.newSignUp, passing them by position. The constructor's parameter order must therefore
 * stay in step with the parameter order of newSignUp.
 */
package com.pelbetro.duriantree.ui.assets

import com.pelbetro.duriantree.bean.HttpBean

class NewSignUpCoroutine(
    private val assetsId: String,
    private val userName: String,
    private val userPhone: String,
    private val assetsName: String,
    private val staffOrCustomer: Int,
    private val assetsType: Int,
) {
    suspend operator fun invoke(): HttpBean {
        return AssetsApi.newSignUp(
            assetsId, userName, userPhone, assetsName, staffOrCustomer, assetsType
        )
    }
}
