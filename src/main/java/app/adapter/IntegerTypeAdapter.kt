package app.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Reads a null or a value of another JSON type as an Int instead of failing ("" and null become 0). */
class IntegerTypeAdapter : TypeAdapter<Int>() {

    override fun write(out: JsonWriter, value: Int?) {
        out.value(value)
    }

    override fun read(reader: JsonReader): Int = when (reader.peek()) {
        JsonToken.NULL -> { reader.nextNull(); 0 }
        JsonToken.BOOLEAN -> if (reader.nextBoolean()) 1 else 0
        else -> reader.nextString().toDoubleOrNull()?.toInt() ?: 0
    }
}
