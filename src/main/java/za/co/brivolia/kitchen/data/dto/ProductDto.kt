package za.co.brivolia.kitchen.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductDto(
    val id: String,
    val name: String,
    val price: Any? = null,
    @Json(name = "image_url") val imageUrl: String? = null,
    @Json(name = "out_of_stock") val outOfStock: Boolean? = null,
    @Json(name = "category_id") val categoryId: String? = null
)
