/*
 * Fetches web pages as text through one shared OkHttp client. Both methods block the calling
 * thread, throw OKHttpException on a non-2xx status and return the body, or null if there is none.
 * The mobile variant adds a phone browser User-Agent so servers send their mobile markup.
 */
package com.elvara.movie.api

import com.elvara.movie.model.exception.OKHttpException
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

object HtmlRequest {

    @Throws(OKHttpException::class, IOException::class)
    fun getHtml(url: String): String? {
        val request = Request.Builder().url(url).get().build()
        // execute is synchronous, so call this off the main thread; Android throws
        // NetworkOnMainThreadException there.
        val response = okHttpClient.newCall(request).execute()
        //请求失败
        if (!response.isSuccessful) {
            throw OKHttpException(response)
        }
        // string() reads the whole body into memory and closes it.
        return response.body?.string()
    }

    /**
     * 以移动端访问网页
     */
    @Throws(OKHttpException::class, IOException::class)
    fun getMobileHtml(url: String): String? {
        val request = Request.Builder()
            .addHeader(
                "User-Agent",
                "Mozilla/5.0 (Linux; Android 8.0.0; SM-G955U Build/R16NW) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.141 Mobile Safari/537.36"
            )
            .url(url).get().build()
        val response = okHttpClient.newCall(request).execute()
        //请求失败
        if (!response.isSuccessful) {
            throw OKHttpException(response)
        }
        return response.body?.string()
    }

    /**
     * OKHttpClient实例
     */
    private val okHttpClient: OkHttpClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
        val connectTimeout = 10L
        OkHttpClient.Builder().connectTimeout(connectTimeout, TimeUnit.SECONDS).build()
    }
}
