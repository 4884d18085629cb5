/*
 * Binds the splash layout, whose FrameLayout root also serves as container; inflate uses no parent
 * and the cast throws on another root type.
 */
package com.elvara.movie.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import com.elvara.movie.R

/**
 * activity_splash.xml 的视图绑定，按 viewBinding 生成的形式写出（本构建没有 Gradle 生成它）
 */
class ActivitySplashBinding private constructor(val root: FrameLayout) {
    val container: FrameLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySplashBinding {
            return ActivitySplashBinding(inflater.inflate(R.layout.activity_splash, null, false) as FrameLayout)
        }
    }
}
