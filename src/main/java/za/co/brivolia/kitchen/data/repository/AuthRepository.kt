/*
 * Signs kitchen staff in through the auth API and saves the session in TokenManager. It then
 * registers the device's Firebase messaging token for the user's store. Accounts that are not
 * kitchen staff or have no store are turned away before anything is saved. login reports errors as
 * a Result failure, while logout and isLoggedIn only clear or read the stored token.
 */
package za.co.brivolia.kitchen.data.repository

import android.content.Context
import android.util.Log

import com.google.firebase.messaging.FirebaseMessaging

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.tasks.await

import za.co.brivolia.kitchen.data.api.AuthApi
import za.co.brivolia.kitchen.data.api.FcmSubscriptionRequest
import za.co.brivolia.kitchen.data.api.KitchenApi
import za.co.brivolia.kitchen.data.dto.LoginRequest
import za.co.brivolia.kitchen.data.dto.toDomain
import za.co.brivolia.kitchen.data.local.TokenManager
import za.co.brivolia.kitchen.domain.model.User
import za.co.brivolia.kitchen.domain.model.UserRole
import za.co.brivolia.kitchen.util.collectDeviceMetadata

private const val TAG = "AuthRepository"

@Singleton
class AuthRepository @Inject constructor(
    private val authApi: AuthApi,
    private val kitchenApi: KitchenApi,
    private val tokenManager: TokenManager,
    @ApplicationContext private val context: Context,
) {

    suspend fun login(email: String, password: String): Result<User> {
        return try {
            val response = authApi.login(LoginRequest(email, password))
            val user = response.user.toDomain()

            // Both checks return before saveSession, so a rejected account leaves no stored
            // session.
            if (user.role != UserRole.KITCHEN_STAFF) {
                return Result.failure(IllegalStateException("This app is for kitchen staff only"))
            }
            // After this check, storeId is non-null for saveSession and registerFcmToken.
            if (user.storeId == null) {
                return Result.failure(IllegalStateException("No store assigned to this account"))
            }

            tokenManager.saveSession(
                token = response.accessToken,
                refreshToken = response.refreshToken ?: "",
                userId = user.id,
                userName = user.fullName,
                role = user.role.name,
                storeId = user.storeId,
                businessId = user.businessId,
            )

            // Register FCM token for push notifications — non-fatal if it fails
            registerFcmToken(user.storeId)

            Result.success(user)
        } catch (e: Exception) {
            Log.e(TAG, "login failed", e)
            Result.failure(e)
        }
    }

    private suspend fun registerFcmToken(storeId: String) {
        try {
            // await suspends until the Firebase task completes; a failed task throws, and the
            // catch below handles it.
            val fcmToken = FirebaseMessaging.getInstance().token.await()
            val metadata = collectDeviceMetadata(context)
            // The request carries the token and device details, and it is registered under the
            // given store rather than the user.
            kitchenApi.registerFcmToken(storeId, FcmSubscriptionRequest(
                fcmToken = fcmToken,
                deviceId = metadata.deviceId,
                appVersion = metadata.appVersion,
                osVersion = metadata.osVersion,
                deviceModel = metadata.deviceModel,
            ))
            Log.d(TAG, "FCM token registered for store $storeId")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to register FCM token", e)
        }
    }

    suspend fun logout() {
        tokenManager.clearSession()
    }

    /**
     * Only checks that a token is stored, not whether it is still valid.
     */
    suspend fun isLoggedIn(): Boolean = tokenManager.getToken() != null
}
