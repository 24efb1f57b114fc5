package za.co.brivolia.kitchen.ui

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import za.co.brivolia.kitchen.AppTest

/** Jobs 6 and 7: live updates over the WebSocket, and pausing them. */
@RunWith(AndroidJUnit4::class)
class LiveUpdatesTest : AppTest() {

    private fun openLiveBoard() {
        launch()
        logIn()
        waitForText("#1002")
        waitForText("Live")
        // The stand-in puts the socket in the store's room once its side is open too.
        compose.waitUntil(5_000) { backend.openSockets() == 1 }
        // Connecting may reload the board; overlapping loads end with whichever finishes last, so
        // that reload lands first.
        Thread.sleep(1_000)
        compose.waitForIdle()
    }

    @Test
    fun newOrdersAndChangesMadeElsewhereShowWithoutATap() {
        openLiveBoard()
        backend.placeOrder("store-1", "Zanele")
        waitForText("Zanele")

        backend.setOrderStatus("o-1003", "ready")
        waitForNoText("PREPARING")

        // The stand-in restarts: the app reconnects and reloads what it missed meanwhile.
        backend.closeSockets(1012, "Service restart")
        waitForText("Disconnected")
        backend.placeOrder("store-1", "Palesa")
        waitForText("Palesa", timeoutMs = 15_000)
        waitForText("Live")
    }

    private fun socketsOpened() = backend.requestLog.count { it.startsWith("GET /v1/ws/") }

    @Test
    fun aSocketWhosePingsGoUnansweredIsReplaced() {
        openLiveBoard()
        val opened = socketsOpened()
        backend.answersPings = false
        // A ping every 30 s; a minute without a pong while one is unanswered ends the socket.
        compose.waitUntil(100_000) { socketsOpened() > opened }
        waitForText("Live")
    }

    @Test
    fun pausingAndResumingWhileAReconnectWaitsLeavesOneSteadySocket() {
        openLiveBoard()
        val opened = socketsOpened()
        backend.closeSockets(1012, "Service restart")
        waitForText("Disconnected")
        // Within the 3 s before the retry: resume connects, then the retry replaces that socket.
        compose.onNodeWithText("Pause").performClick()
        compose.onNodeWithText("Resume").performClick()
        compose.waitUntil(10_000) { socketsOpened() == opened + 2 && backend.openSockets() == 1 }
        Thread.sleep(8_000)
        assertEquals(opened + 2, socketsOpened())
        waitForText("Live")
    }

    @Test
    fun ordersPlacedWhilePausedAppearOnlyAfterResume() {
        openLiveBoard()
        compose.onNodeWithText("Pause").performClick()
        waitForText("Live updates paused")
        backend.placeOrder("store-1", "Zanele")
        Thread.sleep(1_500)
        compose.waitForIdle()
        compose.onNodeWithText("Zanele").assertDoesNotExist()

        compose.onNodeWithText("Resume").performClick()
        waitForText("Zanele")
        waitForNoText("Live updates paused")
    }

    @Test
    fun aTokenRejectionOnTheSocketEndsTheSession() {
        openLiveBoard()
        backend.closeSockets(4001, "Token expired")
        waitForText("Log in")
        assertNull(runBlocking { tokenManager().getToken() })
    }
}
