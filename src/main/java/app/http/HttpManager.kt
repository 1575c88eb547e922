/*
 * Builds the networking stack. createOkHttpClient and createGson supply defaults,
 * createCoroutineRetrofit or createRetrofit combine them into a Retrofit, and createService turns
 * that Retrofit plus an interface into a callable API. The two Retrofit builders differ only in
 * call adapter, so coroutine and RxJava2 services need separate Retrofit instances.
 */
package app.http

import app.adapter.BooleanTypeAdapter
import app.adapter.DoubleTypeAdapter
import app.adapter.FloatTypeAdapter
import app.adapter.IntegerTypeAdapter
import app.adapter.LongTypeAdapter
import app.adapter.StringTypeAdapter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import frame.logger.Logger
import java.lang.reflect.Modifier
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 客户端请求管理类，负责初始化服务端访问服务、网络请求等
 */
open class HttpManager() {

    /**
     * Tag attached to every line the logging interceptor writes to Logger.
     */
    private val TAG = "HttpManager"

    /**
     * 0 开发
     * 1 测试
     * 2 正式
     */
    protected enum class Environment {
        LOCAL, TEST, OFFICIAL
    }

    /**
     * 根据环境设置
     */
    protected var mMode: Environment = Environment.LOCAL

    /**
     * 创建协程版本 Retrofit 请求
     */
    protected fun createCoroutineRetrofit(
        baseUrl: String, client: OkHttpClient = createOkHttpClient(), converterFactory: Converter.Factory =
        GsonConverterFactory.create(createGson())
    ): Retrofit {

        // Default arguments are evaluated on each call, so leaving out client or converterFactory
        // builds a fresh OkHttpClient, with its own connection pool, and a fresh Gson; pass them
        // in to share them.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
    }


    /**
     * 创建 OkHttpClient
     */
    protected fun createOkHttpClient(): OkHttpClient {

        // Sends the interceptor's output lines to Logger under TAG.
        val loggerInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                Logger.instance.logWithTag(TAG, message)
            }
        });
        // BODY logs request and response lines, headers and full bodies.
        loggerInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Only the connect timeout is set here; read and write timeouts keep OkHttp's defaults.
        return OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            /**
             * 添加日志拦截器
             */
            .addInterceptor(loggerInterceptor)
            .connectTimeout(1, TimeUnit.MINUTES)
            /**
             * 连接池：最多保留 20 个空闲连接，空闲 5 分钟后关闭
             */
            .connectionPool(ConnectionPool(20, 5, TimeUnit.MINUTES))

            .build()
    }

    /**
     * 创建 Gson
     */
    protected fun createGson(): Gson {

        // Kotlin val properties compile to final fields and so are skipped; var properties take
        // part. Int::class.java and its like are primitive classes, so those adapters match
        // non-null fields only.
        return GsonBuilder()
            // 字段修饰符：final、transient、static
            .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
            // 日期格式
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .serializeNulls()
            .setPrettyPrinting()

            // gson 类型修复
            .registerTypeAdapter(
                String::class.java,
                StringTypeAdapter()
            )
            .registerTypeAdapter(Long::class.java, LongTypeAdapter())
            .registerTypeAdapter(Int::class.java, IntegerTypeAdapter())
            .registerTypeAdapter(
                Float::class.java,
                FloatTypeAdapter()
            )
            .registerTypeAdapter(
                Double::class.java,
                DoubleTypeAdapter()
            )
            .registerTypeAdapter(Boolean::class.java, BooleanTypeAdapter())
            .create()
    }


    /**
     * 创建 Retrofit
     */
    protected fun createRetrofit(
        baseUrl: String, client: OkHttpClient = createOkHttpClient(), converterFactory: Converter.Factory =
            GsonConverterFactory.create(createGson())
    ): Retrofit {

        // This matches createCoroutineRetrofit except for the factory given to addCallAdapterFactory.
        return Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(converterFactory)
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.create()
            )
            .build()
    }

    /**
     * 创建 Retrofit Http 请求
     */
    protected fun <T> createService(retrofit: Retrofit, clazz: Class<T>): T {
        // Retrofit returns a proxy of clazz, which must be an interface.
        return retrofit.create(clazz)
    }

}
