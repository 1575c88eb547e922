package app.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Reads a null or a value of another JSON type as a Boolean instead of failing (null becomes false, 1 true). */
class BooleanTypeAdapter : TypeAdapter<Boolean>() {

    override fun write(out: JsonWriter, value: Boolean?) {
        out.value(value)
    }

    override fun read(reader: JsonReader): Boolean = when (reader.peek()) {
        JsonToken.NULL -> { reader.nextNull(); false }
        JsonToken.BOOLEAN -> reader.nextBoolean()
        else -> reader.nextString().let { it == "1" || it.equals("true", true) }
    }
}
