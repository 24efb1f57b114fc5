/*
 * Holds the inventory screen's state: loaded products and addons, a loading flag, the selected
 * tab, search text and stock filter.
 */
package za.co.brivolia.kitchen.ui.inventory

import za.co.brivolia.kitchen.domain.model.AddonItem
import za.co.brivolia.kitchen.domain.model.Product

/**
 * Defaults describe an empty, idle screen on the products tab with no search text.
 */
data class OOSUiState(
    val products: List<Product> = emptyList(),
    val addonItems: List<AddonItem> = emptyList(),
    val isLoading: Boolean = false,
    val activeTab: InventoryTab = InventoryTab.PRODUCTS,
    val searchQuery: String = "",
    val stockFilter: StockFilter = StockFilter.ALL,
    val togglingItemId: String? = null
)
