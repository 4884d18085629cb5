/*
 * Room queries on the search history table: inserts replace rows that share a primary key, and
 * reads come newest first.
 */
package com.elvara.movie.model.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvara.movie.model.entity.KeywordBean

@Dao
interface KeywordDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg keywordBean: KeywordBean)

    @Query("DELETE FROM historytbl")
    fun removeAll()

    /**
     * LIMIT 0, 50 skips no rows and returns at most the 50 latest by createTime.
     */
    @Query("SELECT * FROM historytbl ORDER BY createTime DESC LIMIT 0, 50")
    fun getAllSearchKeyword(): List<KeywordBean>
}
