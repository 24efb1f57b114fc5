/*
 * Root composable that fills the screen with the theme's background and hands the application's
 * auth repository to the navigation graph.
 */
package za.co.brivolia.kitchen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import za.co.brivolia.kitchen.ui.navigation.AppNavigation

@Composable
fun KitchenApp() {
    // Throws ClassCastException if the app's Application is not KitchenApplication.
    val application = LocalContext.current.applicationContext as KitchenApplication
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        AppNavigation(application.authRepository)
    }
}
