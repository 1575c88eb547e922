/*
 * Extends the library activity directly rather than this package's BaseActivity. It offers the
 * same loading dialog, view model creation and back handler, and adds a status bar setup call.
 */
package com.pelbetro.duriantree.ui.base

import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.activity.BaseActivity
import com.pelbetro.duriantree.ui.dialog.LoadingDialog
import com.gyf.immersionbar.ImmersionBar

abstract class BaseDefaultActivity : BaseActivity() {

    var TAG: String = javaClass.simpleName

    protected val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    fun initImmersionBar() {
        // Applies ImmersionBar's default status bar setup; nothing here calls it, so each subclass
        // must call it itself.
        ImmersionBar.with(this).init()
    }

    // The view model is also registered as an observer of this screen's lifecycle.
    protected fun <T : BaseViewModel> createViewModel(cls: Class<T>): T {
        val viewModelProvider = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
        val viewModel = viewModelProvider.get(cls)
        lifecycle.addObserver(viewModel)
        return viewModel
    }

    /**
     * Takes a View so it can be bound from a layout onClick attribute; the view itself is ignored.
     */
    fun back(view: View) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog.dismiss()
    }
}
