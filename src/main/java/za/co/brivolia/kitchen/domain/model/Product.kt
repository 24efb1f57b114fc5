/*
 * Immutable product record; imageUrl and categoryId may be null.
 */
package za.co.brivolia.kitchen.domain.model

data class Product(
    val id: String,
    val name: String,
    val price: Double,
    val imageUrl: String?,
    val outOfStock: Boolean,
    val categoryId: String?
)
