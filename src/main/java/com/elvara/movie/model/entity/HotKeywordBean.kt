/*
 * Gson wrapper for a JSON list of keywords, empty when absent.
 */
package com.elvara.movie.model.entity

import com.google.gson.annotations.SerializedName

data class HotKeywordBean(

    @SerializedName("list")
    val list: List<KeywordBean> = listOf(),

    )
