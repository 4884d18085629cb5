package com.tencent.mmkv

import android.content.Context
import java.io.File

/**
 * Stand-in for MMKV (served, but its native library is Android's only): initialize creates the
 * root folder and returns it.
 */
class MMKV {
    companion object {
        @JvmStatic
        fun initialize(context: Context, rootDir: String, logLevel: MMKVLogLevel): String {
            File(rootDir).mkdirs()
            return rootDir
        }
    }
}

enum class MMKVLogLevel {
    LevelDebug
}
