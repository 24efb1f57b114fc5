/*
 * Shows the buttons that move an order to its next status. nextStatuses maps the current status to
 * pairs of target status and label. OrderActions draws one button per pair, passing the target's
 * API string to onUpdateStatus.
 */
package za.co.brivolia.kitchen.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.material3.Text
import androidx.compose.ui.unit.dp
import za.co.brivolia.kitchen.domain.model.OrderStatus

/**
 * The kitchen's next statuses for an order, with the button label for each. Nothing follows ready
 * or any later status.
 */
internal fun nextStatuses(status: OrderStatus): List<Pair<OrderStatus, String>> = when (status) {
    OrderStatus.PENDING -> listOf(OrderStatus.ACCEPTED to "Accept")
    OrderStatus.ACCEPTED -> listOf(OrderStatus.PREPARING to "Start preparing")
    // Preparing is the only status with a choice, giving two buttons in this order.
    OrderStatus.PREPARING -> listOf(OrderStatus.READY to "Mark ready", OrderStatus.DELAYED to "Delay")
    OrderStatus.DELAYED -> listOf(OrderStatus.READY to "Mark ready")
    else -> emptyList()
}

@Composable
fun OrderActions(
    status: OrderStatus,
    isUpdating: Boolean,
    onUpdateStatus: (String) -> Unit
) {
    // spacedBy with Alignment.End keeps the buttons right-aligned.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
        // While an update runs, a spinner replaces every button, so no second update can start.
        if (isUpdating) {
            CircularProgressIndicator(Modifier.size(28.dp))
        } else {
            nextStatuses(status).forEach { (next, label) ->
                Button(onClick = { onUpdateStatus(next.toApiString()) }) { Text(label) }
            }
        }
    }
}
