package com.umeng.commonsdk

import android.content.Context
import android.util.Log

/**
 * Stand-in for UMeng's analytics SDK (an analytics service, not served): keeps and logs what it
 * is given.
 */
object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1
    private const val TAG = "UMConfigure"

    var appKey: String? = null
    var channel: String? = null
    var initialized = false
    var log = false

    @JvmStatic
    fun preInit(context: Context, appKey: String?, channel: String?) {
        this.appKey = appKey
        this.channel = channel
        Log.i(TAG, "preInit: $appKey $channel")
    }

    /**
     * Nothing reaches UMeng's servers here, and pushSecret is dropped.
     */
    @JvmStatic
    fun init(context: Context, appKey: String?, channel: String?, deviceType: Int, pushSecret: String?) {
        preInit(context, appKey, channel)
        initialized = true
        Log.i(TAG, "init: device type $deviceType")
    }

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {
        log = enabled
    }
}
