/*
 * Holds one lazily built Room database named app_db. Call init once, with any Context, before
 * getInstance, whose !! throws while the field is still null.
 */
package com.elvara.movie.utils

import android.content.Context
import androidx.room.Room
import com.elvara.movie.model.AppDatabase

object AppDatabaseUtil {
    private var database: AppDatabase? = null

    @Synchronized
    fun init(context: Context) {
        if (database == null) {
            database = Room.databaseBuilder(
                context,
                AppDatabase::class.java, "app_db"
            )
                .build()
        }
    }

    fun getInstance(): AppDatabase {
        return database!!
    }
}
