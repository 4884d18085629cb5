/*
 * Gson adapter under which JSON null reads as an empty string and a null String is written as
 * empty; non-string tokens go to nextString, which accepts numbers.
 */
package com.elvara.movie.utils

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 字符串为null时返回""
 */
class StringAdapter : TypeAdapter<String>() {
    override fun write(writer: JsonWriter, value: String?) {
        writer.value(value ?: "")
    }

    override fun read(reader: JsonReader): String {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return ""
        }
        return reader.nextString()
    }
}
