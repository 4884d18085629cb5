/*
 * Builds the shared Retrofit service for the Api interface. apiService triggers the lazy retrofit,
 * and its builder reads the okHttpClient and gson getters. Those getters build a new instance on
 * every read, so this first build creates the client: a params interceptor, body logging and
 * 10-second timeouts. It also creates Gson with the String adapter factory.
 */
package com.elvara.movie.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.elvara.movie.api.Api
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode

/**
 * Retrofit工具类
 */
class RetrofitUtil {
    companion object {

        /**
         * 封装Retrofit
         */
        val apiService: Api by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // Synchronized lazy: the first caller on any thread builds the proxy once, and later
            // calls reuse it.
            retrofit.create(Api::class.java)
        }

        private val retrofit: Retrofit by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Retrofit.Builder()
                    //占位url，Retrofit必须设置baseUrl
                    .baseUrl(Global.BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(CoroutineCallAdapterFactory())
                    .build()
        }


        /**
         * 封装Gson解析
         */
        private val gson: Gson
            get() = GsonBuilder()
                    //自定义的适配（针对null的问题）
                    .registerTypeAdapterFactory(MyTypeAdapterFactory())
                    .create()


        /**
         * 封装okhttp
         */
        private val okHttpClient: OkHttpClient
            get() {
                //添加日志拦截器
                val loggingInterceptor = HttpLoggingInterceptor { LogUtil.e(it) }
                // BODY logs request and response lines, headers and bodies, each passed to
                // LogUtil.e.
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)

                // Application interceptors run in the order added, so the logger sees each request
                // after HttpParamsInterceptor has changed it. callTimeout bounds the whole call;
                // connectTimeout covers only connection setup.
                return OkHttpClient.Builder()
                        .addInterceptor(HttpParamsInterceptor())
                        .addInterceptor(loggingInterceptor)
                        .callTimeout(10, TimeUnit.SECONDS)//全局的访问规则 10秒超时
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .build()
            }
    }
}
