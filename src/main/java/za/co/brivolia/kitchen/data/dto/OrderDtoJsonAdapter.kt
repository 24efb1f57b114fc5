/*
 * Converts order JSON to OrderDto and back with Moshi, mapping snake_case keys such as
 * order_number to camelCase constructor parameters. fromJson walks the object once: it matches
 * each key against a fixed option list, hands the value to a per-type child adapter, and records
 * in a bitmask which of the nine optional properties appeared. When all nine appeared it calls the
 * constructor directly. Otherwise it calls Kotlin's synthetic defaults constructor through
 * reflection and caches that constructor in a field shared across calls. toJson writes all
 * thirteen properties in a fixed order using the same child adapters.
 */
package za.co.brivolia.kitchen.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OrderDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderDto>() {
    /**
     * The index of each name here is what selectName returns, and it must line up with the when
     * branches in fromJson and with the mask bit positions, so reordering one entry without the
     * others sends values to the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "order_number",
        "store_id",
        "status",
        "payment_status",
        "total_amount",
        "fulfillment_method",
        "customer_name",
        "customer_phone",
        "items",
        "created_at",
        "version",
        "delivery_fee",
    )

    /**
     * Shared by the four required String properties; the name argument only appears in Moshi's
     * error text.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    /**
     * One adapter serves every nullable String property, not just paymentStatus.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "paymentStatus",
    )

    /**
     * Typed as Any so total_amount and delivery_fee accept whatever JSON value arrives; Moshi's
     * built-in object adapter yields, for example, a Double for a number and a String for a quoted
     * value.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(
        Any::class.java,
        emptySet(),
        "totalAmount",
    )

    /**
     * Building List<OrderItemDto> as a parameterized type lets Moshi resolve an element adapter
     * for OrderItemDto.
     */
    private val nullableListOfOrderItemDtoAdapter: JsonAdapter<List<OrderItemDto>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            OrderItemDto::class.java,
        ),
        emptySet(),
        "items",
    )

    /**
     * javaObjectType asks for the boxed Integer, whose Moshi adapter is null-safe, so a JSON null
     * becomes a Kotlin null instead of failing as it would for primitive int.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "version",
    )

    /**
     * Caches the reflective defaults constructor after the first lookup; Volatile makes a stored
     * reference visible to other threads, and concurrent first calls may each look it up and store
     * the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<OrderDto>? = null

    /**
     * Capacity 30 is the exact length of the result: 21 for the prefix, 8 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("OrderDto").append(')')
    }

    /**
     * Expects the reader at the start of an object; keys may come in any order, and a repeated key
     * overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): OrderDto? {
        var id: String? = null
        var orderNumber: String? = null
        var storeId: String? = null
        var status: String? = null
        var paymentStatus: String? = null
        var totalAmount: Any? = null
        var fulfillmentMethod: String? = null
        var customerName: String? = null
        var customerPhone: String? = null
        var items: List<OrderItemDto>? = null
        var createdAt: String? = null
        var version: Int? = null
        var deliveryFee: Any? = null
        // A cleared bit marks an optional property that was present in the JSON.
        var mask0 = -1
        // Because mask0 starts at -1 with every bit set, after the loop bits 4 to 12 show which
        // optional keys arrived, while bits 0 to 3 stay set because the required properties never
        // touch the mask.
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key yields -1, and both the key and its value are skipped, so extra
            // fields are ignored rather than rejected.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A required property given as explicit null fails here with unexpectedNull, while
                // an absent one fails later with missingProperty.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader,
                )
                1 -> orderNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "orderNumber",
                    "order_number",
                    reader,
                )
                2 -> storeId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "storeId",
                    "store_id",
                    reader,
                )
                3 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "status",
                    "status",
                    reader,
                )
                4 -> {
                    // An explicit null still clears the bit, so the null is passed on and
                    // overrides the constructor default; only an absent key falls back to the
                    // default.
                    paymentStatus = nullableStringAdapter.fromJson(reader)
                    // 0xffffffef clears bit 4, matching paymentStatus as the fifth constructor
                    // parameter; each later case clears the bit for its own parameter index, up to
                    // bit 12 (0xffffefff) for deliveryFee.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    totalAmount = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    fulfillmentMethod = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    customerName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    customerPhone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    items = nullableListOfOrderItemDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    version = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    deliveryFee = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffe00f has bits 4 to 12 clear and bits 0 to 3 set, so equality means all nine
        // optional keys were present and no defaults are needed; if only delivery_fee is absent,
        // mask0 is 0xfffff00f, the test fails and the reflective path runs.
        return if (mask0 == 0xffffe00f.toInt()) {
            OrderDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                orderNumber = orderNumber ?: throw Util.missingProperty("orderNumber",
                    "order_number", reader),
                storeId = storeId ?: throw Util.missingProperty("storeId", "store_id", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
                paymentStatus = paymentStatus,
                totalAmount = totalAmount,
                fulfillmentMethod = fulfillmentMethod,
                customerName = customerName,
                customerPhone = customerPhone,
                items = items,
                createdAt = createdAt,
                version = version,
                deliveryFee = deliveryFee,
            )
        } else {
            // Some optional properties were absent; the synthetic defaults constructor fills them in.
            val localConstructor: Constructor<OrderDto> = this.constructorRef ?:
                OrderDto::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Any::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Any::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            // mask0 fills the primitive int slot, where a set bit makes the synthetic constructor
            // use the default for that parameter, and the trailing null fills the marker slot; the
            // required values are checked again so a missing key still throws missingProperty on
            // this path.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                orderNumber ?: throw Util.missingProperty("orderNumber", "order_number", reader),
                storeId ?: throw Util.missingProperty("storeId", "store_id", reader),
                status ?: throw Util.missingProperty("status", "status", reader),
                paymentStatus,
                totalAmount,
                fulfillmentMethod,
                customerName,
                customerPhone,
                items,
                createdAt,
                version,
                deliveryFee,
                mask0,
                null,
            )
        }
    }

    /**
     * Writes properties in declaration order; pairs whose value is null appear only if the writer
     * is set to serialize nulls, because Moshi drops the pending name otherwise.
     */
    override fun toJson(writer: JsonWriter, value_: OrderDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // The four required fields go through the non-null stringAdapter, which matches their
        // non-null Kotlin types.
        stringAdapter.toJson(writer, value_.id)
        writer.name("order_number")
        stringAdapter.toJson(writer, value_.orderNumber)
        writer.name("store_id")
        stringAdapter.toJson(writer, value_.storeId)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("payment_status")
        nullableStringAdapter.toJson(writer, value_.paymentStatus)
        writer.name("total_amount")
        nullableAnyAdapter.toJson(writer, value_.totalAmount)
        writer.name("fulfillment_method")
        nullableStringAdapter.toJson(writer, value_.fulfillmentMethod)
        writer.name("customer_name")
        nullableStringAdapter.toJson(writer, value_.customerName)
        writer.name("customer_phone")
        nullableStringAdapter.toJson(writer, value_.customerPhone)
        writer.name("items")
        nullableListOfOrderItemDtoAdapter.toJson(writer, value_.items)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.name("version")
        nullableIntAdapter.toJson(writer, value_.version)
        writer.name("delivery_fee")
        nullableAnyAdapter.toJson(writer, value_.deliveryFee)
        writer.endObject()
    }
}
