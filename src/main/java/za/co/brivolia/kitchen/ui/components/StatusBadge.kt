/*
 * Renders an order status as a small bold label on a tinted rounded background. The status is
 * first mapped to a colour pair and text, then drawn by one Text whose modifier chain paints the
 * background before padding.
 */
package za.co.brivolia.kitchen.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import za.co.brivolia.kitchen.domain.model.OrderStatus
import za.co.brivolia.kitchen.ui.theme.statusAccepted
import za.co.brivolia.kitchen.ui.theme.statusDelayed
import za.co.brivolia.kitchen.ui.theme.statusPending
import za.co.brivolia.kitchen.ui.theme.statusPreparing
import za.co.brivolia.kitchen.ui.theme.statusReady

@Composable
fun StatusBadge(
    status: OrderStatus,
    modifier: Modifier = Modifier
) {
    // Each of the five named statuses uses its theme colour as text colour and the same colour at
    // 15% alpha as background; any other status falls back to gray with its enum name as label.
    val (backgroundColor, textColor, label) = when (status) {
        OrderStatus.PENDING -> Triple(statusPending.copy(alpha = 0.15f), statusPending, "PENDING")
        OrderStatus.ACCEPTED -> Triple(statusAccepted.copy(alpha = 0.15f), statusAccepted, "ACCEPTED")
        OrderStatus.PREPARING -> Triple(statusPreparing.copy(alpha = 0.15f), statusPreparing, "PREPARING")
        OrderStatus.READY -> Triple(statusReady.copy(alpha = 0.15f), statusReady, "READY")
        OrderStatus.DELAYED -> Triple(statusDelayed.copy(alpha = 0.15f), statusDelayed, "DELAYED")
        else -> Triple(Color.Gray.copy(alpha = 0.15f), Color.Gray, status.name)
    }
    
    // Background comes before padding, so the tint covers the padded area around the text;
    // swapping them would tint only the text bounds.
    Text(
        text = label,
        modifier = modifier
            .background(backgroundColor, RoundedCornerShape(4.dp))
            .padding(horizontal = 8.dp, vertical = 3.dp),
        color = textColor,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold
    )
}
