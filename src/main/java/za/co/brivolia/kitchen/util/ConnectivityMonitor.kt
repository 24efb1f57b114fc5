/*
 * Keeps one app-wide StateFlow of whether a default network exists. It is seeded from
 * activeNetwork when built, then updated by a callback registered in init: true on onAvailable,
 * false on onLost.
 */
package za.co.brivolia.kitchen.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether the device has a network, from ConnectivityManager's default-network callbacks.
 */
@Singleton
class ConnectivityMonitor @Inject constructor(
    @ApplicationContext context: Context
) {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * The initial value covers the time before the callback's first event.
     */
    private val _isOnline = MutableStateFlow(connectivityManager.activeNetwork != null)
    val isOnline: StateFlow<Boolean> = _isOnline

    init {
        // Registered once per singleton. A lost network sets offline until onAvailable arrives for
        // the next default network.
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                _isOnline.value = true
            }

            override fun onLost(network: Network) {
                _isOnline.value = false
            }
        })
    }
}
