/*
 * Shows the splash layout, starts Baidu statistics, then opens HomeActivity after two seconds and
 * finishes itself. On first launch, the ConfirmDialog must be accepted before that delayed
 * navigation starts.
 */
package com.pelbetro.duriantree.ui.splash

import androidx.lifecycle.lifecycleScope
import com.baidu.mobstat.StatService
import com.alnonor.frame.extend.sharedPreference
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.ui.base.BaseActivity
import com.pelbetro.duriantree.ui.dialog.ConfirmDialog
import com.pelbetro.duriantree.ui.home.HomeActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initViews() {
    }

    override fun initData() {

        StatService.start(this)

        val isFirstOpen = sharedPreference().get<Boolean>(this, "is_first_open_app")

        // Only a missing value counts as the first launch
        if (isFirstOpen == null){
            ConfirmDialog(this, this) {
                // Stores false before the wait, so the dialog stays skipped even if the activity
                // closes during the delay.
                sharedPreference().put(this@SplashActivity,
                    "is_first_open_app", false)
                lifecycleScope.launch {

                    // The lifecycleScope coroutine is cancelled when the activity is destroyed, so
                    // navigation never runs after that.
                    delay(2000)

                    if (this.isActive) {
                        HomeActivity.start(activity)

                        // Finishing removes the splash from the back stack, so Back from home does
                        // not return here.
                        finish()
                    }
                }

            }.show()
        } else {
            // Later launches run the same delayed navigation without the prompt.
            lifecycleScope.launch {

                delay(2000)

                if (this.isActive) {
                    HomeActivity.start(activity)

                    finish()
                }
            }
        }

    }

}
