/*
 * Reads and writes ProductDto as a JSON object with snake_case keys. fromJson fills one local per
 * field while scanning keys in any order, then builds the DTO. id and name must be present and
 * non-null, while the other four fields may be absent or null and default to null. toJson writes
 * all six keys in a fixed order through the same child adapters that fromJson reads with.
 */
package za.co.brivolia.kitchen.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<za.co.brivolia.kitchen.data.dto.ProductDto>() {

    /**
     * The position of each name here is the index selectName returns, so it must match the branch
     * numbers in fromJson; reordering this list without renumbering the branches would put values
     * into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "price", "image_url", "out_of_stock", "category_id"
    )

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val nullableAnyAdapter = moshi.adapter<Any?>(Any::class.java, emptySet(), "price")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "imageUrl")
    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "outOfStock")

    override fun fromJson(reader: JsonReader): za.co.brivolia.kitchen.data.dto.ProductDto {
        var id: String? = null
        var name: String? = null
        var price: Any? = null
        var imageUrl: String? = null
        var outOfStock: Boolean? = null
        var categoryId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for id throws here, which is a different error from an id
                // key that is absent; absence is caught after the loop. If a key repeats, the last
                // value overwrites earlier ones.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> price = nullableAnyAdapter.fromJson(reader)
                3 -> imageUrl = nullableStringAdapter.fromJson(reader)
                4 -> outOfStock = nullableBooleanAdapter.fromJson(reader)
                5 -> categoryId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Both skips are needed for an unknown key: skipName consumes the key, and
                    // skipValue consumes its value, which may be a whole nested object. Without
                    // skipValue the next loop pass would read that value as a name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Only id and name are checked here, so an object with just those two keys, such as
        // {"id":"a","name":"b"}, still decodes, and the other four fields stay null.
        return za.co.brivolia.kitchen.data.dto.ProductDto(
            id = id
                ?: throw Util.missingProperty("id", "id", reader),
            name = name
                ?: throw Util.missingProperty("name", "name", reader),
            price = price,
            imageUrl = imageUrl,
            outOfStock = outOfStock,
            categoryId = categoryId
        )
    }

    override fun toJson(writer: JsonWriter, value: za.co.brivolia.kitchen.data.dto.ProductDto?) {
        if (value == null) {
            // A null DTO is rejected rather than written as JSON null; the message points to
            // nullSafe as the way to allow it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("price")
        nullableAnyAdapter.toJson(writer, value.price)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("out_of_stock")
        nullableBooleanAdapter.toJson(writer, value.outOfStock)
        writer.name("category_id")
        nullableStringAdapter.toJson(writer, value.categoryId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ProductDto)"
}
