/*
 * Exercises the stock screen reached from the kitchen board. rows() reports which known product
 * and add-on names are shown, and switchOf finds a row's out-of-stock switch by its content
 * description. After each tap on a switch, the test waits in waitForSwitch before reading the
 * backend, because the switch only settles once its update finishes. The search and filter checks
 * wait for idle, then compare the visible names with the expected lists.
 */
package za.co.brivolia.kitchen.ui

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import za.co.brivolia.kitchen.AppTest

/** Job 11: the stock screen, reached from the kitchen screen. */
@RunWith(AndroidJUnit4::class)
class StockTest : AppTest() {

    private fun openStock() {
        launch()
        logIn()
        waitForText("#1002")
        compose.onNodeWithText("Stock").performClick()
        waitForText("Classic Burger")
    }

    /**
     * Names come back in this list's order, not their order on screen, so every expected list must
     * follow it.
     */
    private fun rows() = listOf("Classic Burger", "Chicken Wrap", "Chips", "Extra cheese", "Bacon", "Chilli sauce", "Other")
        .filter { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }

    private fun switchOf(name: String) = compose.onNodeWithContentDescription("Out of stock: $name")

    /** Waits out the row's progress until its switch shows the given state. */
    private fun waitForSwitch(name: String, outOfStock: Boolean) = compose.waitUntil(5_000) {
        // A switch is on when its item is out of stock, so outOfStock = true waits for isOn.
        compose.onAllNodes(hasContentDescription("Out of stock: $name") and if (outOfStock) isOn() else isOff())
            .fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun switchingAProductAndAnAddOnOutOfStockAndBack() {
        openStock()
        assertEquals(listOf("Classic Burger", "Chicken Wrap", "Chips"), rows())
        compose.onNodeWithText("R89.90").assertExists()

        switchOf("Classic Burger").performClick()
        waitForSwitch("Classic Burger", outOfStock = true)
        // Chips is already out of stock (the filter test below shows it), so marking the burger
        // out makes two OUT labels.
        assertEquals(2, compose.onAllNodesWithText("OUT").fetchSemanticsNodes().size)
        assertEquals(true, backend.product("p-burger")["out_of_stock"])

        compose.onNodeWithText("Add-ons").performClick()
        waitForText("Extra cheese")
        // Extra cheese sits in two groups and shows once.
        assertEquals(listOf("Extra cheese", "Bacon", "Chilli sauce"), rows())
        assertEquals(1, compose.onAllNodesWithText("Extra cheese").fetchSemanticsNodes().size)
        switchOf("Extra cheese").performClick()
        waitForSwitch("Extra cheese", outOfStock = true)
        assertEquals(true, backend.addonItem("a-cheese")["out_of_stock"])
        switchOf("Extra cheese").performClick()
        waitForSwitch("Extra cheese", outOfStock = false)
        assertEquals(false, backend.addonItem("a-cheese")["out_of_stock"])

        compose.onNodeWithText("Back").performClick()
        waitForText("#1002")
    }

    @Test
    fun searchNarrowsByNameAndTheFilterByStock() {
        openStock()
        // "ch" matches Chicken Wrap and Chips but not Classic Burger, so the search matches part
        // of a name and ignores case.
        compose.onNodeWithText("Search").performTextInput("ch")
        compose.waitForIdle()
        assertEquals(listOf("Chicken Wrap", "Chips"), rows())
        compose.onNodeWithText("Out of stock").performClick()
        compose.waitForIdle()
        // Of the two matches, only Chips is out of stock.
        assertEquals(listOf("Chips"), rows())
        compose.onNodeWithText("In stock").performClick()
        compose.waitForIdle()
        assertEquals(listOf("Chicken Wrap"), rows())

        compose.onNodeWithText("Add-ons").performClick()
        compose.waitForIdle()
        // The search and the In stock filter carry over to Add-ons, where only Extra cheese
        // matches both.
        assertEquals(listOf("Extra cheese"), rows())
        compose.onNodeWithText("All").performClick()
        compose.waitForIdle()
        // With All, both add-ons containing "ch" show, so Chilli sauce was hidden above for being
        // out of stock.
        assertEquals(listOf("Extra cheese", "Chilli sauce"), rows())
    }
}
