package com.alibaba.android.arouter.facade.template

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback

/**
 * Stand-in for ARouter's IInterceptor (see ARouter.kt): sees each navigation before it starts.
 */
interface IInterceptor {
    fun init(context: Context?)

    fun process(postcard: Postcard, callback: InterceptorCallback)
}
