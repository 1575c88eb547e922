package app.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Reads a null or a value of another JSON type as a Long instead of failing ("" and null become 0). */
class LongTypeAdapter : TypeAdapter<Long>() {

    override fun write(out: JsonWriter, value: Long?) {
        out.value(value)
    }

    override fun read(reader: JsonReader): Long = when (reader.peek()) {
        JsonToken.NULL -> { reader.nextNull(); 0L }
        JsonToken.BOOLEAN -> if (reader.nextBoolean()) 1L else 0L
        else -> reader.nextString().toDoubleOrNull()?.toLong() ?: 0L
    }
}
