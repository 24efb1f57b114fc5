/*
 * Moshi-mapped shape of each JSON frame the kitchen socket delivers; only type is required, and
 * snake_case keys map to the camelCase fields.
 */
package za.co.brivolia.kitchen.data.websocket

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebSocketMessage(
    val type: String,
    @Json(name = "order_id") val orderId: String? = null,
    @Json(name = "order_number") val orderNumber: String? = null,
    val status: String? = null,
    @Json(name = "customer_name") val customerName: String? = null
)
