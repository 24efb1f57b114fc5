/*
 * Picks the first screen from the stored login state, then hosts a two-route graph. Logging in and
 * logging out each replace the current screen so that Back cannot return to it. Nothing is drawn
 * until the login check has set the start route.
 */
package za.co.brivolia.kitchen.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.launch
import za.co.brivolia.kitchen.data.repository.AuthRepository
import za.co.brivolia.kitchen.ui.auth.LoginScreen
import za.co.brivolia.kitchen.ui.kitchen.KitchenScreen

@Composable
fun AppNavigation(authRepository: AuthRepository) {
    val navController = rememberNavController()
    val scope = rememberCoroutineScope()

    // Stays null until the login check finishes, and while it is null the composable draws
    // nothing.
    var startDestination by remember { mutableStateOf<String?>(null) }

    LaunchedEffect(Unit) {
        startDestination = if (authRepository.isLoggedIn()) "kitchen" else "login"
    }

    val destination = startDestination ?: return   // wait for check

    NavHost(navController = navController, startDestination = destination) {

        composable("login") {
            LoginScreen(
                onLoginSuccess = {
                    navController.navigate("kitchen") {
                        // Popping the login route inclusively removes it from the back stack, so
                        // Back from the kitchen leaves the graph.
                        popUpTo("login") { inclusive = true }
                    }
                }
            )
        }

        composable("kitchen") {
            KitchenScreen(
                onLogout = {
                    scope.launch {
                        authRepository.logout()
                        navController.navigate("login") {
                            popUpTo("kitchen") { inclusive = true }
                        }
                    }
                }
            )
        }
    }
}
