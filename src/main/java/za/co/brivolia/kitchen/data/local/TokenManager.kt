package za.co.brivolia.kitchen.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

// ── DataStore extension ──────────────────────────────────────────────────────
// A single Preferences DataStore instance shared through the Context extension.
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "brivolia_pos_prefs")

/**
 * Stores and retrieves the user's session (JWT tokens, user info) and the
 * sound-notification preference.
 *
 * Values are exposed as Flows so changes can be observed elsewhere in the app.
 */
@Singleton
class TokenManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    // These names are the keys persisted on disk; renaming one makes previously saved values
    // unreadable.
    companion object {
        // Preference keys
        private val KEY_TOKEN = stringPreferencesKey("jwt_token")
        private val KEY_REFRESH_TOKEN = stringPreferencesKey("jwt_refresh_token")
        private val KEY_USER_ID = stringPreferencesKey("user_id")
        private val KEY_USER_NAME = stringPreferencesKey("user_name")
        private val KEY_USER_ROLE = stringPreferencesKey("user_role")
        private val KEY_STORE_ID = stringPreferencesKey("store_id")
        private val KEY_BUSINESS_ID = stringPreferencesKey("business_id")
        // Sound notification toggle — default is true (sound enabled)
        private val KEY_SOUND_ENABLED = booleanPreferencesKey("sound_enabled")
    }

    // ── Read operations (Flow = reactive) ────────────────────────────────────

    /**
     * Observes the JWT token as a reactive Flow.
     * Emits null if no token is stored (user is logged out).
     */
    val token: Flow<String?> = context.dataStore.data.map { prefs -> prefs[KEY_TOKEN] }
    
    /**
     * Observes the Store ID.
     */
    val storeId: Flow<String?> = context.dataStore.data.map { prefs -> prefs[KEY_STORE_ID] }
    // Emits again whenever any stored preference changes, even if the user name is the same.
    val userName: Flow<String?> = context.dataStore.data.map { it[KEY_USER_NAME] }

    /** Observes whether the new-order sound notification is enabled. Defaults to true. */
    val soundEnabled: Flow<Boolean> = context.dataStore.data.map {
        // A missing key counts as enabled, so sound is on until the user turns it off.
        it[KEY_SOUND_ENABLED] ?: true
    }

    /**
     * Returns the current token once. Returns null if no token exists.
     */
    suspend fun getToken(): String? {
        // Suspends until the DataStore has loaded, then returns a single snapshot instead of
        // observing.
        return context.dataStore.data.first()[KEY_TOKEN]
    }
    
    suspend fun getStoreId(): String? {
        return context.dataStore.data.first()[KEY_STORE_ID]
    }

    suspend fun getRefreshToken(): String? {
        return context.dataStore.data.first()[KEY_REFRESH_TOKEN]
    }

    // ── Write operations ─────────────────────────────────────────────────────

    /**
     * Saves the JWT tokens and user info after a successful login.
     */
    suspend fun saveSession(
        token: String,
        refreshToken: String,
        userId: String,
        userName: String,
        role: String,
        storeId: String?,
        businessId: String?
    ) {
        // All fields are written in one edit, so readers never see the new token alongside old
        // user details.
        context.dataStore.edit { prefs ->
            prefs[KEY_TOKEN] = token
            prefs[KEY_REFRESH_TOKEN] = refreshToken
            prefs[KEY_USER_ID] = userId
            prefs[KEY_USER_NAME] = userName
            prefs[KEY_USER_ROLE] = role
            // A null storeId or businessId leaves any value saved earlier in place rather than
            // removing it.
            storeId?.let { prefs[KEY_STORE_ID] = it }
            businessId?.let { prefs[KEY_BUSINESS_ID] = it }
        }
    }

    /**
     * Clears all stored session data on logout.
     * After this, getToken() will return null.
     */
    suspend fun clearSession() {
        // Removes every key in this file, including the sound preference, so after logout
        // soundEnabled falls back to true.
        context.dataStore.edit { prefs -> prefs.clear() }
    }

    /** Persist the user's sound-notification preference. */
    suspend fun setSoundEnabled(enabled: Boolean) {
        context.dataStore.edit { prefs -> prefs[KEY_SOUND_ENABLED] = enabled }
    }

    // Each setter is its own edit; updating both tokens through two calls lets observers briefly
    // see one new and one old.
    suspend fun setRefreshToken(token: String) {
        context.dataStore.edit { prefs -> prefs[KEY_REFRESH_TOKEN] = token }
    }

    suspend fun setAccessToken(token: String) {
        context.dataStore.edit { prefs -> prefs[KEY_TOKEN] = token }
    }
}
