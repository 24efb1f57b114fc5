/*
 * Converts JSON add-on objects to OrderItemAddonDto and back with Moshi, mapping addon_item_id to
 * addonItemId. fromJson records in a bitmask which of the three keys appeared. When all three did,
 * it calls the constructor directly; otherwise it passes the mask to Kotlin's synthetic defaults
 * constructor, which it finds by reflection once and caches. toJson writes the three properties in
 * a fixed order.
 */
package za.co.brivolia.kitchen.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OrderItemAddonDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderItemAddonDto>() {
    /**
     * Indexes 0 to 2 select the when branches in fromJson and match mask bits 0 to 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "addon_item_id",
        "name",
        "price",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "addonItemId",
    )

    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(
        Any::class.java,
        emptySet(),
        "price",
    )

    @Volatile
    private var constructorRef: Constructor<OrderItemAddonDto>? = null

    /**
     * 39 is the exact length of the result: 21 for the prefix, 17 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("OrderItemAddonDto").append(')')
    }

    override fun fromJson(reader: JsonReader): OrderItemAddonDto? {
        var addonItemId: String? = null
        var name: String? = null
        var price: Any? = null
        // A cleared bit marks a property that was present in the JSON.
        var mask0 = -1
        // Every property is optional, so no key is required; an empty object leaves mask0 at -1,
        // and every value then comes from the constructor defaults.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null clears the bit and is passed on, while an absent key keeps
                    // the bit set and takes the default.
                    addonItemId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    price = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0 to 2 are clear, so all three keys were seen; with only name and
        // price present, mask0 is 0xfffffff9 and the reflective path runs.
        return if (mask0 == 0xfffffff8.toInt()) {
            OrderItemAddonDto(
                addonItemId = addonItemId,
                name = name,
                price = price,
            )
        } else {
            // Some properties were absent; the synthetic defaults constructor fills them in.
            val localConstructor: Constructor<OrderItemAddonDto> = this.constructorRef ?:
                OrderItemAddonDto::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Any::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            // A set bit in mask0 selects the default for the parameter at that index, and the
            // trailing null fills the marker parameter.
            localConstructor.newInstance(
                addonItemId,
                name,
                price,
                mask0,
                null,
            )
        }
    }

    /**
     * Null values go through nullValue, so their names are dropped unless the writer serializes
     * nulls.
     */
    override fun toJson(writer: JsonWriter, value_: OrderItemAddonDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("addon_item_id")
        nullableStringAdapter.toJson(writer, value_.addonItemId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("price")
        nullableAnyAdapter.toJson(writer, value_.price)
        writer.endObject()
    }
}
