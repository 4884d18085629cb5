/*
 * Sends messages to android.util.Log under one of two tags, splitting long text into pieces that
 * fit the log's line limit. Each public method only maps to a numeric level, and log then chooses
 * the Log function and the tag from that level.
 */
package com.elvara.movie.utils

import android.util.Log

/**
 * 日志工具类
 */
object LogUtil {

    fun http(msg: String) {
        log(5, msg)
    }

    fun v(msg: String) {
        log(0, msg)
    }

    fun d(msg: String) {
        log(1, msg)
    }

    fun i(msg: String) {
        log(2, msg)
    }

    fun w(msg: String) {
        log(3, msg)
    }

    fun e(msg: String) {
        log(4, msg)
    }

    private fun log(level: Int, message: String) {
        // Only level 5, which comes from http, gets past this check; levels 0 to 4 return here.
        if (level < 5) {
            return
        }
        var msg = message
        val logFun: (String, String) -> Int
        // Level 5 falls to the else branch, so http lines are printed through Log.e.
        when (level) {
            0 -> {
                logFun = Log::v
            }
            1 -> {
                logFun = Log::d
            }
            2 -> {
                logFun = Log::i
            }
            3 -> {
                logFun = Log::w
            }
            else -> logFun = Log::e
        }
        //log-maxLen太长会截断了
        val LOG_TAG = if (level == 5) "AutoMovie-Http" else "AutoMovie"
        val maxLogSize = 4000 - LOG_TAG.length
        // With the tag AutoMovie-Http the limit is 3986. A 9000-character message prints 3986,
        // then 3986, then the loop breaks and the last call prints the remaining 1028.
        for (i in 0..msg.length / maxLogSize) {
            if (msg.length > maxLogSize) {
                val subMsg = msg.substring(0, maxLogSize)
                logFun(LOG_TAG, subMsg)
                msg = msg.substring(maxLogSize)
            } else {
                break
            }
        }
        logFun(LOG_TAG, msg)
    }
}
