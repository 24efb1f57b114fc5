package za.co.brivolia.kitchen.ui.kitchen

import za.co.brivolia.kitchen.domain.model.Order

/** TODAY shows the orders created today, HISTORY those of earlier days. */
enum class ViewFilter { TODAY, HISTORY }

data class KitchenUiState(
    val orders: List<Order> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val lastUpdated: String? = null,
    val updatingOrderId: String? = null,
    val viewFilter: ViewFilter = ViewFilter.TODAY,
    val userName: String = "",
    // Off until TokenManager's stored choice arrives, so a start never rings against it.
    val soundEnabled: Boolean = false,
    val isPaused: Boolean = false
)
