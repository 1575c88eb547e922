/*
 * Tests the helper packages under Robolectric. Before each test a local HTTP server on a free port
 * serves a fixed JSON body at /page, and the server is stopped after each test. Tests whose work
 * finishes off the main thread call idle on the main looper in a loop until a result arrives or a
 * five-second deadline passes, because results are posted to that looper and only run while it is
 * being idled.
 */
package app

import android.app.Application
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseRecyclerAdapter
import app.cache.MemoryCache
import app.cache.PreferenceCache
import app.callback.Callback
import app.glide.GlideHelper
import app.glide.ImageRequestBuilder
import app.glide.ImageRequestManager
import app.http.HttpManager
import app.http.RxHelper
import app.http.SettingsLauncher
import app.net.AppIdentity
import app.net.BackgroundTask
import app.net.CodecUtil
import app.net.HttpFetcher
import app.ui.LayoutRules
import app.ui.SpanStyles
import app.ui.ViewPool
import coil.request.ImageRequest
import com.alnonor.frame.extend.addItemDecoration
import com.alnonor.frame.extend.addSubscribe
import com.alnonor.frame.extend.color
import com.alnonor.frame.extend.dip2px
import com.alnonor.frame.extend.fontWidth
import com.alnonor.frame.extend.getContent
import com.alnonor.frame.extend.initLinearLayoutManager
import com.alnonor.frame.extend.isNullOrZero
import com.alnonor.frame.extend.setBoldItalic
import com.alnonor.frame.extend.setNormal
import com.alnonor.frame.extend.showToast
import com.alnonor.frame.extend.string
import com.contrarywind.view.WheelView
import com.sun.net.httpserver.HttpServer
import frame.logger.Logger
import frame.logger.NumberUtils
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import java.io.InputStream
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import retrofit2.http.GET
import wheel.scroll.WheelScrollTask

/** The helper packages: app.net, app.cache, app.http, app.ui, app.base.adapter, app.glide, frame.logger, the extensions. */
@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port; base reads the chosen port back from the
        // server's address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/page") { ex ->
            val body = """{"name":"durian","price":""}""".toByteArray()
            // Only the exact query "missing" gives 404, and it sends the same body, so the two
            // fetch cases differ only in status.
            ex.sendResponseHeaders(if (ex.requestURI.query == "missing") 404 else 200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * The trailing slash lets both "page" and the Retrofit path "page" resolve under the server
     * root.
     */
    private val base get() = "http://127.0.0.1:${server.address.port}/"

    @Test
    fun codecUtilDigestsAndRoundTripsBase64() {
        // The digest is compared as lowercase hex; the non-ASCII text in the Base64 round trip
        // checks that characters beyond ASCII come back unchanged.
        assertEquals("5d41402abc4b2a76b9719d911017c592", CodecUtil.md5("hello"))
        val encoded = CodecUtil.encodeBase64("榴莲树 auction")
        assertEquals("榴莲树 auction", CodecUtil.decodeBase64(encoded))
    }

    @Test
    fun backgroundTaskDeliversItsResultOnTheMainThread() {
        var got: Any? = null
        // The listener records the result joined with the extra, or a failure message, so the
        // assertion shows which path ran and with what data.
        val task = object : BackgroundTask(context, object : BackgroundTask.ResultListener<String> {
            override fun onSuccess(result: String, extra: String) { got = "$result/$extra" }
            override fun onFailure(code: Int, reason: String, extra: String) { got = "failed $reason" }
        }) {
            override fun doWork() = sendSuccess("done", "x")
            override fun onCancel() {}
        }
        // start is followed by looper idling because the test expects the success callback to
        // arrive through the main looper, not during start.
        task.start()
        val deadline = System.currentTimeMillis() + 5000
        while (got == null && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idle()
        assertEquals("done/x", got)
    }

    @Test
    fun httpFetcherReadsAPageAndAnErrorPage() {
        val seen = mutableListOf<String>()
        // onStream receives the body of a successful response and onErrorStream is called for the
        // 404; the list keeps the order in which the two calls happened.
        val fetcher = object : HttpFetcher() {
            override fun onStream(ips: InputStream) { seen += "ok " + ips.reader().readText() }
            override fun onErrorStream(eps: InputStream?) { seen += "error" }
        }
        // The assertion follows both calls with no waiting, so the test relies on fetch finishing
        // before it returns.
        fetcher.fetch(base + "page")
        fetcher.fetch(base + "page?missing")
        assertEquals(listOf("ok {\"name\":\"durian\",\"price\":\"\"}", "error"), seen)
    }

    interface PageService {
        @GET("page")
        fun page(): Deferred<Page>
    }

    /**
     * The defaults differ from the served values, so a passing assertion shows that the name and
     * price really came from the JSON.
     */
    class Page(var name: String = "?", var price: Double = -1.0)

    @Test
    fun httpManagerBuildsACoroutineClientThatParsesGson() {
        /**
         * An anonymous subclass is used so that createService and createCoroutineRetrofit are
         * called from inside HttpManager.
         */
        val service = object : HttpManager() {
            fun service() = createService(createCoroutineRetrofit(base), PageService::class.java)
        }.service()
        /**
         * runBlocking waits on the Deferred, so the request and parsing finish before the
         * assertions.
         */
        val page = runBlocking { service.page().await() }
        assertEquals("durian", page.name)
        // The type adapters read an empty number as 0.
        assertEquals(0.0, page.price, 0.0)
    }

    @Test
    fun preferenceCacheKeepsEachTypeAndMemoryCacheKeepsValuesByType() {
        val prefs = PreferenceCache.getInstance()
        // One value of each supported type (Int, Long, Float, Boolean, String) is written and then
        // read back with the matching type argument.
        prefs.put(context, "i", 3); prefs.put(context, "l", 4L); prefs.put(context, "f", 1.5f)
        prefs.put(context, "b", true); prefs.put(context, "s", "text")
        assertEquals(3, prefs.get<Int>(context, "i"))
        assertEquals(4L, prefs.get<Long>(context, "l"))
        assertEquals(1.5f, prefs.get<Float>(context, "f"))
        assertEquals(true, prefs.get<Boolean>(context, "b"))
        assertEquals("text", prefs.get<String>(context, "s"))
        prefs.remove(context, "s")
        // After remove, a read of that key gives null rather than the old value.
        assertNull(prefs.get<String>(context, "s"))

        val cache = MemoryCache.getInstance()
        // The same key "k" holds a String and an Int side by side, since values are kept by type
        // as well as key.
        cache.put("k", "v"); cache.put("k", 7)
        assertEquals("v", cache.get<String>("k"))
        assertEquals(7, cache.get<Int>("k"))
        // Removing the String entry leaves the Int under the same key, as the last assertion
        // checks.
        cache.remove<String>("k")
        assertNull(cache.get<String>("k"))
        assertEquals(7, cache.get<Int>("k"))
    }

    @Test
    fun settingsLauncherFinishesTheListedActivitiesAndDialsANumber() {
        // setup drives the activity through creation to the resumed state before it is registered.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val launcher = SettingsLauncher.getInstance()
        launcher.addActivity(activity)
        // finishAll finishes every registered activity, which Robolectric shows through
        // isFinishing.
        launcher.finishAll()
        assertTrue(activity.isFinishing)
        launcher.dialPhone(activity, "10086")
        // Under Robolectric the dial intent is only recorded, not launched, so it can be read back
        // with its action and tel: data.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, intent.action)
        assertEquals("tel:10086", intent.dataString)
    }

    @Test
    fun rxHelperAndAddSubscribeDeliverOnTheMainThread() {
        val results = mutableListOf<String>()
        // The first argument is a block that emits values; the second receives each value.
        RxHelper.createObservable<String>({ onNext("one") }) { results += it }
        Observable.just("two").addSubscribe(object : Callback<String> {
            override fun onStart() {}
            override fun onComplete() {}
            override fun onSuccess(result: String) { results += result }
            override fun onResult(result: String) {}
            override fun onError(msg: String, code: Int) { results += "error $msg" }
        })
        val deadline = System.currentTimeMillis() + 5000
        while (results.size < 2 && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idle()
        // Compared as a set because the order of the two streams' deliveries is not fixed.
        assertEquals(setOf("one", "two"), results.toSet())
        // a block that fails ends its subscription without a result and without a global error
        val escaped = mutableListOf<Throwable>()
        // The handler collects any error that RxJava could not deliver, so an empty list shows the
        // failure was handled within the subscription.
        RxJavaPlugins.setErrorHandler { escaped += it }
        try {
            val failed = RxHelper.createObservable<String>({ throw IllegalStateException("no data") }) { results += it }
            // The loop gets its own five seconds past the first deadline, because the first wait
            // may have used up most of that one.
            while (!failed.isDisposed && System.currentTimeMillis() < deadline + 5000) shadowOf(Looper.getMainLooper()).idle()
            assertTrue(failed.isDisposed)
            assertEquals(emptyList<Throwable>(), escaped)
        } finally {
            // Resetting in finally restores the default handler even when an assertion fails, so
            // later tests are unaffected.
            RxJavaPlugins.setErrorHandler(null)
        }
    }

    @Test
    fun uiHelpersApplyTheirExtras() {
        val text = SpannableStringBuilder("price")
        SpanStyles.applyColor(text, mapOf("extra_color" to "#E94D3F"), "#000000")
        // The span colour is compared as a full-alpha ARGB int parsed from the "extra_color"
        // value.
        assertEquals(0xFFE94D3F.toInt(), text.getSpans(0, 5, ForegroundColorSpan::class.java)[0].foregroundColor)

        val params = RelativeLayout.LayoutParams(1, 1)
        // Flags are combined with or; ALIGN_BOTTOM must become the parent-bottom rule while the
        // parent-top rule stays unset (0).
        LayoutRules.applyLocation(params, null, LayoutRules.ALIGN_BOTTOM or LayoutRules.CENTER_HORIZONTAL)
        assertEquals(RelativeLayout.TRUE, params.rules[RelativeLayout.ALIGN_PARENT_BOTTOM])
        assertEquals(0, params.rules[RelativeLayout.ALIGN_PARENT_TOP])

        val pool = ViewPool(context)
        val first = pool.obtain()
        pool.recycle(first)
        // A recycled view is handed out again by the next obtain, as the same instance.
        assertSame(first, pool.obtain())
    }

    @Test
    fun baseRecyclerAdapterKeepsItsItems() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A minimal adapter whose holders hold empty TextViews; only the list operations are under
        // test.
        val adapter = object : BaseRecyclerAdapter<String>(activity, mutableListOf()) {
            override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        adapter.addItems(listOf("a", "c"))
        adapter.insertItem(1, "b")
        adapter.removeItem(0)
        // Traced: [a, c], insert b at 1 gives [a, b, c], removing index 0 gives [b, c].
        assertEquals(listOf("b", "c"), (0 until adapter.itemCount).map { adapter.getItem(it) })
    }

    @Test
    fun loggerDropsFilteredTags() {
        ShadowLog.clear()
        // enable returns the logger, so addFilter can be chained; a message under a filtered tag
        // is dropped before it reaches the log.
        Logger.enable(true).addFilter("quiet")
        Logger.logWithTag("quiet", "hidden")
        Logger.logWithTag("loud", "shown")
        // Logging is switched off and the filter removed afterwards, so this logger state does not
        // reach other tests.
        Logger.enable(false).removeFilter("quiet")
        val messages = ShadowLog.getLogs().joinToString { it.msg }
        assertTrue(messages.contains("shown"))
        assertFalse(messages.contains("hidden"))
    }

    @Test
    fun numberUtilsFormatClampAndRound() {
        // 99.023 to two decimals reads "99.02", 12 clamped to 0..10 is 10, and 2.6751 rounded to
        // two places is 2.68.
        assertEquals("99.02", NumberUtils.formatFloat(99.023f, 2))
        assertEquals(10, NumberUtils.clamp(12, 0, 10))
        assertEquals(2.68, NumberUtils.roundDouble(2.6751, 2), 0.0)
        assertTrue(NumberUtils.isZero(0L))
        // A null Long counts as zero.
        assertTrue((null as Long?).isNullOrZero())
    }

    @Test
    fun extensionsReachResourcesToastsAndViews() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        assertEquals(0xFF018180.toInt(), activity.color(com.pelbetro.duriantree.R.color.green_018180))
        // The expected value is 10 dp times density plus 0.5, truncated, which rounds to the
        // nearest pixel.
        assertEquals((10 * context.resources.displayMetrics.density + 0.5f).toInt(), context.dip2px(10f))
        val fragment = Fragment()
        // commitNow attaches the fragment at once, so string and showToast below have a host to
        // use.
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        assertEquals("首页", fragment.string(com.pelbetro.duriantree.R.string.home))
        fragment.showToast("saved")
        assertEquals("saved", ShadowToast.getTextOfLatestToast())

        // The decoration adds only right and bottom offsets, so left and top stay 0 in the
        // expected Rect.
        val list = RecyclerView(activity).initLinearLayoutManager().addItemDecoration(right = 4, bottom = 2)
        val outRect = Rect()
        val item = TextView(activity).apply { layoutParams = RecyclerView.LayoutParams(1, 1) }
        list.getItemDecorationAt(0).getItemOffsets(outRect, item, list, RecyclerView.State())
        assertEquals(Rect(0, 0, 4, 2), outRect)
        val view = TextView(activity).apply { text = "  bid " }
        // getContent gives the text with the surrounding spaces trimmed.
        assertEquals("bid", view.getContent())
        // setBoldItalic and setNormal each return the view, so they chain; the last call wins and
        // leaves the style NORMAL.
        assertEquals(Typeface.NORMAL, view.setBoldItalic().setNormal().typeface.style)
        assertTrue(view.fontWidth() > 0)
    }

    @Test
    fun glideHelperHandsOutTheAppsRequestManager() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val manager: ImageRequestManager = GlideHelper.withFragmentActivity(activity)
        assertTrue(manager.asBitmap().load("http://127.0.0.1/x.png").setCenterCrop() is ImageRequestBuilder<*>)
        assertTrue(GlideHelper.withContext(context) is ImageRequestManager)
        // tearDown runs at the end of the test after the manager has been used.
        GlideHelper.tearDown()
    }

    @Test
    fun wheelScrollTaskStepsAndStopsAtTheEdge() {
        // Five items starting at position 2 give the wheel room to scroll before it reaches the
        // last item.
        val wheel = WheelView(context).apply { itemsCount = 5; initPosition = 2 }
        val task = WheelScrollTask(wheel, 30)
        // run is called directly, so each call is exactly one scroll step; the first step of an
        // offset of 30 moves by 3.
        task.run()
        assertEquals(3f, wheel.totalScrollY)
        // A tenth of what is left each tick, at least 1, until 1 is left.
        repeat(60) { task.run() }
        assertEquals(29f, wheel.totalScrollY)
        // 49, 67, then 83 passes the last item (80): that step is undone and the scroll stops.
        val edge = WheelScrollTask(wheel, 200)
        repeat(60) { edge.run() }
        assertEquals(67f, wheel.totalScrollY)
    }

    @Test
    fun coilTargetsTakeTheRequestsImage() {
        val image = ImageView(context)
        val target = object : coil.target.PoolableViewTarget<ImageView> {
            var cleared = false
            override val view = image
            override fun onClear() { cleared = true }
        }
        // The request is built around the stub target, and its view must be the same ImageView
        // instance that was passed in.
        val request = ImageRequest.Builder(context).data("x").target(target).build()
        assertSame(image, (request.target as coil.target.ViewTarget<*>).view)
    }
}
