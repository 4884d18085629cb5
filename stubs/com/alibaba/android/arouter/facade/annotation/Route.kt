package com.alibaba.android.arouter.facade.annotation

/**
 * Stand-in for ARouter's @Route (see ARouter.kt): the path of an activity.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Route(val path: String)
