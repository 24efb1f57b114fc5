/*
 * The kitchen's main screen. It shows a header bar with connection status, pause, sound, stock and
 * log-out controls, offline and paused notices, a Today/History filter and the list of order
 * cards, all read from KitchenViewModel's flows. Two effects run beside the UI: one waits on
 * authFailed and calls onLogout, the other plays the notification sound and repeats it every
 * SOUND_REPEAT_MS while pendingOrderIds is non-empty and sound is on. The Stock button swaps the
 * whole screen for StockScreen through a saved flag, which its Back resets. Tapping an OrderCard
 * expands it, and a chosen status goes to updateOrderStatus with that order's id.
 */
package za.co.brivolia.kitchen.ui.kitchen

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import kotlinx.coroutines.delay
import za.co.brivolia.kitchen.R
import za.co.brivolia.kitchen.data.websocket.ConnectionState
import za.co.brivolia.kitchen.domain.model.Order
import za.co.brivolia.kitchen.ui.components.OrderCardExpandedContent
import za.co.brivolia.kitchen.ui.components.StatusBadge
import za.co.brivolia.kitchen.ui.inventory.StockScreen
import za.co.brivolia.kitchen.ui.theme.CardBorder
import za.co.brivolia.kitchen.util.formatTime
import za.co.brivolia.kitchen.util.relativeTime

/** How often the new-order sound repeats while paid orders wait to be taken on. */
const val SOUND_REPEAT_MS = 15_000L

@Composable
fun KitchenScreen(
    onLogout: () -> Unit,
    viewModel: KitchenViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    val connectionState by viewModel.connectionState.collectAsState()
    val pendingOrderIds by viewModel.pendingOrderIds.collectAsState()
    // Connectivity is read through the view model's connectivityMonitor rather than injected here.
    val isOnline by viewModel.connectivityMonitor.isOnline.collectAsState()
    // rememberSaveable keeps the stock view open across configuration changes such as rotation.
    var showStock by rememberSaveable { mutableStateOf(false) }
    val context = LocalContext.current

    // An ended session (WebSocket 4001/4003 or a failed token refresh) goes back to login.
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the collector starts once and recomposition doesn't restart it.
        // collect doesn't return on its own, so it keeps listening until the screen leaves
        // composition.
        viewModel.authFailed.collect { onLogout() }
    }

    // Rings at once when the waiting orders change, then again while they keep waiting.
    LaunchedEffect(pendingOrderIds, uiState.soundEnabled) {
        // The loop reads the values captured when the effect started. A change to either key
        // cancels this effect, even mid-delay, and starts a new one. Example: with sound on and
        // one waiting order, it rings at 0 s, 15 s and 30 s. A second order arriving at 20 s
        // restarts the effect: it rings at once and again 15 s later. An empty set restarts it
        // with a failing test, so the ringing stops.
        while (pendingOrderIds.isNotEmpty() && uiState.soundEnabled) {
            playNotificationSound(context)
            delay(SOUND_REPEAT_MS)
        }
    }

    // The effects are declared before this early return, so they stay in composition while Stock
    // is shown: the sound keeps repeating and an auth failure still logs out.
    if (showStock) {
        StockScreen(onBack = { showStock = false })
        return
    }

    Column(Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.primary).padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(Modifier.weight(1f)) {
                Text("Kitchen", color = Color.White, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                Text(uiState.userName, color = Color.White, style = MaterialTheme.typography.bodySmall)
            }
            // Paused wins over every connection state, so a paused screen never shows Live. Any
            // state other than CONNECTED or RECONNECTING reads as Disconnected.
            Text(
                when {
                    uiState.isPaused -> "Paused"
                    connectionState == ConnectionState.CONNECTED -> "Live"
                    connectionState == ConnectionState.RECONNECTING -> "Reconnecting…"
                    else -> "Disconnected"
                },
                color = Color.White
            )
            TextButton(onClick = viewModel::togglePause) {
                Text(if (uiState.isPaused) "Resume" else "Pause", color = Color.White)
            }
            Text("Sound", color = Color.White)
            Spacer(Modifier.width(4.dp))
            // The new checked value is ignored: toggleSound flips the setting, and the switch
            // follows uiState.soundEnabled.
            Switch(
                checked = uiState.soundEnabled,
                onCheckedChange = { viewModel.toggleSound() },
                colors = SwitchDefaults.colors(
                    checkedThumbColor = MaterialTheme.colorScheme.primary,
                    checkedTrackColor = Color.White,
                    uncheckedThumbColor = Color.White,
                    uncheckedTrackColor = Color(0x66000000)
                )
            )
            TextButton(onClick = { showStock = true }) { Text("Stock", color = Color.White) }
            // Log out calls onLogout straight away, with no confirmation.
            TextButton(onClick = onLogout) { Text("Log out", color = Color.White) }
        }

        if (!isOnline) {
            Notice("Offline: no network connection", MaterialTheme.colorScheme.error)
        }
        if (uiState.isPaused) {
            Notice("Live updates paused", MaterialTheme.colorScheme.secondary)
        }

        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            FilterChip(
                selected = uiState.viewFilter == ViewFilter.TODAY,
                onClick = { viewModel.setViewFilter(ViewFilter.TODAY) },
                label = { Text("Today") }
            )
            FilterChip(
                selected = uiState.viewFilter == ViewFilter.HISTORY,
                onClick = { viewModel.setViewFilter(ViewFilter.HISTORY) },
                label = { Text("History") }
            )
            Spacer(Modifier.weight(1f))
            // Nothing is shown until the view model sets lastUpdated, and the string is shown as
            // given.
            uiState.lastUpdated?.let { Text("Last updated $it", style = MaterialTheme.typography.bodySmall) }
        }

        if (uiState.isLoading) {
            LinearProgressIndicator(Modifier.fillMaxWidth())
        }
        uiState.error?.let {
            Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(horizontal = 16.dp))
        }

        // The filter is applied on every recomposition of this scope, from the view model's
        // current state.
        val orders = viewModel.getFilteredOrders()
        val listState = rememberLazyListState()
        // New orders go in at the top. A list at the top stays there, so they show; otherwise the
        // list would keep the previous first order in view.
        if (listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0) {
            // requestScrollToItem applies on the next layout pass, without animation. A list
            // scrolled even slightly away from the top is left where the user put it.
            listState.requestScrollToItem(0)
        }
        // Shown only after loading ends, so during the first load an empty list shows just the
        // progress bar.
        if (orders.isEmpty() && !uiState.isLoading) {
            Text("No orders", modifier = Modifier.padding(16.dp))
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Keying cards by id keeps each card's saved expansion with its order when new orders
            // push it down the list.
            items(orders, key = { it.id }) { order ->
                OrderCard(
                    order = order,
                    isUpdating = uiState.updatingOrderId == order.id,
                    onUpdateStatus = { status -> viewModel.updateOrderStatus(order.id, status) }
                )
            }
        }
    }
}

@Composable
private fun Notice(text: String, color: Color) {
    Text(
        text,
        color = Color.White,
        modifier = Modifier.fillMaxWidth().background(color).padding(horizontal = 16.dp, vertical = 6.dp)
    )
}

@Composable
private fun OrderCard(order: Order, isUpdating: Boolean, onUpdateStatus: (String) -> Unit) {
    // Keyed on order.id, so the expanded state survives rotation and starts collapsed if the slot
    // holds a different order.
    var expanded by rememberSaveable(order.id) { mutableStateOf(false) }
    Card(
        modifier = Modifier.fillMaxWidth().clickable { expanded = !expanded },
        border = BorderStroke(1.dp, CardBorder),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Column(Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("#${order.orderNumber}", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(8.dp))
                StatusBadge(order.status)
                Spacer(Modifier.weight(1f))
                // The creation time is shown as both clock time and relative time, from the same
                // createdAt.
                Text("${formatTime(order.createdAt)} · ${relativeTime(order.createdAt)}", style = MaterialTheme.typography.bodySmall)
            }
            Text(order.customerName, style = MaterialTheme.typography.bodyMedium)
            AnimatedVisibility(visible = expanded) {
                OrderCardExpandedContent(order, isUpdating, onUpdateStatus)
            }
        }
    }
}

/**
 * MediaPlayer.create returns null when no player can be made, and the ?. then skips the sound
 * without an error. Each call makes its own player and releases it in the completion listener, so
 * overlapping rings each free their own player.
 */
private fun playNotificationSound(context: Context) {
    MediaPlayer.create(context, R.raw.notification)?.apply {
        setOnCompletionListener { it.release() }
        start()
    }
}
