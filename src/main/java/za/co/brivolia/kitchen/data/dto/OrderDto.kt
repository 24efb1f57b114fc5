package za.co.brivolia.kitchen.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Parameter order and types follow the committed OrderDtoJsonAdapter, which calls this
 * constructor.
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
