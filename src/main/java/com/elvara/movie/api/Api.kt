/*
 * A Retrofit interface that Retrofit implements at runtime. Each suspend method is one endpoint
 * whose JSON is wrapped in BaseResponse around its bean type.
 */
package com.elvara.movie.api

import com.elvara.movie.base.BaseResponse
import com.elvara.movie.model.entity.AppConfigBean
import com.elvara.movie.model.entity.HotKeywordBean
import com.elvara.movie.model.entity.UpdateBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * api,网络请求接口
 */
interface Api {

    /**
     * 获取软件配置信息
     */
    @GET("/api/v1/app/get_config")
    suspend fun getConfig(): BaseResponse<AppConfigBean>

    /**
     * 获取热搜关键词
     *
     * @param packageName 包名
     */
    @FormUrlEncoded
    @POST("/api/v1/app/get_hot_keyword")
    suspend fun getHotKeyword(
        @Field("package_name") packageName: String
    ): BaseResponse<HotKeywordBean>

    /**
     * Takes no parameters and returns the update details as UpdateBean.
     */
    @GET("/api/info/update")
    suspend fun update(): BaseResponse<UpdateBean>
}
