/*
 * Keeps one OkHttp WebSocket open to a kitchen room, turns JSON text frames into WebSocketMessage
 * values on the messages flow, and publishes link status on connectionState. connect and resume
 * call doConnect, which reads the token, builds the URL, replaces any earlier socket and installs
 * a listener. On the listener, onOpen starts the ping heartbeat, while onClosed and onFailure hand
 * off to scheduleReconnect for exponential backoff. The shouldReconnect and isPaused flags are set
 * by disconnect and pause and are checked on the connect and retry paths. socketCount lets each
 * listener tell whether its socket is still the current one.
 */
package za.co.brivolia.kitchen.data.websocket

import android.content.Context
import android.util.Log
import com.squareup.moshi.Moshi
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.URLEncoder
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import za.co.brivolia.kitchen.BuildConfig
import za.co.brivolia.kitchen.data.local.TokenManager
import za.co.brivolia.kitchen.util.DeviceMetadata
import za.co.brivolia.kitchen.util.collectDeviceMetadata
import kotlin.math.pow

/**
 * A singleton, so the whole app shares one socket, one state flow and one message stream.
 */
@Singleton
class KitchenWebSocket @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val moshi: Moshi,
    private val tokenManager: TokenManager,
    @ApplicationContext private val context: Context
) {
    /**
     * SupervisorJob keeps a failed connect, heartbeat or backoff coroutine from cancelling the
     * others; listener callbacks run on OkHttp's own threads.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * There is no replay, so a collector sees only messages that arrive after it subscribes; up to
     * 64 unread messages are buffered, and beyond that the oldest are discarded rather than
     * suspending the socket thread.
     */
    private val _messages = MutableSharedFlow<WebSocketMessage>(
        replay = 0,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val messages: SharedFlow<WebSocketMessage> = _messages

    /**
     * Starts as DISCONNECTED; a StateFlow holds only the latest value, so a slow collector can
     * miss quick intermediate states.
     */
    private val _connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
    val connectionState: StateFlow<ConnectionState> = _connectionState

    private var webSocket: WebSocket? = null
    private var heartbeatJob: Job? = null
    /**
     * Kept through disconnect and pause so that resume can rejoin the same room; null until
     * connect is first called.
     */
    private var currentRoomId: String? = null
    private var shouldReconnect = true
    /**
     * Exponent of the backoff; reset to 0 by connect, resume and each successful onOpen.
     */
    private var reconnectAttempts = 0
    private var isPaused = false
    // Counts connect attempts; callbacks of an earlier attempt's socket leave the state alone.
    @Volatile private var socketCount = 0

    // Timestamp (System.currentTimeMillis()) of the last outbound ping.
    @Volatile private var lastPingSentAt = 0L
    // Timestamp (System.currentTimeMillis()) of the last inbound "pong" frame.
    @Volatile private var lastPongReceivedAt = 0L

    private val adapter = moshi.adapter(WebSocketMessage::class.java)

    /**
     * Resets the retry state so a new room starts with the shortest backoff; the socket opens
     * asynchronously, so the state turns RECONNECTING only after the token is read.
     */
    fun connect(roomId: String) {
        currentRoomId = roomId
        shouldReconnect = true
        isPaused = false
        reconnectAttempts = 0
        doConnect(roomId)
    }

    /**
     * Does not bump socketCount, so this socket's later onClosed still passes the staleness check,
     * but it ends at scheduleReconnect because shouldReconnect is false; currentRoomId is kept.
     */
    fun disconnect() {
        shouldReconnect = false
        stopHeartbeat()
        webSocket?.close(1000, "Client disconnect")
        webSocket = null
        _connectionState.value = ConnectionState.DISCONNECTED
    }

    /**
     * isPaused is set before disconnect runs, so a pending backoff or an in-flight doConnect also
     * gives up; only resume clears it.
     */
    fun pause() {
        isPaused = true
        disconnect()
    }

    /**
     * Does nothing if connect was never called, since there is then no room to return to.
     */
    fun resume() {
        isPaused = false
        shouldReconnect = true
        reconnectAttempts = 0
        currentRoomId?.let { doConnect(it) }
    }

    private fun doConnect(roomId: String) {
        scope.launch {
            // With no stored token the attempt ends quietly and leaves the state as it was.
            val token = tokenManager.getToken() ?: return@launch
            // A disconnect or pause while the token was read cancels this attempt.
            if (!shouldReconnect || isPaused) return@launch
            val metadata = collectDeviceMetadata(context)
            val url = buildKitchenWsUrl(wsBaseUrl(), roomId, token, metadata)

            // Counted before the previous socket closes, so its close callbacks are already stale.
            val socketNumber = ++socketCount
            // Closes the replaced socket; its listener now ignores its own callbacks because its
            // socketNumber no longer matches.
            webSocket?.close(1000, null)
            stopHeartbeat()

            // RECONNECTING covers any attempt in progress, the first connection included.
            _connectionState.value = ConnectionState.RECONNECTING

            val request = Request.Builder().url(url).build()
            webSocket = okHttpClient.newWebSocket(request, object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    // Stale callbacks from a replaced socket stop here, so they cannot mark the
                    // new link connected.
                    if (socketNumber != socketCount) return
                    reconnectAttempts = 0
                    _connectionState.value = ConnectionState.CONNECTED
                    Log.d(TAG, "Connected to room $roomId")
                    startHeartbeat(webSocket, roomId)
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    // Heartbeat replies must match exactly and never reach the JSON parser or the
                    // message flow.
                    if (text == PONG_FRAME) {
                        lastPongReceivedAt = System.currentTimeMillis()
                        return
                    }
                    try {
                        // A null parse result is skipped; a malformed frame is logged and dropped
                        // without closing the socket.
                        adapter.fromJson(text)?.let { msg ->
                            val emitted = _messages.tryEmit(msg)
                            if (!emitted) {
                                Log.w(
                                    TAG,
                                    "WS message dropped (buffer full): " +
                                            "type=${msg.type} order=${msg.orderId}"
                                )
                            }
                        }
                    } catch (e: Exception) {
                        Log.w(TAG, "Failed to parse WS message: $text", e)
                    }
                }

                // Always answers the peer's close, even for a stale socket, but only the current
                // socket may stop the shared heartbeat.
                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    if (socketNumber == socketCount) stopHeartbeat()
                    webSocket.close(1000, null)
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    if (socketNumber != socketCount) return
                    stopHeartbeat()
                    if (isAuthFailureCode(code)) {
                        // Auth-rejection closes are not retried; surface AUTH_FAILED instead.
                        Log.w(TAG, "Auth failed ($code), not retrying")
                        shouldReconnect = false
                        _connectionState.value = ConnectionState.AUTH_FAILED
                        return
                    }
                    _connectionState.value = ConnectionState.DISCONNECTED
                    scheduleReconnect(roomId)
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    // The log line comes before the staleness check, so failures of replaced
                    // sockets are still logged.
                    Log.e(TAG, "WebSocket failure", t)
                    if (socketNumber != socketCount) return
                    stopHeartbeat()
                    _connectionState.value = ConnectionState.DISCONNECTED
                    scheduleReconnect(roomId)
                }
            })
        }
    }

    /**
     * Both timestamps start equal, so the first tick counts as answered and just sends a ping.
     */
    private fun startHeartbeat(ws: WebSocket, roomId: String) {
        stopHeartbeat()
        lastPingSentAt = System.currentTimeMillis()
        lastPongReceivedAt = lastPingSentAt
        heartbeatJob = scope.launch {
            while (true) {
                // Sleep for the ping interval first.
                delay(HEARTBEAT_INTERVAL_MS)

                val now = System.currentTimeMillis()

                // If a ping is unanswered and no pong has come for more than
                // PONG_TIMEOUT_MS, the connection is dead — close it and let onClosed
                // schedule the reconnect.
                if (lastPingSentAt > lastPongReceivedAt &&
                    now - lastPongReceivedAt > PONG_TIMEOUT_MS
                ) {
                    Log.w(TAG, "No pong received within ${PONG_TIMEOUT_MS}ms for room $roomId; closing for reconnect")
                    ws.close(1000, "heartbeat timeout")
                    return@launch
                }

                val sent = ws.send(PING_FRAME)
                // When the send fails, lastPingSentAt stays unchanged, so the timeout still
                // measures from the last pong.
                if (sent) lastPingSentAt = now else Log.w(TAG, "Heartbeat ping enqueue failed for room $roomId")
            }
        }
    }

    /**
     * Works when no heartbeat runs, because a null job is simply skipped.
     */
    private fun stopHeartbeat() {
        heartbeatJob?.cancel()
        heartbeatJob = null
    }

    private fun scheduleReconnect(roomId: String) {
        if (!shouldReconnect || isPaused) return
        // Computed in floating point so a long run of failed attempts cannot overflow.
        val delayMs = minOf(
            RECONNECT_DELAY_MS * 2.0.pow(reconnectAttempts),
            MAX_RECONNECT_DELAY_MS.toDouble()
        ).toLong()
        // Successive delays are 3 s, 6 s, 12 s, 24 s and 48 s; from the sixth attempt on, 3 000 ×
        // 2^5 = 96 000 is capped to 60 s.
        reconnectAttempts++
        scope.launch {
            delay(delayMs)
            // The flags are checked again after the wait, because disconnect or pause may happen
            // in between.
            if (shouldReconnect && !isPaused) doConnect(roomId)
        }
    }
}

private const val TAG = "KitchenWebSocket"

private const val RECONNECT_DELAY_MS = 3_000L

private const val MAX_RECONNECT_DELAY_MS = 60_000L

/**
 * Close codes treated as an auth rejection: onClosed stops retrying and reports AUTH_FAILED for
 * these.
 */
internal val AUTH_FAILURE_CODES = setOf(4001, 4003)

fun isAuthFailureCode(code: Int): Boolean = code in AUTH_FAILURE_CODES

/**
 * BuildConfig.WS_BASE_URL, unless the system property kitchen.wsBaseUrl points elsewhere (a local
 * backend for runs and tests).
 */
fun wsBaseUrl(): String = System.getProperty("kitchen.wsBaseUrl", BuildConfig.WS_BASE_URL)

/**
 * The base URL and room id go in as given, while the token and every metadata value are form URL
 * encoded, so a token "a b&c" becomes "a+b%26c". With base "B" and room "r1" the result begins
 * "B/r1?token=…&client=kitchen&device_id=…".
 */
fun buildKitchenWsUrl(baseUrl: String, roomId: String, token: String, metadata: DeviceMetadata): String {
    fun String.enc() = URLEncoder.encode(this, Charsets.UTF_8.name())
    return buildString {
        append("$baseUrl/$roomId?token=${token.enc()}&client=kitchen")
        append("&device_id=${metadata.deviceId.enc()}")
        append("&app_version=${metadata.appVersion.enc()}")
        append("&os_version=${metadata.osVersion.enc()}")
        append("&device_model=${metadata.deviceModel.enc()}")
    }
}

/**
 * Ping period, which is also the wait before the first ping after each open.
 */
const val HEARTBEAT_INTERVAL_MS = 30_000L

/**
 * Pong silence allowed before the heartbeat closes the socket; with a 30 s tick, a dead link is
 * noticed after about three ticks.
 */
const val PONG_TIMEOUT_MS = 60_000L

const val PING_FRAME = "ping"

const val PONG_FRAME = "pong"
