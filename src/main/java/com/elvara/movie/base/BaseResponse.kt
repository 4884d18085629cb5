package com.elvara.movie.base

import com.google.gson.annotations.SerializedName

/**
 * 接口返回的统一格式
 */
data class BaseResponse<T>(

    @SerializedName("code")
    val code: Int = 0,

    @SerializedName("msg")
    val msg: String = "",

    @SerializedName("data")
    val data: T? = null,

    )
