/*
 * Reports whether the device has internet by delegating to QMUIDisplayHelper.hasInternet.
 */
package com.elvara.movie.utils

import android.content.Context
import com.qmuiteam.qmui.util.QMUIDisplayHelper

/**
 * 网络状态工具类
 */
object NetworkingUtil {

    /**
     * 判断是否有网络
     */
    fun isConnected(context: Context): Boolean {
        return QMUIDisplayHelper.hasInternet(context)
    }
}
