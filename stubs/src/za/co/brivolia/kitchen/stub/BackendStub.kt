/*
 * Stand-in for the restaurant backend that the kitchen app talks to (REST under
 * BuildConfig.API_BASE_URL, the kitchen WebSocket under BuildConfig.WS_BASE_URL), which can't be
 * had here. Written from the app's callers (data/api, the DTOs and their adapters,
 * KitchenWebSocket). It keeps its data in memory, loaded from stubs/seed.json, and serves HTTP and
 * the WebSocket through okhttp's mockwebserver3 on loopback. Not a copy of any real server.
 */
package za.co.brivolia.kitchen.stub

import com.squareup.moshi.Moshi
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

private typealias Json = MutableMap<String, Any?>

/** The store's day, which the app's Today view also follows. */
private val STORE_ZONE = ZoneId.of("Africa/Johannesburg")

class BackendStub(
    seed: File = File(System.getProperty("stub.seed", "stubs/seed.json")),
    /** How long an access token lasts, unless accessTokenTtlMs is changed. */
    private val defaultAccessTokenTtlMs: Long = System.getProperty("stub.accessTokenTtlSeconds", "900").toLong() * 1000
) : Closeable {
    @Volatile var accessTokenTtlMs: Long = defaultAccessTokenTtlMs
    /** False: the WebSocket side stops answering pings, as a server that hangs silently. */
    @Volatile var answersPings = true
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val server = MockWebServer()
    private val lock = Any()

    @Suppress("UNCHECKED_CAST")
    private val seedData: Json = normalize(json.fromJson(seed.readText())) as Json
    private var users: List<Json> = emptyList()
    private var orders: MutableList<Json> = mutableListOf()
    private var products: List<Json> = emptyList()
    private var addonGroups: List<Json> = emptyList()
    private var addonItems: Map<String, Json> = emptyMap()

    private class Session(val userId: String, val expiresAt: Long)
    private val accessTokens = mutableMapOf<String, Session>()
    private val refreshTokens = mutableMapOf<String, String>()
    private val rooms = mutableMapOf<String, MutableList<WebSocket>>()

    /** The FCM subscriptions now recorded, and every subscribe and unsubscribe in order. */
    val subscriptions: MutableList<Json> = CopyOnWriteArrayList()
    val subscriptionLog: MutableList<String> = CopyOnWriteArrayList()

    /** Every request line served, in order ("PATCH /v1/products/p-chips"). */
    val requestLog: MutableList<String> = CopyOnWriteArrayList()

    init {
        reset()
    }

    /**
     * Back to the seed: its data, order times relative to now, no tokens, no sockets, no
     * subscriptions, the default token lifetime.
     */
    fun reset() {
        synchronized(lock) { rooms.values.flatten().also { rooms.clear() } }.forEach { it.cancel() }
        synchronized(lock) {
            @Suppress("UNCHECKED_CAST")
            fun list(key: String) = (copy(seedData[key]) as List<Json>)
            users = list("users")
            products = list("products")
            addonGroups = list("addon_groups")
            addonItems = list("addon_items").associateBy { it["id"] as String }
            val now = Instant.now()
            val midnight = LocalDate.now(STORE_ZONE).atStartOfDay(STORE_ZONE).toInstant()
            orders = list("orders").mapTo(mutableListOf()) { order ->
                val daysAgo = (order.remove("days_ago") as Int?) ?: 0
                val minutesAgo = ((order.remove("minutes_ago") as Int?) ?: 0).toLong()
                // Today's orders stay on today's date even just after midnight.
                val created = if (daysAgo == 0) maxOf(now.minusSeconds(minutesAgo * 60), midnight.plusSeconds(600 - minutesAgo))
                else midnight.minusSeconds(daysAgo * 86_400L - 12 * 3_600L - minutesAgo * 60)
                order["created_at"] = created.toString()
                order["version"] = 1
                order
            }
            accessTokenTtlMs = defaultAccessTokenTtlMs
            answersPings = true
            accessTokens.clear()
            refreshTokens.clear()
            subscriptions.clear()
            subscriptionLog.clear()
            requestLog.clear()
        }
    }

    fun start(port: Int = 0): BackendStub {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requestLog += "${request.method} ${request.url.encodedPath}"
                return try {
                    synchronized(lock) { route(request) }
                } catch (e: Exception) {
                    respond(400, mutableMapOf("detail" to (e.message ?: "Bad request")))
                }
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        return this
    }

    val port: Int get() = server.port
    val apiBaseUrl: String get() = "http://127.0.0.1:$port/v1"
    val wsBaseUrl: String get() = "ws://127.0.0.1:$port/v1/ws"

    override fun close() {
        synchronized(lock) { rooms.values.flatten() }.forEach { it.cancel() }
        server.close()
    }

    // ── What the other side of the backend does ──────────────────────────────────────────────

    /** A customer's order arrives for a store; its kitchen's room hears new_order. */
    fun placeOrder(storeId: String, customerName: String, paymentStatus: String = "paid"): Json = synchronized(lock) {
        val number = (orders.filter { it["store_id"] == storeId }.mapNotNull { (it["order_number"] as String).toIntOrNull() }.maxOrNull() ?: 1000) + 1
        val order: Json = mutableMapOf(
            "id" to "o-$number-${UUID.randomUUID().toString().take(8)}", "order_number" to number.toString(),
            "store_id" to storeId, "status" to "pending", "payment_status" to paymentStatus,
            "fulfillment_method" to "pickup", "customer_name" to customerName, "customer_phone" to "",
            "total_amount" to "89.90", "delivery_fee" to "0.00", "created_at" to Instant.now().toString(), "version" to 1,
            "items" to listOf(mutableMapOf("product_id" to "p-burger", "name" to "Classic Burger", "quantity" to 1, "price" to "89.90"))
        )
        orders += order
        broadcast(storeId, "new_order", order)
        order
    }

    /** A change made elsewhere (another tablet, the admin side): the version goes up. */
    fun setOrderStatus(orderId: String, status: String): Json = synchronized(lock) {
        val order = orders.first { it["id"] == orderId }
        order["status"] = status
        order["version"] = (order["version"] as Int) + 1
        broadcast(order["store_id"] as String, "order_update", order)
        order
    }

    /** Closes every open kitchen socket with the given code (4001: token expired; 1012: restart). */
    fun closeSockets(code: Int, reason: String) {
        synchronized(lock) { rooms.values.flatten() }.forEach { it.close(code, reason) }
    }

    fun openSockets(): Int = synchronized(lock) { rooms.values.sumOf { it.size } }

    /** Every access token expires now; refresh tokens stay good. */
    fun expireAccessTokens() = synchronized(lock) { accessTokens.clear() }

    /** Refresh tokens stop working, as after a password change. */
    fun revokeRefreshTokens() = synchronized(lock) { refreshTokens.clear() }

    fun order(orderId: String): Json = synchronized(lock) { orders.first { it["id"] == orderId }.toMutableMap() }

    fun product(productId: String): Json = synchronized(lock) { products.first { it["id"] == productId }.toMutableMap() }

    fun addonItem(itemId: String): Json = synchronized(lock) { addonItems.getValue(itemId).toMutableMap() }

    // ── HTTP ─────────────────────────────────────────────────────────────────────────────────

    private fun route(request: RecordedRequest): MockResponse {
        val path = request.url.encodedPath.removePrefix("/v1/").trimEnd('/').split('/')
        val method = request.method
        fun body(): Json {
            @Suppress("UNCHECKED_CAST")
            return (normalize(json.fromJson(request.body?.utf8() ?: "{}")) as Json?) ?: mutableMapOf()
        }
        when {
            method == "POST" && path == listOf("auth", "token") -> return login(body())
            method == "POST" && path == listOf("auth", "refresh") -> return refresh(body())
            method == "POST" && path.size == 4 && path[0] == "customer" && path[1] == "stores" && path[3] == "orders" -> {
                val b = body()
                return respond(201, placeOrder(path[2], b["customer_name"] as String? ?: "Customer", b["payment_status"] as String? ?: "paid"))
            }
            path.size == 2 && path[0] == "ws" && method == "GET" -> return webSocket(path[1], request.url.queryParameter("token"))
        }
        currentUser(request) ?: return respond(401, mutableMapOf("detail" to "Not authenticated"))
        return when {
            method == "GET" && path.size == 4 && path[0] == "orders" && path[1] == "stores" && path[3] == "orders" ->
                listOrders(path[2], request)
            method == "PATCH" && path.size == 6 && path[0] == "orders" && path[5] == "status" ->
                updateStatus(path[2], path[4], body())
            method == "GET" && path.size == 3 && path[0] == "stores" && path[2] == "products" ->
                respond(200, products.filter { it["store_id"] == path[1] }.map(::productJson))
            method == "PATCH" && path.size == 2 && path[0] == "products" -> {
                val product = products.firstOrNull { it["id"] == path[1] } ?: return notFound()
                body()["out_of_stock"]?.let { product["out_of_stock"] = it as Boolean }
                respond(200, productJson(product))
            }
            method == "GET" && path.size == 4 && path[0] == "stores" && path[2] == "addons" && path[3] == "groups" ->
                respond(200, addonGroups.filter { it["store_id"] == path[1] }.map { group ->
                    mutableMapOf("id" to group["id"], "name" to group["name"],
                        "items" to (group["item_ids"] as List<*>).map { addonItems.getValue(it as String) })
                })
            method == "PUT" && path.size == 3 && path[0] == "addons" && path[1] == "items" -> {
                val item = addonItems[path[2]] ?: return notFound()
                item["out_of_stock"] = body()["out_of_stock"] as Boolean
                respond(200, item)
            }
            path.size == 4 && path[0] == "stores" && path[2] == "kitchen" && path[3] == "fcm-subscription" ->
                subscription(method, path[1], body())
            method == "GET" && path.size == 3 && path[0] == "stores" && path[2] == "fcm-subscriptions" ->
                respond(200, subscriptions.filter { it["store_id"] == path[1] })
            else -> notFound()
        }
    }

    private fun login(body: Json): MockResponse {
        val user = users.firstOrNull { it["email"] == body["email"] && it["password"] == body["password"] }
            ?: return respond(401, mutableMapOf("detail" to "Incorrect email or password"))
        return respond(200, issueTokens(user["id"] as String) + ("user" to user.filterKeys { it != "password" }))
    }

    private fun refresh(body: Json): MockResponse {
        val userId = refreshTokens.remove(body["refresh_token"]) ?: return respond(401, mutableMapOf("detail" to "Invalid refresh token"))
        return respond(200, issueTokens(userId))
    }

    private fun issueTokens(userId: String): Json {
        val access = "at-" + UUID.randomUUID()
        val refresh = "rt-" + UUID.randomUUID()
        accessTokens[access] = Session(userId, System.currentTimeMillis() + accessTokenTtlMs)
        refreshTokens[refresh] = userId
        return mutableMapOf("access_token" to access, "refresh_token" to refresh, "token_type" to "bearer")
    }

    private fun userForToken(token: String?): Json? {
        val session = accessTokens[token ?: return null] ?: return null
        if (session.expiresAt < System.currentTimeMillis()) return null
        return users.first { it["id"] == session.userId }
    }

    private fun currentUser(request: RecordedRequest): Json? =
        userForToken(request.headers["Authorization"]?.removePrefix("Bearer ")?.trim())

    private fun listOrders(storeId: String, request: RecordedRequest): MockResponse {
        val status = request.url.queryParameter("status")
        val limit = request.url.queryParameter("limit")?.toInt() ?: 50
        val offset = request.url.queryParameter("cursor")?.toInt() ?: 0
        val matching = orders.filter { it["store_id"] == storeId && (status == null || it["status"] == status) }
            .sortedByDescending { it["created_at"] as String }
        val page = matching.drop(offset).take(limit)
        val next = if (offset + page.size < matching.size) (offset + page.size).toString() else null
        return respond(200, mutableMapOf("items" to page, "next_cursor" to next, "total_count" to matching.size))
    }

    private fun updateStatus(storeId: String, orderId: String, body: Json): MockResponse {
        val order = orders.firstOrNull { it["id"] == orderId && it["store_id"] == storeId } ?: return notFound()
        if (body["version"] != order["version"]) {
            return respond(409, mutableMapOf("detail" to "Order was changed by someone else; reload and try again"))
        }
        order["status"] = body["status"] as String
        order["version"] = (order["version"] as Int) + 1
        broadcast(storeId, "order_update", order)
        return respond(200, order)
    }

    private fun subscription(method: String, storeId: String, body: Json): MockResponse {
        val token = body["fcm_token"] as String
        subscriptions.removeAll { it["store_id"] == storeId && it["fcm_token"] == token }
        return when (method) {
            "POST" -> {
                subscriptions += (body + ("store_id" to storeId)).toMutableMap()
                subscriptionLog += "subscribed $storeId ${body["device_id"]} $token".also(::println)
                respond(200, mutableMapOf("status" to "subscribed"))
            }
            "DELETE" -> {
                subscriptionLog += "unsubscribed $storeId ${body["device_id"]} $token".also(::println)
                respond(200, mutableMapOf("status" to "unsubscribed"))
            }
            else -> notFound()
        }
    }

    private fun productJson(product: Json) = product.filterKeys { it != "store_id" }

    private fun notFound() = respond(404, mutableMapOf("detail" to "Not found"))

    private fun respond(code: Int, body: Any): MockResponse = MockResponse.Builder()
        .code(code)
        .addHeader("Content-Type", "application/json")
        .body(json.toJson(body))
        .build()

    // ── WebSocket ────────────────────────────────────────────────────────────────────────────

    /** {base}/{roomId}?token=…: 4001 for a bad or expired token, 4003 for another store's room. */
    private fun webSocket(roomId: String, token: String?): MockResponse {
        val user = userForToken(token)
        return MockResponse.Builder().webSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                when {
                    user == null -> webSocket.close(4001, "Invalid or expired token")
                    user["store_id"] != roomId -> webSocket.close(4003, "Not a member of this store")
                    else -> synchronized(lock) { rooms.getOrPut(roomId) { mutableListOf() } += webSocket }
                }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                if (text == "ping" && answersPings) webSocket.send("pong")
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(1000, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = leave(webSocket)

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = leave(webSocket)

            private fun leave(webSocket: WebSocket) {
                synchronized(lock) { rooms[roomId]?.remove(webSocket) }
            }
        }).build()
    }

    private fun broadcast(storeId: String, type: String, order: Json) {
        val message = json.toJson(mapOf(
            "type" to type, "order_id" to order["id"], "order_number" to order["order_number"],
            "status" to order["status"], "customer_name" to order["customer_name"]
        ))
        rooms[storeId]?.forEach { it.send(message) }
    }

    private fun copy(value: Any?): Any? = when (value) {
        is Map<*, *> -> value.entries.associateTo(mutableMapOf<String, Any?>()) { (k, v) -> k as String to copy(v) }
        is List<*> -> value.map(::copy)
        else -> value
    }

    /** Whole numbers from the seed become Ints, so versions and quantities read as integers. */
    private fun normalize(value: Any?): Any? = when (value) {
        is Double -> if (value % 1.0 == 0.0) value.toInt() else value
        is Map<*, *> -> value.entries.associateTo(mutableMapOf<String, Any?>()) { (k, v) -> k as String to normalize(v) }
        is List<*> -> value.map(::normalize)
        else -> value
    }
}

/**
 * Runs the stand-in alone: `port` (default 8080). Seed users are in stubs/seed.json.
 */
fun main(args: Array<String>) {
    val stub = BackendStub().start(args.firstOrNull()?.toInt() ?: 8080)
    println("Backend stand-in: REST ${stub.apiBaseUrl}  WebSocket ${stub.wsBaseUrl}/{storeId}?token=…")
    println("Customer orders: POST ${stub.apiBaseUrl}/customer/stores/{storeId}/orders {\"customer_name\": \"…\"}")
    println("Users: kitchen@brivolia.test/kitchen123 (kitchen_staff, store-1), manager@brivolia.test/manager123, nostore@brivolia.test/nostore123")
    Thread.currentThread().join()
}
