package com.alibaba.android.arouter.facade.annotation

/**
 * Stand-in for ARouter's @Interceptor (see ARouter.kt): the smaller priority runs first.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Interceptor(val priority: Int)
