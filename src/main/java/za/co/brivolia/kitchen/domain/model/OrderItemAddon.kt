/*
 * Immutable value holding one addon's item id, display name and price.
 */
package za.co.brivolia.kitchen.domain.model

data class OrderItemAddon(
    val addonItemId: String,
    val name: String,
    val price: Double
)
