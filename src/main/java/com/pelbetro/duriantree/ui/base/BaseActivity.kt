/*
 * Gives activities a lazily built loading dialog, view models that observe the screen's lifecycle
 * and a back handler, and dismisses the dialog once the screen is destroyed.
 */
package com.pelbetro.duriantree.ui.base

import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.activity.BaseActivity as BaseContextActivity
import com.pelbetro.duriantree.ui.dialog.LoadingDialog

abstract class BaseActivity : BaseContextActivity() {

    /**
     * Uses the runtime class, so a subclass named LoginActivity gets the tag LoginActivity rather
     * than BaseActivity.
     */
    open var TAG: String = javaClass.simpleName

    protected val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(hostContext)
    }

    // The view model is also registered as an observer of this screen's lifecycle.
    protected fun <T : BaseViewModel> createViewModel(cls: Class<T>): T {
        // NewInstanceFactory builds the view model with its no-argument constructor, and later
        // calls for the same class return the stored instance.
        val viewModelProvider = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
        val viewModel = viewModelProvider.get(cls)
        lifecycle.addObserver(viewModel)
        return viewModel
    }

    fun back(view: View) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog.dismiss()
    }
}
