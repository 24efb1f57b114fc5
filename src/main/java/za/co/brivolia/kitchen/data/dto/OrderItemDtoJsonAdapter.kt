/*
 * Converts OrderItemDto to and from JSON objects with the keys product_id, name, description,
 * quantity, price and addons. fromJson matches each key to an index in options and reads its value
 * through a delegate adapter taken from the Moshi instance. It also records in a bitmask which
 * keys it saw. When all six keys appear it calls the constructor directly; otherwise it uses the
 * data class's defaults-aware constructor, which it looks up by reflection once and caches in
 * constructorRef.
 */
package za.co.brivolia.kitchen.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OrderItemDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderItemDto>() {
    /**
     * These indexes must match the when branches in fromJson and the bit positions in mask0:
     * product_id is index 0 and bit 1, and addons is index 5 and bit 32. Reordering one list
     * without the other assigns values to the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "product_id",
            "name",
            "description",
            "quantity",
            "price",
            "addons",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "productId")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "quantity")

    private val nullableAnyAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "price")

    private val nullableListOfOrderItemAddonDtoAdapter: JsonAdapter<List<OrderItemAddonDto>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, OrderItemAddonDto::class.java),
            emptySet(),
            "addons",
        )

    /**
     * Volatile so that a constructor found on one thread is visible to other threads; two threads
     * racing here only repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<OrderItemDto>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("OrderItemDto").append(')')
    }

    override fun fromJson(reader: JsonReader): OrderItemDto {
        var productId: String? = null
        var name: String? = null
        var description: String? = null
        var quantity: Int? = null
        var price: Any? = null
        var addons: List<OrderItemAddonDto>? = null
        // Starts with every bit set, and each key that is read clears its bit, even when its value
        // is JSON null. A bit that is still set therefore means that parameter was absent.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again, and its last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    productId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    quantity = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    price = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    addons = nullableListOfOrderItemAddonDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }

                -1 -> {
                    // Keys that are not in options are skipped along with their values, without
                    // raising an error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFC0 is -1 with its low six bits cleared, which means all six keys appeared.
        // Example: if only product_id and quantity appear, mask0 is -1 and ~1 and ~8 = 0xFFFFFFF6,
        // so the reflective path runs.
        if (mask0 == 0xFFFFFFC0.toInt()) {
            return OrderItemDto(
                productId = productId,
                name = name,
                description = description,
                quantity = quantity,
                price = price,
                addons = addons
            )
        } else {
            // The lookup lists the six property types, then the Int mask and the marker that
            // Kotlin's defaults constructor takes; each set bit makes that parameter use its
            // default value.
            val localConstructor = this.constructorRef ?:
                OrderItemDto::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Any::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                productId, name, description, quantity, price, addons, mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: OrderItemDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("product_id")
        nullableStringAdapter.toJson(writer, value_.productId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("quantity")
        nullableIntAdapter.toJson(writer, value_.quantity)
        writer.name("price")
        nullableAnyAdapter.toJson(writer, value_.price)
        writer.name("addons")
        nullableListOfOrderItemAddonDtoAdapter.toJson(writer, value_.addons)
        writer.endObject()
    }
}
