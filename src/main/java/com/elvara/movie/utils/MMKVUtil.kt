/*
 * Starts MMKV with its files in an mmkv folder under the app's private files directory, with
 * debug-level logging.
 */
package com.elvara.movie.utils

import android.content.Context
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel

/**
 * MMKV工具类
 */
object MMKVUtil {
    /**
     * 初始化
     */
    fun init(context: Context) {
        MMKV.initialize(
            context,
            context.filesDir.absolutePath + "/mmkv",
            MMKVLogLevel.LevelDebug
        )

    }
}
