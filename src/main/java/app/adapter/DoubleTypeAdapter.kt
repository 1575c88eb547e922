package app.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Reads a null or a value of another JSON type as a Double instead of failing ("" and null become 0). */
class DoubleTypeAdapter : TypeAdapter<Double>() {

    override fun write(out: JsonWriter, value: Double?) {
        out.value(value)
    }

    override fun read(reader: JsonReader): Double = when (reader.peek()) {
        JsonToken.NULL -> { reader.nextNull(); 0.0 }
        JsonToken.BOOLEAN -> if (reader.nextBoolean()) 1.0 else 0.0
        else -> reader.nextString().toDoubleOrNull() ?: 0.0
    }
}
