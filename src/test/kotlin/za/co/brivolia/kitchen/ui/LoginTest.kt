/*
 * Covers the start screen, login and logout. Each test checks both what the screen shows and what
 * tokenManager has stored. It then relaunches the app to show that the stored session decides
 * whether the app opens on the kitchen screen or on the login form.
 */
package za.co.brivolia.kitchen.ui

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import za.co.brivolia.kitchen.AppTest

/** Jobs 1 to 3: the start screen, log in, log out. */
@RunWith(AndroidJUnit4::class)
class LoginTest : AppTest() {

    @Test
    fun kitchenUserLogsInAndANewStartOpensTheKitchenDirectly() {
        launch()
        logIn()
        waitForText("Kea Kitchen")
        assertEquals("store-1", runBlocking { tokenManager().getStoreId() })

        // A second launch with the token still stored must skip the login form and open the
        // kitchen directly.
        launch()
        waitForText("Log out")
        compose.onNodeWithText("Email").assertDoesNotExist()
    }

    @Test
    fun logOutReturnsToLoginAndANewStartStaysThere() {
        launch()
        logIn()
        waitForText("Log out")
        compose.onNodeWithText("Log out").performClick()
        waitForText("Log in")
        assertNull(runBlocking { tokenManager().getToken() })

        // With the token cleared, the relaunch must land on login again.
        launch()
        waitForText("Log in")
        compose.onNodeWithText("Log out").assertDoesNotExist()
    }

    @Test
    fun refusedLoginsShowTheirReasonAndStayOnLogin() {
        launch()
        logIn(password = "wrong-password")
        waitForText("HTTP 401")

        for ((email, reason) in listOf(
            "manager@brivolia.test" to "This app is for kitchen staff only",
            "nostore@brivolia.test" to "No store assigned to this account"
        )) {
            compose.onNodeWithText("Email").performTextReplacement(email)
            compose.onNodeWithText("Password").performTextReplacement(email.substringBefore('@') + "123")
            compose.onNodeWithText("Log in").performClick()
            waitForText(reason)
        }
        compose.onNodeWithText("Log out").assertDoesNotExist()
        assertNull(runBlocking { tokenManager().getToken() })
        // At least one login request must have reached the backend's token endpoint.
        assertNotNull(backend.requestLog.find { it == "POST /v1/auth/token" })
    }
}
