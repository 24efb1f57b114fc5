package za.co.brivolia.kitchen

import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import za.co.brivolia.kitchen.data.repository.AuthRepository

// Extends its Hilt_ base in source: no Hilt Gradle plugin rewrites the superclass here.
@HiltAndroidApp
class KitchenApplication : Hilt_KitchenApplication() {
    /** The graph's AuthRepository, which KitchenApp hands to AppNavigation. */
    @Inject lateinit var authRepository: AuthRepository
}
