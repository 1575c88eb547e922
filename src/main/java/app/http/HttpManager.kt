package app.http

import app.adapter.BooleanTypeAdapter
import app.adapter.DoubleTypeAdapter
import app.adapter.FloatTypeAdapter
import app.adapter.IntegerTypeAdapter
import app.adapter.LongTypeAdapter
import app.adapter.StringTypeAdapter
import frame.logger.Logger
import g.j.e.f_2
import g.j.e.g_2
import java.lang.reflect.Modifier
import java.util.concurrent.TimeUnit
import m.p_2
import p.h_2
import p.u

/**
 * 客户端请求管理类，负责初始化服务端访问服务、网络请求等
 */
open class HttpManager() {

    private val TAG = "HttpManager"

    /**
     * 0 开发
     * 1 测试
     * 2 正式
     */
    protected enum class Environment2 {
        /**
         * Declaration order gives ordinals 0, 1 and 2, matching the list above, so reordering
         * changes them.
         */
        LOCAL, TEST, OFFICIAL
    }

    /**
     * 根据环境设置
     */
    protected var mMode: Environment2 = Environment2.LOCAL

    /**
     * 创建协程版本 Retrofit 请求
     */
    protected fun createCoroutineRetrofit(
        baseUrl: String, client: m.f0 = createOkHttpClient(), converterFactory: h_2.a =
        p.a0.a.a.g(createGson())
    ): u {

        // Each call that omits client or converterFactory builds a new client and Gson, so these
        // are not shared between calls.
        val retrofit = u.b()
            .c(baseUrl)
            .j(client)
            .b(converterFactory)
            .a(g.n.a.a.a.a.a.a_4.a())
            .f()

        return retrofit
    }


    /**
     * 创建 OkHttpClient
     */
    protected fun createOkHttpClient(): m.f0 {

        val loggerInterceptor = m.r0.a(object : m.r0.a.b {
            override fun log(message: String) {
                Logger.instance.logWithTag(TAG, message)
            }
        });
        // The BODY level passes message bodies to Logger under TAG along with the rest of each
        // exchange.
        loggerInterceptor.d(m.r0.a.a_2.BODY);

        val client: m.f0 = m.f0.b()
            .E(true)
            /**
             * 添加日志拦截器
             */
            .a(loggerInterceptor)
            .i(1, TimeUnit.MINUTES)
            /**
             * 连接池：最多保留 20 个空闲连接，空闲 5 分钟后关闭
             */
            .k(p_2(20, 5, TimeUnit.MINUTES))

            .d()

        return client
    }

    /**
     * 创建 Gson
     */
    protected fun createGson(): f_2 {

        // In Kotlin, Long, Int, Float, Double and Boolean ::class.java are the primitive classes,
        // while String::class.java is java.lang.String, so the adapters below are keyed by those
        // exact classes.
        val gson = g_2()
            // 字段修饰符：final、transient、static
            .h(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
            // 日期格式
            .r("yyyy-MM-dd HH:mm:ss")
            .n()
            .x()

            // gson 类型修复
            .k(
                String::class.java,
                StringTypeAdapter()
            )
            .k(Long::class.java, LongTypeAdapter())
            .k(Int::class.java, IntegerTypeAdapter())
            .k(
                Float::class.java,
                FloatTypeAdapter()
            )
            .k(
                Double::class.java,
                DoubleTypeAdapter()
            )
            .k(Boolean::class.java, BooleanTypeAdapter())
            .d()

        return gson
    }


    /**
     * 创建 Retrofit
     */
    protected fun createRetrofit(
        baseUrl: String, client: m.f0 = createOkHttpClient(), converterFactory: h_2.a =
            p.a0.a.a.g(createGson())
    ): u {

        // This matches createCoroutineRetrofit except for the factory given to .a().
        val retrofit = u.b().c(baseUrl).j(client).b(converterFactory)
            .a(
                p.z.a.h_2.d()
            )
            .f()

        return retrofit
    }

    /**
     * 创建 Retrofit Http 请求
     */
    protected fun <T> createService(retrofit: u, clazz: Class<T>): T {
        return retrofit.g(clazz)
    }

}
