/*
 * Fragment counterpart of the activity bases: a loading dialog built from mContext, and view
 * models scoped to and observing this fragment. The dialog is dismissed in onDestroy, not
 * onDestroyView.
 */
package com.pelbetro.duriantree.ui.base

import androidx.lifecycle.ViewModelProvider
import app.base.fragment.BaseContextFragment
import com.pelbetro.duriantree.ui.dialog.LoadingDialog

abstract class BaseFragment : BaseContextFragment() {

    protected val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(mContext)
    }

    // The view model is also registered as an observer of this fragment's lifecycle.
    protected fun <T : BaseViewModel> createViewModel(cls: Class<T>): T {
        val viewModelProvider = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
        val viewModel = viewModelProvider.get(cls)
        lifecycle.addObserver(viewModel)
        return viewModel
    }

    /**
     * The reified type lets callers write createViewModel<SomeViewModel>() without passing a
     * Class.
     */
    protected inline fun <reified T : BaseViewModel> createViewModel(): T = createViewModel(T::class.java)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog.dismiss()
    }
}
