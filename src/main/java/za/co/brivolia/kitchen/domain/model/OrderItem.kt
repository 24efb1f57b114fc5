/*
 * Holds one ordered product with its quantity, price, optional description and addons.
 */
package za.co.brivolia.kitchen.domain.model

data class OrderItem(
    val productId: String,
    val name: String,
    val description: String?,
    val quantity: Int,
    val price: Double,
    val addons: List<OrderItemAddon>
)
