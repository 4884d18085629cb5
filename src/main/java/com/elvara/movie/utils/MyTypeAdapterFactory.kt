/*
 * Gson factory that supplies StringAdapter for String values and declines every other type.
 */
package com.elvara.movie.utils

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

//返回null的处理
class MyTypeAdapterFactory : TypeAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson?, type: TypeToken<T>): TypeAdapter<T>? {
        // Returning null makes Gson fall through to its other factories; only a raw String is
        // matched.
        return if (type.rawType == String::class.java) {
            StringAdapter() as TypeAdapter<T>
        } else null
    }
}
