/*
 * Update details parsed by Gson: version code and name, description and version file, each zero or
 * empty when absent.
 */
package com.elvara.movie.model.entity

import com.google.gson.annotations.SerializedName

data class UpdateBean(

    @SerializedName("app_id")
    val appId: Int = 0,

    @SerializedName("version_code")
    val versionCode: Int = 0,


    @SerializedName("version_desc")
    val versionDesc: String = "",

    @SerializedName("version_file")
    val versionFile: String = "",

    @SerializedName("version_name")
    val versionName: String = "",

    )
