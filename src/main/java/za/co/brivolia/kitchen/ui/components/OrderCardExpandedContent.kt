/*
 * Renders the details of an expanded order from one Order value: a row per item with a quantity
 * chip, optional description and add-ons, then a footer with fulfillment and payment badges and
 * the formatted total, then the status actions. Data flows one way, from the order into the UI.
 * The only path back out is onUpdateStatus, which is passed through to OrderActions together with
 * isUpdating, so status changes are handled by the caller.
 */
package za.co.brivolia.kitchen.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import za.co.brivolia.kitchen.domain.model.Order
import za.co.brivolia.kitchen.ui.theme.AwaitingAmber
import za.co.brivolia.kitchen.ui.theme.CardBorder
import za.co.brivolia.kitchen.ui.theme.DeliveryBadge
import za.co.brivolia.kitchen.ui.theme.BrivoLiaOrange
import za.co.brivolia.kitchen.ui.theme.PaidGreen
import za.co.brivolia.kitchen.ui.theme.PickupBadge
import za.co.brivolia.kitchen.util.formatCurrency

// Expanded body of an order card, shown inside the card's AnimatedVisibility
@Composable
internal fun AnimatedVisibilityScope.OrderCardExpandedContent(
    order: Order,
    isUpdating: Boolean,
    onUpdateStatus: (String) -> Unit
) {
    // The spacer, divider and spacer trio sets the item list apart from the content above it, and
    // the same pattern is repeated before the footer.
    Column {
        Spacer(Modifier.height(12.dp))
        HorizontalDivider(color = CardBorder)
        Spacer(Modifier.height(12.dp))

        // ── Order items ───────────────────────────────────────────────────────
        order.items.forEach { item ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The quantity chip has a primary-coloured label on a 10% alpha primary
                // background, so a quantity of 2 reads as "2x".
                Surface(
                    shape = RoundedCornerShape(4.dp),
                    color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
                ) {
                    Text(
                        "${item.quantity}x",
                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
                Spacer(Modifier.width(8.dp))
                // weight(1f) gives this column all the width left after the chip and the 8 dp gap,
                // so long names and add-ons wrap within the row.
                Column(Modifier.weight(1f)) {
                    Text(item.name, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyMedium)
                    // isNullOrBlank skips null, empty and whitespace-only descriptions, and the !!
                    // on the next line relies on this check having ruled out null.
                    if (!item.description.isNullOrBlank()) {
                        Text(item.description!!, style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f))
                    }
                    // Each add-on gets its own orange line prefixed with "+". An empty add-on list
                    // adds nothing.
                    item.addons.forEach { addon ->
                        Text("+ ${addon.name}", style = MaterialTheme.typography.bodySmall,
                            color = BrivoLiaOrange)
                    }
                }
            }
        }

        Spacer(Modifier.height(12.dp))
        HorizontalDivider(color = CardBorder)
        Spacer(Modifier.height(12.dp))

        // SpaceBetween pins the badge group to the start and the total to the end of the row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Only the exact string "pickup" selects the Pickup badge. Any other value,
                // including "Pickup" or an empty string, is shown as Delivery.
                val (fulfillColor, fulfillLabel) = if (order.fulfillmentMethod == "pickup")
                    Pair(PickupBadge, "Pickup") else Pair(DeliveryBadge, "Delivery")
                // Each badge fills its background with its own label colour at 15% alpha, which
                // tints the chip while the text keeps the full colour.
                Surface(shape = RoundedCornerShape(4.dp), color = fulfillColor.copy(alpha = 0.15f)) {
                    Text(
                        fulfillLabel,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                        color = fulfillColor,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
                // As with fulfillment, only the exact string "paid" counts as paid. Every other
                // payment status falls through to the amber Awaiting Payment badge.
                val (payColor, payLabel) = if (order.paymentStatus == "paid")
                    Pair(PaidGreen, "Paid") else Pair(AwaitingAmber, "Awaiting Payment")
                Surface(shape = RoundedCornerShape(4.dp), color = payColor.copy(alpha = 0.15f)) {
                    Text(
                        payLabel,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                        color = payColor,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
            Text(formatCurrency(order.totalAmount), fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium)
        }

        // OrderActions receives the raw status string, the isUpdating flag and the callback
        // unchanged, and this composable holds no state of its own.
        Spacer(Modifier.height(12.dp))

        // ── Action area ───────────────────────────────────────────────────────
        OrderActions(order.status, isUpdating, onUpdateStatus)
    }
}
