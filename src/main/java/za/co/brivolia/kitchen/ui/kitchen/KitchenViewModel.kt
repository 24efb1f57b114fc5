/*
 * Holds the kitchen screen's state for one store and keeps it in step with the server. Settings
 * flows from the token manager feed the user name and sound flag into the UI state. When a store
 * id first appears or changes, the view model loads orders, connects the socket and registers for
 * push messages. Socket order messages and reconnections trigger reloads through loadOrders, which
 * rebuilds the order list and the pending ids. The storeId field is the shared gate: loadOrders
 * and updateOrderStatus do nothing until it is set.
 */
package za.co.brivolia.kitchen.ui.kitchen

import android.content.Context
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import za.co.brivolia.kitchen.data.AuthFailureBus
import za.co.brivolia.kitchen.data.api.FcmSubscriptionRequest
import za.co.brivolia.kitchen.data.api.KitchenApi
import za.co.brivolia.kitchen.data.local.TokenManager
import za.co.brivolia.kitchen.data.repository.OrderRepository
import za.co.brivolia.kitchen.data.websocket.ConnectionState
import za.co.brivolia.kitchen.data.websocket.KitchenWebSocket
import za.co.brivolia.kitchen.domain.model.Order
import za.co.brivolia.kitchen.domain.model.OrderStatus
import za.co.brivolia.kitchen.util.ConnectivityMonitor
import za.co.brivolia.kitchen.util.isToday

@HiltViewModel
class KitchenViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
    private val tokenManager: TokenManager,
    private val webSocket: KitchenWebSocket,
    private val kitchenApi: KitchenApi,
    private val authFailureBus: AuthFailureBus,
    @ApplicationContext private val context: Context,
    val connectivityMonitor: ConnectivityMonitor
) : ViewModel() {

    private val _uiState = MutableStateFlow(KitchenUiState())
    val uiState: StateFlow<KitchenUiState> = _uiState

    val connectionState: StateFlow<ConnectionState> = webSocket.connectionState

    private val _pendingOrderIds = MutableStateFlow<List<String>>(emptyList())
    val pendingOrderIds: StateFlow<List<String>> = _pendingOrderIds

    /**
     * With no replay, an event emitted while no collector is subscribed is lost. The single buffer
     * slot lets tryEmit succeed without suspending; if that slot is still full, a further tryEmit
     * returns false and the event is dropped.
     */
    private val _authFailed = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val authFailed: SharedFlow<Unit> = _authFailed

    /**
     * Written only by the storeId collector in init and read by every method that needs the
     * current store.
     */
    private var storeId: String? = null

    init {
        viewModelScope.launch {
            tokenManager.userName.collect { name ->
                _uiState.value = _uiState.value.copy(userName = name ?: "")
            }
        }

        viewModelScope.launch {
            tokenManager.soundEnabled.collect { enabled ->
                _uiState.value = _uiState.value.copy(soundEnabled = enabled)
            }
        }

        // Load orders, connect WebSocket and register FCM when storeId becomes available
        viewModelScope.launch {
            tokenManager.storeId.collect { sid ->
                if (sid != null && sid != storeId) {
                    // Assigned before loadOrders is called, because loadOrders reads this field
                    // and returns early while it is null.
                    storeId = sid
                    loadOrders()
                    webSocket.connect(sid)
                    registerFcmToken(sid)
                }
            }
        }

        // Listen for WebSocket messages to know when to reload
        viewModelScope.launch {
            webSocket.messages.collect { msg ->
                if (msg.type == "order_update" || msg.type == "new_order") {
                    loadOrders()
                }
            }
        }

        // Listen for auth failures and forward to UI
        viewModelScope.launch {
            authFailureBus.events.collect {
                _authFailed.tryEmit(Unit)
            }
        }

        // Detect reconnection and trigger reconciliation
        viewModelScope.launch {
            // A StateFlow hands its current value to a new collector at once, so dropping the
            // first value stops the state present at subscription from counting as a reconnect.
            // Only later transitions to CONNECTED reload.
            webSocket.connectionState
                .drop(1) // Skip initial state
                .collect { state ->
                    if (state == ConnectionState.CONNECTED && storeId != null) {
                        // Reconnected - reconcile with server
                        loadOrders()
                    }
                    // The session is cleared before the UI is told, so the stored session is
                    // already gone when the UI reacts.
                    if (state == ConnectionState.AUTH_FAILED) {
                        tokenManager.clearSession()
                        _authFailed.tryEmit(Unit)
                    }
                }
        }
    }

    /**
     * Each call launches its own coroutine, so overlapping calls can finish in any order and the
     * last one to finish sets the list.
     */
    fun loadOrders() {
        val sid = storeId ?: return
        viewModelScope.launch {
            // Both the success and failure branches reset isLoading to false.
            _uiState.value = _uiState.value.copy(isLoading = true)
            orderRepository.getOrders(sid)
                .onSuccess { orders ->
                    val now = ZonedDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"))
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        orders = orders,
                        lastUpdated = now,
                        error = null
                    )

                    // Ids of paid orders that are still pending or accepted
                    val paidOrders = orders.filter { it.paymentStatus == "paid" }
                    // For example, if A is paid and PENDING, B is paid and READY, and C is unpaid
                    // and PENDING, the result is [A].
                    _pendingOrderIds.value = paidOrders
                        .filter { it.status == OrderStatus.PENDING || it.status == OrderStatus.ACCEPTED }
                        .map { it.id }
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = e.message ?: "Failed to load orders"
                    )
                }
        }
    }

    /**
     * Register this device's FCM token with the server for the given store.
     */
    private fun registerFcmToken(storeId: String) {
        viewModelScope.launch {
            try {
                // Fetching the token, reading ANDROID_ID and the API call share one try block. Any
                // exception is only logged and is not retried until the store id changes.
                val fcmToken = FirebaseMessaging.getInstance().token.await()
                val deviceId = Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )

                val request = FcmSubscriptionRequest(
                    fcmToken,
                    deviceId
                )

                kitchenApi.registerFcmToken(storeId, request)
                Log.d("KitchenViewModel", "FCM token registered for store $storeId")
            } catch (e: Exception) {
                Log.e("KitchenViewModel", "Failed to register FCM token", e)
            }
        }
    }

    fun updateOrderStatus(orderId: String, newStatus: String) {
        val sid = storeId ?: return
        // The order must be in the current list. Its version comes from that cached copy, so a
        // stale list sends an older version.
        val order = _uiState.value.orders.find { it.id == orderId } ?: return

        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(updatingOrderId = orderId)

            val result = orderRepository.updateOrderStatus(sid, orderId, newStatus, order.version)
            // Cleared before the result is examined, so the busy marker ends on both success and
            // failure.
            _uiState.value = _uiState.value.copy(updatingOrderId = null)
            result
                .onSuccess {
                    loadOrders()
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(
                        error = e.message
                    )
                    // The list is reloaded after a failure too, so it matches the server. A
                    // successful reload sets error back to null, so this message lasts only until
                    // then.
                    loadOrders()
                }
        }
    }

    fun setViewFilter(filter: ViewFilter) {
        _uiState.value = _uiState.value.copy(viewFilter = filter)
    }

    /**
     * The UI state is not changed here. The soundEnabled collector in init carries the stored
     * value back into the state.
     */
    fun toggleSound() {
        viewModelScope.launch {
            val newValue = !_uiState.value.soundEnabled
            tokenManager.setSoundEnabled(newValue)
        }
    }

    fun togglePause() {
        // The pause flag lives only in the UI state and is not persisted.
        val newPaused = !_uiState.value.isPaused
        _uiState.value = _uiState.value.copy(isPaused = newPaused)
        if (newPaused) {
            webSocket.pause()
        } else {
            webSocket.resume()
        }
    }

    /**
     * Reads a single snapshot rather than a flow, so callers must call it again after the UI state
     * changes.
     */
    fun getFilteredOrders(): List<Order> {
        val state = _uiState.value
        return state.orders
            .filter { it.paymentStatus == "paid" } // Only paid orders
            .filter { order ->
                when (state.viewFilter) {
                    ViewFilter.TODAY -> isToday(order.createdAt)
                    ViewFilter.HISTORY -> !isToday(order.createdAt)
                }
            }
            .sortedWith(
                compareBy<Order> { order ->
                    // Pending/Accepted first, then Preparing, Delayed, Ready, then the rest
                    when (order.status) {
                        // Equal keys are ordered newest first. For example, a PENDING order from
                        // 10:00 and an ACCEPTED order from 10:05 both get key 0, so the 10:05
                        // order comes first, followed by any PREPARING orders.
                        OrderStatus.PENDING, OrderStatus.ACCEPTED -> 0
                        OrderStatus.PREPARING -> 1
                        OrderStatus.DELAYED -> 2
                        OrderStatus.READY -> 3
                        else -> 4
                    }
                }.thenByDescending { it.createdAt }
            )
    }

    override fun onCleared() {
        super.onCleared()
        // super.onCleared lets viewModelScope cancel the collectors, and the socket connection is
        // closed here.
        webSocket.disconnect()
    }
}
