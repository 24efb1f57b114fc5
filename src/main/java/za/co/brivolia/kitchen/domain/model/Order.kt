/*
 * Holds one order with its status, payment and fulfillment details, customer contact, line items,
 * total, delivery fee and version number.
 */
package za.co.brivolia.kitchen.domain.model

data class Order(
    val id: String,
    val orderNumber: String,
    val storeId: String,
    val status: OrderStatus,
    val paymentStatus: String,
    val totalAmount: Double,
    val fulfillmentMethod: String,
    val customerName: String,
    val customerPhone: String,
    val items: List<OrderItem>,
    val createdAt: String,
    val version: Int,
    val deliveryFee: Double
)
