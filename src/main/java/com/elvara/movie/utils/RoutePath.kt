/*
 * Path constants for the router, plus the group of paths listed as reachable without login.
 */
package com.elvara.movie.utils

/**
 * 路由地址
 */
object RoutePath {

    const val Splash = "/app/splash"
    const val Main = "/app/main"
    const val Guide = "/app/guide"
    const val Login = "/app/login"
    const val Search = "/app/search"
    const val SearchResult = "/app/search_reuslt"

    //无需登录即可访问
    val UnnecessaryLoginRouters = arrayOf(Splash, Main, Guide)

}
