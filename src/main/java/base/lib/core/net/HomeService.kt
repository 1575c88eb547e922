/*
 * Declares the home/ POST endpoints that RetrofitClient.homeService() turns into calls, each
 * yielding the HttpBean envelope as a Deferred.
 */
package base.lib.core.net

import com.google.gson.JsonObject
import com.pelbetro.duriantree.bean.HttpBean
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST

/** Home and mine data of the signed-in user (HomeApi). */
interface HomeService {
    @POST("home/homeData") fun homeData(): Deferred<HttpBean>
    @POST("home/bidInfo") fun bidInfo(@Body body: JsonObject): Deferred<HttpBean>
    @POST("home/objectList") fun objectList(@Body body: JsonObject): Deferred<HttpBean>
    @POST("home/messageList") fun messageList(@Body body: JsonObject): Deferred<HttpBean>
    @POST("home/appConfig") fun appConfig(): Deferred<HttpBean>
    @POST("home/realNameAuth") fun realNameAuth(@Body body: JsonObject): Deferred<HttpBean>
    @POST("home/objectDetail") fun objectDetail(@Body body: JsonObject): Deferred<HttpBean>
    @POST("home/bindPushId") fun bindPushId(@Body body: JsonObject): Deferred<HttpBean>
}
