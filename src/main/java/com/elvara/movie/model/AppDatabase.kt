/*
 * Room database whose only table is the keyword history, reached through the KeywordDao it
 * supplies.
 */
package com.elvara.movie.model

import androidx.room.Database
import androidx.room.RoomDatabase
import com.elvara.movie.model.dao.KeywordDao
import com.elvara.movie.model.entity.KeywordBean

@Database(entities = [KeywordBean::class], version = 1)
abstract class AppDatabase : RoomDatabase() {

    abstract fun keywordDao(): KeywordDao
}
