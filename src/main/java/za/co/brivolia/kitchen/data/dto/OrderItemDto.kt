/*
 * Holds one order line item read from JSON; every field is nullable and defaults to null, so any
 * missing key still builds.
 */
package za.co.brivolia.kitchen.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItemDto(
    @Json(name = "product_id") val productId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val quantity: Int? = null,
    val price: Any? = null,
    val addons: List<OrderItemAddonDto>? = null,
)
