/*
 * Checks that a fresh start, with AppTest having cleared the session, opens on the login screen
 * with its Email and Password fields.
 */
package za.co.brivolia.kitchen

import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppStartTest : AppTest() {
    @Test
    fun mainActivityStartsOnTheLoginScreen() {
        launch()
        waitForText("Log in")
        compose.onNodeWithText("Email").assertExists()
        compose.onNodeWithText("Password").assertExists()
    }
}
