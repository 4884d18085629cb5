/*
 * Tracks live activities through the application's lifecycle callbacks: creation appends and
 * destruction removes, so the last element is the most recently created activity still alive. The
 * other callbacks do nothing, and register has to run after MyApplication.application is set,
 * because it is read there.
 */
package com.elvara.movie.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.elvara.movie.MyApplication

/**
 * Activity栈管理
 */
object ActivityLifecycleUtil : Application.ActivityLifecycleCallbacks {
    //存活的Activity，栈顶在最后
    val activityList = ArrayList<Activity>()

    fun register() {
        MyApplication.application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityList.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityList.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
