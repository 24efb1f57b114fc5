/*
 * Holds one addon's id, name, optional description, price and stock flag.
 */
package za.co.brivolia.kitchen.domain.model

data class AddonItem(
    val id: String,
    val name: String,
    val description: String?,
    val price: Double,
    val outOfStock: Boolean
)
