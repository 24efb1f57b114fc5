/*
 * Converts OrderStatusUpdateRequest to and from JSON objects with the keys status and version.
 * fromJson rejects a null status as soon as it reads it, and rejects a missing status once the
 * object ends. version may be absent or null, and then stays null. Unknown keys are skipped.
 */
package za.co.brivolia.kitchen.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderStatusUpdateRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderStatusUpdateRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status", "version")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "status")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "version")

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("OrderStatusUpdateRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): OrderStatusUpdateRequest {
        var status: String? = null
        var version: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The explicit check reports which property held null, naming both the
                    // property and its JSON key.
                    status = stringAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
                1 -> version = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This runs after endObject, so the whole object is consumed before a missing status is
        // reported; a status that was present but null has already thrown.
        if (status == null) {
            throw Util.missingProperty("status", "status", reader)
        }
        return OrderStatusUpdateRequest(status, version)
    }

    override fun toJson(writer: JsonWriter, value_: OrderStatusUpdateRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        // The version key is always named; how a null value is then written depends on the
        // writer's own settings.
        writer.name("version")
        nullableIntAdapter.toJson(writer, value_.version)
        writer.endObject()
    }
}
