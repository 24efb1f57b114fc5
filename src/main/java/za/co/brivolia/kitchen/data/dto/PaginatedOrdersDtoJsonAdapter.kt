/*
 * Converts PaginatedOrdersDto to and from JSON objects with the keys items, next_cursor and
 * total_count. fromJson reads each key through a delegate adapter and throws at once if items or
 * total_count holds null. After the object ends, it throws if either key was never seen;
 * next_cursor may be absent or null. toJson writes the three keys in a fixed order.
 */
package za.co.brivolia.kitchen.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PaginatedOrdersDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PaginatedOrdersDto>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("items", "next_cursor", "total_count")

    private val listOfOrderDtoAdapter: JsonAdapter<List<OrderDto>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, OrderDto::class.java),
            emptySet(),
            "items",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "nextCursor")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "totalCount")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("PaginatedOrdersDto").append(')')
    }

    override fun fromJson(reader: JsonReader): PaginatedOrdersDto {
        var items: List<OrderDto>? = null
        var nextCursor: String? = null
        // Held as nullable only while parsing, so that null can mean the key has not been read
        // yet.
        var totalCount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    items = listOfOrderDtoAdapter.fromJson(reader)
                    if (items == null) {
                        throw Util.unexpectedNull("items", "items", reader)
                    }
                }
                // There is no check here: next_cursor may be JSON null or absent, and either case
                // gives a null nextCursor.
                1 -> nextCursor = nullableStringAdapter.fromJson(reader)
                2 -> {
                    totalCount = intAdapter.fromJson(reader)
                    if (totalCount == null) {
                        throw Util.unexpectedNull("totalCount", "total_count", reader)
                    }
                }
                -1 -> {
                    // Unknown keys and their values are skipped, so extra fields do not cause
                    // parsing to fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // items is checked before totalCount, so an object missing both keys reports items.
        // Example: an object holding only next_cursor fails here and names items.
        if (items == null) {
            throw Util.missingProperty("items", "items", reader)
        }
        if (totalCount == null) {
            throw Util.missingProperty("totalCount", "total_count", reader)
        }
        return PaginatedOrdersDto(items, nextCursor, totalCount)
    }

    override fun toJson(writer: JsonWriter, value_: PaginatedOrdersDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        listOfOrderDtoAdapter.toJson(writer, value_.items)
        writer.name("next_cursor")
        nullableStringAdapter.toJson(writer, value_.nextCursor)
        writer.name("total_count")
        intAdapter.toJson(writer, value_.totalCount)
        writer.endObject()
    }
}
