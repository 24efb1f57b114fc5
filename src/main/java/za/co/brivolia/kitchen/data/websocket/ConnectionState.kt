/*
 * Link states that KitchenWebSocket publishes on its connectionState flow.
 */
package za.co.brivolia.kitchen.data.websocket

enum class ConnectionState { CONNECTED, DISCONNECTED, RECONNECTING, AUTH_FAILED }
