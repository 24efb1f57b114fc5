package za.co.brivolia.kitchen

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README), not a test: surefire's default includes leave it out. Starts the
 * backend stand-in and the real MainActivity under Robolectric (a tablet screen), prints
 * the texts on the screen and saves a screenshot to target/screenshot.png. With
 * -Dstart.login=email:password it logs in through the screen and then starts the app again with
 * the stored session.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun start() {
        launch()
        waitForText("Log in")
        System.getProperty("start.login")?.takeIf { it.isNotBlank() }?.let { login ->
            logIn(login.substringBefore(':'), login.substringAfter(':'))
            waitForText("Log out")
            launch()
            waitForText("Last updated")
        }
        compose.waitForIdle()
        println("── Screen texts ──")
        compose.onAllNodes(SemanticsMatcher("any node") { true }, useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { node ->
                listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
                    node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
            }
            .filter { it.isNotBlank() }
            .forEach { println("  $it") }
        scenario!!.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/screenshot.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath}")
        }
    }
}
