/*
 * Interceptor that rebuilds each outgoing request with device language, type and SDK version
 * headers added to its own. It keeps the method, body, URL and cache control, then sends the copy
 * on through the chain.
 */
package com.elvara.movie.utils

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HttpParamsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // add appends rather than replaces, so a request already carrying one of these names sends
        // both values.
        val headers = request.headers.newBuilder()
            .add("device-language", "zh_cn")
            .add("device-type", "2")
            .add("device-version", "${Build.VERSION.SDK_INT}")
            .build()
        return chain.proceed(
            Request.Builder().headers(headers)
                .method(request.method, request.body)
                .url(request.url)
                .cacheControl(request.cacheControl)
                .build()
        )
    }

}
