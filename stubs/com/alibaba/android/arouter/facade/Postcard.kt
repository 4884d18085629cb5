package com.alibaba.android.arouter.facade

import android.os.Bundle
import android.os.Parcelable
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Stand-in for ARouter's Postcard (see ARouter.kt): a path and the extras to start it with.
 */
class Postcard(val path: String) {
    val extras = Bundle()

    fun withParcelableArrayList(key: String, value: ArrayList<out Parcelable>?): Postcard {
        extras.putParcelableArrayList(key, value)
        return this
    }

    fun navigation(): Any? = ARouter.getInstance().navigation(this)
}
