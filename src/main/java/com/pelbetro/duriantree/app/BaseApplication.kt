package com.pelbetro.duriantree.app

import android.app.Application
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.umeng.socialize.utils.DeviceConfigInternal

class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // The push device id (uploaded by HomeActivity) and the chat SDK's context.
        PushServiceFactory.init(this)
        DeviceConfigInternal.context = this
    }

    companion object {
        lateinit var instance: BaseApplication
            private set
    }
}
