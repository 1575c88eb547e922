package app.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Reads a null or a value of another JSON type as a Float instead of failing ("" and null become 0). */
class FloatTypeAdapter : TypeAdapter<Float>() {

    override fun write(out: JsonWriter, value: Float?) {
        out.value(value)
    }

    override fun read(reader: JsonReader): Float = when (reader.peek()) {
        JsonToken.NULL -> { reader.nextNull(); 0F }
        JsonToken.BOOLEAN -> if (reader.nextBoolean()) 1F else 0F
        else -> reader.nextString().toFloatOrNull() ?: 0F
    }
}
