/*
 * Declares the POST endpoints that RetrofitClient.apiService() turns into calls. Each one sends a
 * JsonObject as the request body and yields a Deferred<HttpBean>, so the caller awaits the shared
 * response envelope and takes its own payload out of it. The token header isn't declared here;
 * RetrofitClient's interceptor adds it.
 */
package base.lib.core.net

import com.google.gson.JsonObject
import com.pelbetro.duriantree.bean.HttpBean
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST

/** Assets, notices, orders and statistics (HomeRepository, AssetsApi, PayApi, StatisticsApi). */
interface ApiService {
    @POST("api/applyThinkTank") fun applyThinkTank(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/getBanners") fun getBanners(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/bindBankCard") fun bindBankCard(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/getAccountInfo") fun getAccountInfo(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/checkVersion") fun checkVersion(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/getOssUrl") fun getOssUrl(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/getLatestNotices") fun getLatestNotices(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/getNoticeList") fun getNoticeList(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/getProjectDetail") fun getProjectDetail(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/getAssetsList") fun getAssetsList(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/getStaffDetail") fun getStaffDetail(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/getAssetsOrder") fun getAssetsOrder(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/getProductList") fun getProductList(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/getAssetsInfo") fun getAssetsInfo(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/getProjects") fun getProjects(@Body body: JsonObject): Deferred<HttpBean>

    /**
     * A Deferred return type needs a call adapter for Deferred on the Retrofit instance. Without
     * one, Retrofit throws when the method is first called.
     */
    @POST("api/submitBalance") fun submitBalance(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/orderInfo") fun orderInfo(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/bondInfo") fun bondInfo(@Body body: JsonObject): Deferred<HttpBean>

    @POST("api/queryOverview") fun queryOverview(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/queryTypeStats") fun queryTypeStats(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/queryTrend") fun queryTrend(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/queryRanking") fun queryRanking(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/queryDeviceStats") fun queryDeviceStats(@Body body: JsonObject): Deferred<HttpBean>

    /**
     * The converter must be able to write a Gson JsonObject, as Gson's converter can; an empty
     * JsonObject still sends {}.
     */
    @POST("api/hotKeywords") fun hotKeywords(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/unfollow") fun unfollow(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/newSignUp") fun newSignUp(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/addIntention") fun addIntention(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/listAddress") fun listAddress(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/addOfferPrice") fun addOfferPrice(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/auctionData") fun auctionData(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/follow") fun follow(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/assetsData") fun assetsData(@Body body: JsonObject): Deferred<HttpBean>
    @POST("api/listCondition") fun listCondition(@Body body: JsonObject): Deferred<HttpBean>
}
