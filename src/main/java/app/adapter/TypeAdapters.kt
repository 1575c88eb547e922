/*
 * Gson adapters that read JSON null or an empty string as a fixed empty value and parse any other
 * token from its text. Each subclass supplies that empty value and a parse function, and a number
 * token is read as text by nextString.
 */
package app.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * gson 类型修复: a null or empty value reads as the type's empty value ("" or 0 or false)
 * instead of failing or leaving null in a Kotlin non-null field.
 */
abstract class EmptySafeTypeAdapter<T>(private val empty: T, private val parse: (String) -> T) : TypeAdapter<T>() {

    override fun write(out: JsonWriter, value: T?) {
        when (value) {
            null -> out.nullValue()
            is Number -> out.value(value)
            is Boolean -> out.value(value)
            else -> out.value(value.toString())
        }
    }

    override fun read(reader: JsonReader): T {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return empty
        }
        val text = if (reader.peek() == JsonToken.BOOLEAN) reader.nextBoolean().toString() else reader.nextString()
        return if (text.isEmpty()) empty else parse(text)
    }
}

class StringTypeAdapter : EmptySafeTypeAdapter<String>("", { it })

/**
 * Parsing through Double accepts "3.0" or "1e3" and drops any fraction, so "2.9" reads as 2; text
 * that isn't numeric throws NumberFormatException.
 */
class LongTypeAdapter : EmptySafeTypeAdapter<Long>(0L, { it.toDouble().toLong() })

class IntegerTypeAdapter : EmptySafeTypeAdapter<Int>(0, { it.toDouble().toInt() })

class FloatTypeAdapter : EmptySafeTypeAdapter<Float>(0f, { it.toFloat() })

class DoubleTypeAdapter : EmptySafeTypeAdapter<Double>(0.0, { it.toDouble() })

/**
 * Only "true" and "1" give true; "0", "yes" and "false" all give false.
 */
class BooleanTypeAdapter : EmptySafeTypeAdapter<Boolean>(false, { it == "true" || it == "1" })
