package com.pelbetro.duriantree.ui.data

import com.google.gson.JsonObject
import com.pelbetro.duriantree.bean.HttpBean
import core.base.app.http.api.ApiClient

/**
 * Each call builds a JSON body from the two time strings, passed through unchanged, and suspends
 * until the service call completes.
 */
object StatisticsApi {

    suspend fun queryOverview(startTime: String, endTime: String): HttpBean {
        val params = JsonObject()
        params.addProperty("startTiem", startTime)
        params.addProperty("endTime", endTime)
        return ApiClient.getService().queryOverview(params).await()
    }

    suspend fun queryTypeStats(startTime: String, endTime: String): HttpBean {
        val params = JsonObject()
        params.addProperty("startTime", startTime)
        params.addProperty("endTime", endTime)
        // Always sends type 1; callers cannot ask for another type.
        params.addProperty("type", 1)
        return ApiClient.getService().queryTypeStats(params).await()
    }

    suspend fun queryTrend(startTime: String, endTime: String): HttpBean {
        val params = JsonObject()
        params.addProperty("startTiem", startTime)
        params.addProperty("endTime", endTime)
        return ApiClient.getService().queryTrend(params).await()
    }

    suspend fun queryRanking(startTime: String, endTime: String): HttpBean {
        val params = JsonObject()
        params.addProperty("startTiem", startTime)
        params.addProperty("endTime", endTime)
        return ApiClient.getService().queryRanking(params).await()
    }

    suspend fun queryDeviceStats(
        startTime: String,
        endTime: String,
        clientDevice: Int
    ): HttpBean {
        val params = JsonObject()
        params.addProperty("startTiem", startTime)
        params.addProperty("endTime", endTime)
        // Sent as a JSON number, not a string.
        params.addProperty("clientDevice", clientDevice)
        return ApiClient.getService().queryDeviceStats(params).await()
    }
}
