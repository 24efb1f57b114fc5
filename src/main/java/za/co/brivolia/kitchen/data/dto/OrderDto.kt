package za.co.brivolia.kitchen.data.dto

import android.util.Log
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import za.co.brivolia.kitchen.domain.model.Order
import za.co.brivolia.kitchen.domain.model.OrderItem
import za.co.brivolia.kitchen.domain.model.OrderItemAddon
import za.co.brivolia.kitchen.domain.model.OrderStatus

/**
 * Parameter order and types follow OrderDtoJsonAdapter, which calls this constructor.
 */
@JsonClass(generateAdapter = true)
data class OrderDto(
    val id: String,
    @Json(name = "order_number") val orderNumber: String,
    @Json(name = "store_id") val storeId: String,
    val status: String,
    @Json(name = "payment_status") val paymentStatus: String? = null,
    @Json(name = "total_amount") val totalAmount: Any? = null,
    @Json(name = "fulfillment_method") val fulfillmentMethod: String? = null,
    @Json(name = "customer_name") val customerName: String? = null,
    @Json(name = "customer_phone") val customerPhone: String? = null,
    val items: List<OrderItemDto>? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    val version: Int? = null,
    @Json(name = "delivery_fee") val deliveryFee: Any? = null,
)

private const val TAG = "OrderDto"

/**
 * Moshi reads a JSON number into Any? as a Double and a quoted one as a String. A Number converts
 * directly, a String is parsed ("89.90" gives 89.9), and null, an unparseable string ("abc") or
 * any other type gives 0.0, so one bad amount shows as zero instead of failing the whole order.
 */
private fun Any?.toDoubleSafe(): Double = when (this) {
    is Number -> toDouble()
    is String -> toDoubleOrNull().also {
        // also runs even when parsing failed, so the warning is logged before the elvis turns the
        // null into 0.0.
        if (it == null) Log.w(TAG, "Failed to parse money value: $this — falling back to 0.0")
    } ?: 0.0
    // An absent amount gives 0.0 without a warning, unlike a bad one.
    null -> 0.0
    else -> {
        Log.w(TAG, "Unexpected money type ${this::class.simpleName}: $this — falling back to 0.0")
        0.0
    }
}

fun OrderDto.toDomain() = Order(
    id = id,
    orderNumber = orderNumber,
    storeId = storeId,
    status = OrderStatus.fromString(status),
    paymentStatus = paymentStatus ?: "pending",
    totalAmount = totalAmount.toDoubleSafe(),
    fulfillmentMethod = fulfillmentMethod ?: "delivery",
    customerName = customerName ?: "",
    customerPhone = customerPhone ?: "",
    items = items?.map { it.toDomain() } ?: emptyList(),
    createdAt = createdAt ?: "",
    version = version ?: 1,
    deliveryFee = deliveryFee.toDoubleSafe(),
)

/**
 * A missing quantity counts as 1; of the item's fields only description stays nullable.
 */
fun OrderItemDto.toDomain() = OrderItem(
    productId = productId ?: "",
    name = name ?: "",
    description = description,
    quantity = quantity ?: 1,
    price = price.toDoubleSafe(),
    addons = addons?.map { it.toDomain() } ?: emptyList(),
)

fun OrderItemAddonDto.toDomain() = OrderItemAddon(
    addonItemId = addonItemId ?: "",
    name = name ?: "",
    price = price.toDoubleSafe(),
)
