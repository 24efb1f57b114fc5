package za.co.brivolia.kitchen

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class KitchenApplication : Application()
