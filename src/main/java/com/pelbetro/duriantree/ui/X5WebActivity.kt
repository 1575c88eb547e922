/*
 * Shows a URL in a Tencent X5 WebView with a title bar and a progress bar, and lets the loaded
 * page open native asset detail screens through a JavaScript bridge. Callers start it with launch,
 * which puts the "title" and "url" extras that the lazy fields read when initViews first uses
 * them. initViews sets up the window, the web settings, the bridge and both clients, then logs the
 * URL and syncs cookies. The back button and the system back key share one routine that walks back
 * through web history before closing.
 */
package com.pelbetro.duriantree.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.ui.assets.detail.AssetsDetailActivity
import com.pelbetro.duriantree.ui.base.BaseActivity
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import frame.logger.Logger
import kotlinx.android.synthetic.main.activity_x5web.*
import org.json.JSONObject

class X5WebActivity : BaseActivity() {

    companion object Launcher {

        /**
         * A null title is passed through as is, so the title view is simply given null text.
         */
        fun launch(activity: AppCompatActivity, title: String?, url: String) {
            activity.startActivity(
                    Intent(activity, X5WebActivity::class.java)
                            .putExtra("title", title)
                            .putExtra("url", url))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_x5web

    override fun initData() {
    }

    /**
     * Lazy, so the intent is read only on first use, which happens in initViews.
     */
    private val mUrl: String? by lazy { intent.getStringExtra("url") }
    private val mTitle: String? by lazy { intent.getStringExtra("title") }

    private var mTitles = mutableMapOf<String, String>()

    /**
     * Steps back one page in the WebView's history while it has one, and closes the activity only
     * once the history is exhausted.
     */
    private fun goBackOrFinish() {
        if (mWvDisplay.canGoBack()) {
            mWvDisplay.goBack()
        } else finish()
    }

    fun onBackClick(v: View) {
        goBackOrFinish()
    }

    override fun onBackPressed() {
        goBackOrFinish()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        val sdk_int = Build.VERSION.SDK_INT
        this@X5WebActivity.window.setFormat(PixelFormat.TRANSLUCENT)
        // Any exception from setting the hardware acceleration flag is swallowed, leaving the
        // window's flags unchanged.
        if (sdk_int >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                this@X5WebActivity.window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
            } catch (e: Exception) {
                // do nothing
            }

        }

        mTvTitle.text = mTitle
        mWvDisplay.settings.apply {
            allowFileAccess = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            setSupportZoom(true)
            builtInZoomControls = true
            useWideViewPort = true
            setSupportMultipleWindows(false)
            loadWithOverviewMode = true
            setAppCacheEnabled(true)
            domStorageEnabled = true
            javaScriptEnabled = true
            // Replaces the whole user agent string with this fixed value rather than appending to
            // the default.
            setUserAgentString("MicroMessenger")
            setGeolocationEnabled(true)

            setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
            setAppCachePath(this@X5WebActivity.getDir("appcache", Context.MODE_PRIVATE).path)
            setDatabasePath(this@X5WebActivity.getDir("databases", Context.MODE_PRIVATE).path)
            setGeolocationDatabasePath(this@X5WebActivity.getDir("geolocation", Context.MODE_PRIVATE).path)
            if (sdk_int >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = 0
            }
            pluginState = WebSettings.PluginState.ON_DEMAND
            mWvDisplay.loadUrl(mUrl)
        }
        // Page scripts reach the bridge under this name, for example
        // androdShowDetail.OpenAssetDetail(jsonText).
        mWvDisplay.addJavascriptInterface(AssetJsBridge(), "androdShowDetail")
        mWvDisplay.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At 100 the bar is hidden; onPageFinished below hides it as well.
                if (newProgress == 100) {
                    mPbProgress.visibility = View.INVISIBLE
                } else {
                    mPbProgress.visibility = View.VISIBLE
                    mPbProgress.progress = newProgress
                }
            }
        }
        mWvDisplay.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                mPbProgress.visibility = View.INVISIBLE
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if (request != null) {
                    // Non-web links: "tel" opens an external app, anything else is left unhandled
                    if (!request.url.toString().startsWith("http") && !request.url.toString().startsWith("https")) {
                        if (request.url.toString().startsWith("tel")) {
                            startActivity(Intent(Intent.ACTION_VIEW, request.getUrl()))
                            return true
                        }
                        return false
                    }
                    view?.loadUrl(request.url.toString())
                    return true
                }
                return false
            }
        }

        Logger.instance.logWithTag("WebActivity", mUrl)
        // createInstance has to run before getInstance, or there is no instance to sync.
        CookieSyncManager.createInstance(this)
        CookieSyncManager.getInstance().sync()
    }


    inner class AssetJsBridge {
        @JavascriptInterface
        fun OpenAssetDetail(data: String) {
            // Malformed JSON makes this constructor throw, and nothing here catches it.
            val jsonObject = JSONObject(data)

            // optString yields an empty string for a missing key, so the blank check below also
            // rejects a missing productID; optInt yields 0, so a missing listType is treated as 0.
            val productId = jsonObject.optString("productID")
            val listType = jsonObject.optInt("listType")

            if (productId.isBlank()) return

            // Maps listType to a (cateId, riskType) pair: 0 gives (0, 2), 3 gives (1, 1), and any
            // unlisted value such as 7 falls back to (0, 0).
            val (cateId, riskType) = when (listType) {
                0 -> 0 to 2
                1 -> -1 to 0
                2 -> -1 to 3
                3 -> 1 to 1
                else -> 0 to 0
            }

            AssetsDetailActivity.start(this@X5WebActivity, productId, cateId, riskType)
        }
    }
}
