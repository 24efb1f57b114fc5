/*
 * Holds a product as read from JSON, with a loosely typed price and optional fields, and maps it
 * to the domain Product. The mapping turns the price into a Double and a missing out-of-stock flag
 * into false.
 */
package za.co.brivolia.kitchen.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import za.co.brivolia.kitchen.domain.model.Product

@JsonClass(generateAdapter = true)
data class ProductDto(
    val id: String,
    val name: String,
    val price: Any? = null,
    @Json(name = "image_url") val imageUrl: String? = null,
    @Json(name = "out_of_stock") val outOfStock: Boolean? = null,
    @Json(name = "category_id") val categoryId: String? = null
)

// Price may arrive as a number or a numeric string; anything else becomes 0.0.
internal fun toDoubleSafe(value: Any?): Double {
    return when (value) {
        is Number -> value.toDouble()
        is String -> value.toDoubleOrNull() ?: 0.0
        else -> 0.0
    }
}

/**
 * imageUrl and categoryId pass through unchanged, so a null stays null in the domain model.
 */
fun ProductDto.toDomain(): Product {
    return Product(
        id = id,
        name = name,
        price = toDoubleSafe(price),
        imageUrl = imageUrl,
        outOfStock = outOfStock ?: false,
        categoryId = categoryId
    )
}
