/*
 * Registers two QMUI skins by id on the default skin manager and switches between them. init
 * registers the ids that loadSkin switches to, so it runs first.
 */
package com.elvara.movie.utils

import android.content.Context
import androidx.annotation.IntDef
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.elvara.movie.R

/**
 * 换肤相关
 */
object SkinManager {
    const val SKIN_BOY = 1
    const val SKIN_GIRL = 2

    /**
     * IntDef lets lint flag skin arguments other than SKIN_BOY or SKIN_GIRL.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(value = [SKIN_BOY, SKIN_GIRL])
    annotation class Skin

    /**
     * 初始化
     */
    fun init(context: Context) {
        QMUISkinManager.defaultInstance(context)
            .addSkin(SKIN_BOY, R.style.skin_boy)
        QMUISkinManager.defaultInstance(context)
            .addSkin(SKIN_GIRL, R.style.skin_girl)
    }

    /**
     * 加载某种皮肤
     */
    fun loadSkin(context: Context, @Skin skin: Int) {
        QMUISkinManager.defaultInstance(context)
            .changeSkin(skin)
    }
}
