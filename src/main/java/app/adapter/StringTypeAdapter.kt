package app.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Reads a null or a value of another JSON type as a String instead of failing (null becomes ""). */
class StringTypeAdapter : TypeAdapter<String>() {

    override fun write(out: JsonWriter, value: String?) {
        out.value(value)
    }

    override fun read(reader: JsonReader): String = when (reader.peek()) {
        JsonToken.NULL -> { reader.nextNull(); "" }
        JsonToken.BOOLEAN -> reader.nextBoolean().toString()
        else -> reader.nextString()
    }
}
