/*
 * Gives activities a shared startup and teardown path. onCreate registers the activity with
 * SettingsLauncher, sets up the window and content view, then calls initViews, observeData and
 * initData in that order. The content view comes lazily from customContentView, or else from
 * inflating getLayoutId. Coroutines launched from the activity run in one MainScope, which
 * onDestroy cancels. getViewModel builds view models with NewInstanceFactory and ties them to the
 * activity lifecycle.
 */
package app.base.activity

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.http.SettingsLauncher
import com.pelbetro.duriantree.ui.base.BaseViewModel
import com.alnonor.frame.extend.layout
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseActivity : AppCompatActivity(), CoroutineScope {
    private val scope: CoroutineScope = MainScope()
    /**
     * Delegating to the private MainScope puts every launch on the main dispatcher under one job,
     * so a single cancel stops them all.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    protected val appContext: Context by lazy { applicationContext }
    protected val activity: AppCompatActivity by lazy { this }
    protected var saveInstanceState: Bundle? = null
    @LayoutRes
    abstract fun getLayoutId(): Int

    open val customContentView: View?
        get() = null
    /**
     * The view is built on first access, which is setContentView in onCreate, so a subclass's
     * overrides must be ready by then.
     */
    protected val contentView: View by lazy { customContentView ?: layout(getLayoutId()) }

    protected val hostContext: Context by lazy { this }

    open val isRotationAllowed: Boolean
        get() = false
    open fun initViews() {}
    open fun observeData() {}
    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SettingsLauncher.getInstance().addActivity(this)
        // Window features must be requested before setContentView, which is why this comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        saveInstanceState = savedInstanceState
        if (!isRotationAllowed) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = Color.WHITE
        setContentView(contentView)
        // initViews runs after the content view is attached, then observeData, then initData.
        initViews()
        observeData()
        initData()
    }

    override fun onDestroy() {
        // Cancelling before super stops running coroutines before the activity tears down.
        cancel()
        super.onDestroy()
    }

    /**
     * NewInstanceFactory needs T to have a public no-argument constructor, and the
     * ViewModelProvider call returns the same instance for repeated calls with one class.
     */
    protected fun <T : BaseViewModel> getViewModel(cls: Class<T>): T =
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[cls].also {
            lifecycle.addObserver(it)
        }

    companion object {
        val TAG="Activity"
    }
}
