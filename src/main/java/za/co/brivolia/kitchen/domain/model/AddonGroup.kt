/*
 * Groups a list of addon items under an id and name.
 */
package za.co.brivolia.kitchen.domain.model

data class AddonGroup(
    val id: String,
    val name: String,
    val items: List<AddonItem>
)
