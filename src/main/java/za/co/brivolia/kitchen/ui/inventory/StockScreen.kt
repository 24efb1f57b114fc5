/*
 * Shows the store's products or add-ons, each row with an out-of-stock switch, all driven by
 * OOSViewModel's uiState. The tab chips, the search field and the stock-filter chips each call a
 * setter on the view model. The list is rebuilt from getFilteredProducts or getFilteredAddons, so
 * the filtering is done in the view model, not here. A switch tap sends the row's id and its
 * current outOfStock value to the matching toggle call. While uiState.togglingItemId names that
 * row, a spinner replaces the switch, so the row can't be toggled twice at once. StockRow draws
 * one row and the divider under it.
 */
package za.co.brivolia.kitchen.ui.inventory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import za.co.brivolia.kitchen.util.formatCurrency

/** Products and add-ons of the store, each with its out-of-stock switch. */
@Composable
fun StockScreen(
    onBack: () -> Unit,
    viewModel: OOSViewModel = hiltViewModel()
) {
    // collectAsState turns the StateFlow into Compose state, so every new uiState recomposes the
    // screen.
    val uiState by viewModel.uiState.collectAsState()

    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("Back") }
            Text("Stock", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FilterChip(
                selected = uiState.activeTab == InventoryTab.PRODUCTS,
                onClick = { viewModel.setTab(InventoryTab.PRODUCTS) },
                label = { Text("Products") }
            )
            FilterChip(
                selected = uiState.activeTab == InventoryTab.ADDONS,
                onClick = { viewModel.setTab(InventoryTab.ADDONS) },
                label = { Text("Add-ons") }
            )
        }
        OutlinedTextField(
            value = uiState.searchQuery,
            onValueChange = viewModel::setSearchQuery,
            label = { Text("Search") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // One chip per StockFilter entry, in declaration order. The when below is an
            // expression, so it must cover every entry: adding an entry to the enum won't compile
            // until it gets a label here.
            StockFilter.entries.forEach { filter ->
                FilterChip(
                    selected = uiState.stockFilter == filter,
                    onClick = { viewModel.setStockFilter(filter) },
                    label = {
                        Text(when (filter) {
                            StockFilter.ALL -> "All"
                            StockFilter.IN_STOCK -> "In stock"
                            StockFilter.OUT_OF_STOCK -> "Out of stock"
                        })
                    }
                )
            }
        }
        // The bar sits above the list, and the list keeps showing the items the view model already
        // holds while it loads.
        if (uiState.isLoading) {
            LinearProgressIndicator(Modifier.fillMaxWidth())
        }
        LazyColumn(Modifier.fillMaxSize()) {
            // Only the active tab's items are built; any tab other than PRODUCTS takes the add-on
            // branch.
            if (uiState.activeTab == InventoryTab.PRODUCTS) {
                // Keying rows by id keeps each row's composition tied to its item when search or
                // the filter drops or reorders rows.
                items(viewModel.getFilteredProducts(), key = { it.id }) { product ->
                    StockRow(product.name, product.price, product.outOfStock, uiState.togglingItemId == product.id) {
                        // Sends the value the switch shows now, the item's outOfStock, not the
                        // flipped value.
                        viewModel.toggleProductOOS(product.id, product.outOfStock)
                    }
                }
            } else {
                items(viewModel.getFilteredAddons(), key = { it.id }) { item ->
                    StockRow(item.name, item.price, item.outOfStock, uiState.togglingItemId == item.id) {
                        viewModel.toggleAddonItemOOS(item.id, item.outOfStock)
                    }
                }
            }
        }
    }
}

/**
 * Name and price take the spare width through weight(1f), which pushes the OUT label and the
 * switch to the right-hand end.
 */
@Composable
private fun StockRow(name: String, price: Double, outOfStock: Boolean, isToggling: Boolean, onToggle: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(name, fontWeight = FontWeight.Medium)
            Text(formatCurrency(price), style = MaterialTheme.typography.bodySmall)
        }
        if (outOfStock) {
            Text("OUT", color = MaterialTheme.colorScheme.error, fontWeight = FontWeight.Bold, modifier = Modifier.padding(end = 8.dp))
        }
        if (isToggling) {
            CircularProgressIndicator(Modifier.size(24.dp))
        } else {
            // onCheckedChange ignores the new checked value and only calls onToggle, so the switch
            // moves only when the item's outOfStock comes back changed. The content description
            // carries the item name, so a screen reader can tell the switches apart.
            Switch(
                checked = outOfStock,
                onCheckedChange = { onToggle() },
                modifier = Modifier.semantics { contentDescription = "Out of stock: $name" }
            )
        }
    }
    // The divider is outside the Row, so one is drawn under every row, the last included.
    HorizontalDivider()
}
