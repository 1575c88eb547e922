package com.pelbetro.duriantree.app

import android.app.Application

/** The application; callers reach its context through [instance]. */
class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: BaseApplication
            private set
    }
}
