/*
 * Router interceptor at priority 1 that logs the path of each navigation and lets it go ahead.
 */
package com.elvara.movie.utils

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor

/**
 * 路由访问拦截器
 */
@Interceptor(priority = 1)
class RouterLoginInterceptor : IInterceptor {

    override fun process(postcard: Postcard, callback: InterceptorCallback) {

        LogUtil.e("RouterLoginInterceptor:>>>${postcard.path}")
        // Every postcard continues; onInterrupt is never called, so no route is blocked here.
        callback.onContinue(postcard)
    }

    override fun init(context: Context?) {}
}
