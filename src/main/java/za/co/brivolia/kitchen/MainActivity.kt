/*
 * Before any UI is built, the activity asks for the runtime notification permission on Android 13
 * and later when it is missing, then shows KitchenApp inside KitchenTheme. The permission result
 * is only logged. A denial does not stop the app from starting.
 */
package za.co.brivolia.kitchen

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import za.co.brivolia.kitchen.ui.theme.KitchenTheme

private const val TAG = "MainActivity"

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Registered as a property initializer so it exists before the activity starts, which
     * registerForActivityResult requires.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) Log.d(TAG, "Push permission granted")
            else Log.w(TAG, "Push permission denied — notifications won't show")
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestPushPermissionIfNeeded()
        setContent {
            KitchenTheme {
                KitchenApp()
            }
        }
    }

    private fun requestPushPermissionIfNeeded() {
        // Earlier releases have no POST_NOTIFICATIONS runtime permission, so no request is needed
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val granted = ContextCompat.checkSelfPermission(
                this, Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
            if (!granted) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }
}
