/*
 * Moshi-mapped add-on record whose three fields are optional and default to null, reading
 * addon_item_id as addonItemId.
 */
package za.co.brivolia.kitchen.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItemAddonDto(
    @Json(name = "addon_item_id") val addonItemId: String? = null,
    val name: String? = null,
    val price: Any? = null,
)
