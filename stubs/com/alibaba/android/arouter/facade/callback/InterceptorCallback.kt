package com.alibaba.android.arouter.facade.callback

import com.alibaba.android.arouter.facade.Postcard

/**
 * Stand-in for ARouter's InterceptorCallback (see ARouter.kt): lets the navigation go on.
 */
interface InterceptorCallback {
    fun onContinue(postcard: Postcard)
}
