package com.elvara.movie.model.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Rows sort by createTime, which is set when the object is built. An id of 0 lets Room assign the
 * key.
 */
@Entity(tableName = "historytbl")
data class KeywordBean(

    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    val keyword: String,

    val createTime: Long = System.currentTimeMillis(),

    ) {
    // Two keywords count as equal when their text matches, regardless of id or time
    override fun equals(other: Any?): Boolean {
        return other != null && other is KeywordBean && other.keyword == keyword
    }

    override fun hashCode(): Int {
        return keyword.hashCode()
    }
}
