/*
 * Keeps the inventory screen's state in one StateFlow that only this class writes. On creation it
 * fetches products and addon groups for the stored store id. Setters and toggles replace the state
 * with edited copies. A toggle sends the inverted flag to the repository and patches only the
 * matching item with the returned value. The filter getters read the state once per call, so
 * callers must call them again after each change.
 */
package za.co.brivolia.kitchen.ui.inventory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import za.co.brivolia.kitchen.data.local.TokenManager
import za.co.brivolia.kitchen.data.repository.InventoryRepository
import za.co.brivolia.kitchen.domain.model.AddonItem
import za.co.brivolia.kitchen.domain.model.Product

@HiltViewModel
class OOSViewModel @Inject constructor(
    private val inventoryRepository: InventoryRepository,
    private val tokenManager: TokenManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(OOSUiState())
    val uiState: StateFlow<OOSUiState> = _uiState

    init {
        loadInventory()
    }

    fun loadInventory() {
        viewModelScope.launch {
            // With no stored store id the coroutine ends before isLoading is set, so nothing loads
            // and state stays as it was.
            val storeId = tokenManager.getStoreId() ?: return@launch
            _uiState.value = _uiState.value.copy(isLoading = true)

            // The two fetches run one after the other, not in parallel.
            val productsResult = inventoryRepository.getProducts(storeId)
            val addonGroupsResult = inventoryRepository.getAddonGroups(storeId)

            // A failed fetch becomes an empty list with no error kept, replacing any previously
            // loaded list.
            val products = if (productsResult.isSuccess) productsResult.getOrThrow() else emptyList()
            val addonGroups = if (addonGroupsResult.isSuccess) addonGroupsResult.getOrThrow() else emptyList()
            // An item found in several groups is kept once, at its first occurrence.
            val addonItems = addonGroups.flatMap { it.items }.distinctBy { it.id }

            // Copies from the current value, so tab, query or filter changes made during the fetch
            // survive.
            _uiState.value = _uiState.value.copy(
                products = products,
                addonItems = addonItems,
                isLoading = false
            )
        }
    }

    fun setTab(tab: InventoryTab) {
        _uiState.value = _uiState.value.copy(activeTab = tab)
    }

    fun setSearchQuery(query: String) {
        _uiState.value = _uiState.value.copy(searchQuery = query)
    }

    fun setStockFilter(filter: StockFilter) {
        _uiState.value = _uiState.value.copy(stockFilter = filter)
    }

    fun toggleProductOOS(productId: String, currentlyOOS: Boolean) {
        viewModelScope.launch {
            // Only one id is held at a time.
            _uiState.value = _uiState.value.copy(togglingItemId = productId)
            // Sends the negation of currentlyOOS, e.g. true sends false.
            val result = inventoryRepository.toggleProductOOS(productId, !currentlyOOS)
            if (result.isSuccess) {
                val updated = result.getOrThrow()
                _uiState.value = _uiState.value.copy(
                    products = _uiState.value.products.map {
                        // Stores the flag the repository returned rather than the requested one.
                        if (it.id == productId) it.copy(outOfStock = updated.outOfStock) else it
                    }
                )
            }
            // Runs on success and failure alike.
            _uiState.value = _uiState.value.copy(togglingItemId = null)
        }
    }

    fun toggleAddonItemOOS(itemId: String, currentlyOOS: Boolean) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(togglingItemId = itemId)
            val result = inventoryRepository.toggleAddonItemOOS(itemId, !currentlyOOS)
            if (result.isSuccess) {
                val updated = result.getOrThrow()
                _uiState.value = _uiState.value.copy(
                    addonItems = _uiState.value.addonItems.map {
                        if (it.id == itemId) it.copy(outOfStock = updated.outOfStock) else it
                    }
                )
            }
            _uiState.value = _uiState.value.copy(togglingItemId = null)
        }
    }

    fun getFilteredProducts(): List<Product> {
        val state = _uiState.value
        // An empty query keeps every item because contains with an empty string is true.
        return state.products
            .filter { it.name.contains(state.searchQuery, ignoreCase = true) }
            .filter {
                when (state.stockFilter) {
                    StockFilter.IN_STOCK -> !it.outOfStock
                    StockFilter.OUT_OF_STOCK -> it.outOfStock
                    StockFilter.ALL -> true
                }
            }
    }

    fun getFilteredAddons(): List<AddonItem> {
        val state = _uiState.value
        // Same search and stock rules as getFilteredProducts.
        return state.addonItems
            .filter { it.name.contains(state.searchQuery, ignoreCase = true) }
            .filter {
                when (state.stockFilter) {
                    StockFilter.IN_STOCK -> !it.outOfStock
                    StockFilter.OUT_OF_STOCK -> it.outOfStock
                    StockFilter.ALL -> true
                }
            }
    }
}
