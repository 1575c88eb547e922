/*
 * Declares the user/ account POST endpoints that RetrofitClient.userService() turns into calls;
 * each posts a JsonObject body and yields a Deferred<HttpBean>.
 */
package base.lib.core.net

import com.google.gson.JsonObject
import com.pelbetro.duriantree.bean.HttpBean
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST

/** Account calls (LoginApi, HomeApi). */
interface UserService {
    /**
     * Login goes through the same interceptor as every call, which adds the token header only when
     * UserManager already holds a token, so a first login is sent without it.
     */
    @POST("user/login") fun login(@Body body: JsonObject): Deferred<HttpBean>
    @POST("user/register") fun register(@Body body: JsonObject): Deferred<HttpBean>
    @POST("user/logout") fun logout(@Body body: JsonObject): Deferred<HttpBean>
    @POST("user/setPassword") fun setPassword(@Body body: JsonObject): Deferred<HttpBean>
    @POST("user/resetPassword") fun resetPassword(@Body body: JsonObject): Deferred<HttpBean>
    @POST("user/sendVerifyCode") fun sendVerifyCode(@Body body: JsonObject): Deferred<HttpBean>
    @POST("user/changePhone") fun changePhone(@Body body: JsonObject): Deferred<HttpBean>
    @POST("user/ossToken") fun ossToken(@Body body: JsonObject): Deferred<HttpBean>
    @POST("user/updateUserInfo") fun updateUserInfo(@Body body: JsonObject): Deferred<HttpBean>
    @POST("user/verifyOldPhone") fun verifyOldPhone(@Body body: JsonObject): Deferred<HttpBean>
    @POST("user/certificationData") fun certificationData(@Body body: JsonObject): Deferred<HttpBean>
}
