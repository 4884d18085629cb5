package com.elvara.movie.utils

import android.content.Context
import android.graphics.Typeface

/**
 * 字体相关
 */
object TypefaceUtil {

    /**
     * 替换系统字体
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun replaceSystemFont(context: Context) {
        //先通过反射获取到typeface的DEFAULT属性
        val declaredField =
            Typeface::class.java.getDeclaredField("DEFAULT")
        //然后对typeface中的默认字体进行更改
        declaredField.isAccessible = true
        //修改
        declaredField[null] = Typeface.createFromAsset(context.assets, "fonts/pf.TTF")
    }
}
