/*
 * Checks the kitchen orders board from the screen down to the backend. Each test opens the board
 * with openBoard (launch, log in, wait for #1002), then either reads the order numbers by their
 * position on screen or taps a card's actions and checks the status and version the backend holds.
 * boardOrder reads whatever nodes exist when it is called, so it is only meaningful after a wait
 * for some text has passed.
 */
package za.co.brivolia.kitchen.ui

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import za.co.brivolia.kitchen.AppTest

/** Jobs 4 and 5: the orders board, and moving orders on. */
@RunWith(AndroidJUnit4::class)
class KitchenBoardTest : AppTest() {

    /** The order numbers on the board, top to bottom. */
    private fun boardOrder(): List<String> =
        compose.onAllNodesWithText("#", substring = true, useUnmergedTree = true).fetchSemanticsNodes()
            .sortedBy { it.positionInRoot.y }
            .map { node -> node.config.getOrNull(SemanticsProperties.Text)!!.joinToString { it.text } }
            .filter { it.startsWith("#") }

    /**
     * Waiting for #1002 means the first load has reached the board before any test reads or taps
     * it.
     */
    private fun openBoard() {
        launch()
        logIn()
        waitForText("#1002")
    }

    @Test
    fun todayShowsPaidOrdersByStatusThenNewestAndHistoryTheEarlierDays() {
        openBoard()
        // Accepted #1004 (10 min) and pending #1002 (30 min) share the first rank; unpaid #1006
        // and the other store's #2001 don't show.
        assertEquals(listOf("#1004", "#1002", "#1003", "#1005", "#1001"), boardOrder())

        // History holds only the earlier days' orders, so once it loads, #0901 is the whole list.
        compose.onNodeWithText("History").performClick()
        waitForText("#0901")
        assertEquals(listOf("#0901"), boardOrder())
    }

    @Test
    fun anExpandedCardShowsTheOrderAndItsActionMovesItOn() {
        openBoard()
        compose.onNodeWithText("Lerato").performClick()
        waitForText("No onions")
        for (text in listOf("2x", "Classic Burger", "+ Extra cheese", "Pickup", "Paid", "R203.80")) {
            compose.onNodeWithText(text).assertExists()
        }

        compose.onNodeWithText("Accept").performClick()
        waitForText("Start preparing")
        // The status has reached the backend by the time the card offers the next action, Start
        // preparing.
        assertEquals("accepted", backend.order("o-1002")["status"])
        compose.onNodeWithText("Start preparing").performClick()
        waitForText("Mark ready")
        compose.onNodeWithText("Delay").performClick()
        // Delayed: only "Mark ready" is left on the card (while updating, neither shows).
        compose.waitUntil(10_000) {
            compose.onAllNodesWithText("Delay").fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodesWithText("Mark ready").fetchSemanticsNodes().isNotEmpty()
        }
        assertEquals("delayed", backend.order("o-1002")["status"])
        // Starting from version 1, Accept, Start preparing and Delay each raise the version by
        // one, which gives 4.
        assertEquals(4, backend.order("o-1002")["version"])
    }

    @Test
    fun aStaleVersionShowsTheRefusalAndReloadsTheBoard() {
        openBoard()
        waitForText("Live")
        // Changed on another tablet while this one heard nothing.
        compose.onNodeWithText("Pause").performClick()
        waitForText("Paused")
        // The backend raises the order to version 2 while the paused board still holds version 1,
        // so the next Accept sends a stale version.
        backend.setOrderStatus("o-1002", "accepted")

        compose.onNodeWithText("Lerato").performClick()
        waitForText("Accept")
        compose.onNodeWithText("Accept").performClick()
        // HTTP 409 is the refusal; the board then reloads, finds the order already accepted and
        // offers Start preparing.
        waitForText("HTTP 409")
        waitForText("Start preparing")
        // The refused change left the version at the 2 set by setOrderStatus.
        assertEquals(2, backend.order("o-1002")["version"])
    }
}
