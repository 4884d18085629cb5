package com.baidu.mobstat

import android.content.Context
import android.util.Log

/**
 * Stand-in for Baidu Mobstat (an analytics service, not served): keeps and logs what it is given.
 */
object StatService {
    private const val TAG = "StatService"

    var key: String? = null
    var channel: String? = null
    var authorized = false
    var started = false

    @JvmStatic
    fun setAppKey(appKey: String) {
        key = appKey
    }

    @JvmStatic
    fun setAuthorizedState(context: Context, authorized: Boolean) {
        this.authorized = authorized
    }

    @JvmStatic
    fun setAppChannel(context: Context, channel: String, saveChannel: Boolean) {
        this.channel = channel
    }

    @JvmStatic
    fun start(context: Context) {
        started = true
        Log.i(TAG, "start: key $key, channel $channel")
    }
}
