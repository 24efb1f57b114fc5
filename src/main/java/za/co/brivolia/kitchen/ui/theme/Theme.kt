/*
 * Defines the app's fixed colours and a light Material scheme built from them. KitchenTheme hands
 * the scheme to MaterialTheme, so screens read primary, secondary, error and surface from
 * MaterialTheme.colorScheme.
 */
package za.co.brivolia.kitchen.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val BrivoLiaOrange = Color(0xFFE86A1C)
val CardBorder = Color(0xFFE0E0E0)
val PaidGreen = Color(0xFF2E7D32)
val AwaitingAmber = Color(0xFFB26A00)
val PickupBadge = Color(0xFF6A1B9A)
val DeliveryBadge = Color(0xFF1565C0)

// Order status accents, drawn as text over a light tint of the same colour (StatusBadge).
val statusPending = Color(0xFFC62828)
val statusAccepted = Color(0xFF1565C0)
val statusPreparing = Color(0xFFB26A00)
val statusReady = Color(0xFF2E7D32)
val statusDelayed = Color(0xFF6A1B9A)

/**
 * Only these roles are set; lightColorScheme fills every other role with its defaults.
 */
private val KitchenColors = lightColorScheme(
    primary = BrivoLiaOrange,
    onPrimary = Color.White,
    secondary = Color(0xFF37474F),
    background = Color(0xFFF7F7F7),
    surface = Color.White,
    error = Color(0xFFC62828)
)

/**
 * There is no dark scheme, so the same colours apply whatever the system setting.
 */
@Composable
fun KitchenTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = KitchenColors, content = content)
}
