package za.co.brivolia.kitchen.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import za.co.brivolia.kitchen.domain.model.AddonGroup
import za.co.brivolia.kitchen.domain.model.AddonItem

@JsonClass(generateAdapter = true)
data class AddonGroupDto(
    val id: String,
    val name: String,
    val items: List<AddonItemDto>? = null
)

@JsonClass(generateAdapter = true)
data class AddonItemDto(
    val id: String,
    val name: String,
    val description: String? = null,
    val price: Any? = null,
    @Json(name = "out_of_stock") val outOfStock: Boolean? = null
)

/** Body of PUT addons/items/{itemId}: only the stock flag is sent. */
@JsonClass(generateAdapter = true)
data class AddonItemUpdateRequest(
    @Json(name = "out_of_stock") val outOfStock: Boolean
)

fun AddonGroupDto.toDomain() = AddonGroup(
    id = id,
    name = name,
    items = items?.map { it.toDomain() } ?: emptyList()
)

/**
 * Like a product, a missing outOfStock counts as in stock and an unparseable price becomes 0.0.
 */
fun AddonItemDto.toDomain() = AddonItem(
    id = id,
    name = name,
    description = description,
    price = toDoubleSafe(price),
    outOfStock = outOfStock ?: false
)
