package base.lib.core.net

import app.core.base.manager.user.UserManager
import app.http.HttpManager
import okhttp3.Interceptor
import retrofit2.Retrofit

/**
 * The app's one Retrofit client. The backend's address is the system property
 * duriantree.base_url (default http://127.0.0.1:8080/); Retrofit is built again when it changes.
 * A signed-in user's token goes along as the "token" header.
 */
object RetrofitClient : HttpManager() {

    const val BASE_URL_PROPERTY = "duriantree.base_url"
    private const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

    private var retrofit: Retrofit? = null
    private var builtFor: String? = null

    @Synchronized
    private fun retrofit(): Retrofit {
        val baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL)
        if (retrofit == null || builtFor != baseUrl) {
            val client = createOkHttpClient().newBuilder().addInterceptor(Interceptor { chain ->
                val token = UserManager.getInstance().token()
                val request = chain.request()
                chain.proceed(if (token.isNullOrEmpty()) request else request.newBuilder().header("token", token).build())
            }).build()
            retrofit = createCoroutineRetrofit(baseUrl, client)
            builtFor = baseUrl
        }
        return retrofit!!
    }

    fun homeService(): HomeService = createService(retrofit(), HomeService::class.java)

    fun userService(): UserService = createService(retrofit(), UserService::class.java)

    fun apiService(): ApiService = createService(retrofit(), ApiService::class.java)
}
