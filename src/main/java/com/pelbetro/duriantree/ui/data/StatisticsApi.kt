/*
 * Wraps five statistics requests as suspend functions. Each builds a JSON body holding the start
 * and end time plus any extra field, passes it to the matching method of RetrofitClient's api
 * service, and returns the awaited HttpBean. The functions share no state and can be called in any
 * order from a coroutine.
 */
package com.pelbetro.duriantree.ui.data

import com.google.gson.JsonObject
import com.pelbetro.duriantree.bean.HttpBean
import base.lib.core.net.RetrofitClient

object StatisticsApi {

    suspend fun queryOverview(startTime: String, endTime: String): HttpBean {
        val params = JsonObject()
        params.addProperty("startTiem", startTime)
        params.addProperty("endTime", endTime)
        return RetrofitClient.apiService().queryOverview(params).await()
    }

    suspend fun queryTypeStats(startTime: String, endTime: String): HttpBean {
        val params = JsonObject()
        params.addProperty("startTime", startTime)
        params.addProperty("endTime", endTime)
        // Only queryTypeStats adds a fixed type of 1 to the time range, so callers cannot ask for
        // any other type.
        params.addProperty("type", 1)
        return RetrofitClient.apiService().queryTypeStats(params).await()
    }

    suspend fun queryTrend(startTime: String, endTime: String): HttpBean {
        val params = JsonObject()
        params.addProperty("startTiem", startTime)
        params.addProperty("endTime", endTime)
        return RetrofitClient.apiService().queryTrend(params).await()
    }

    suspend fun queryRanking(startTime: String, endTime: String): HttpBean {
        val params = JsonObject()
        params.addProperty("startTiem", startTime)
        params.addProperty("endTime", endTime)
        return RetrofitClient.apiService().queryRanking(params).await()
    }

    suspend fun queryDeviceStats(
        startTime: String,
        endTime: String,
        clientDevice: Int
    ): HttpBean {
        val params = JsonObject()
        params.addProperty("startTiem", startTime)
        params.addProperty("endTime", endTime)
        // clientDevice is passed through exactly as given, so the caller chooses which device
        // category the statistics cover.
        params.addProperty("clientDevice", clientDevice)
        return RetrofitClient.apiService().queryDeviceStats(params).await()
    }
}
