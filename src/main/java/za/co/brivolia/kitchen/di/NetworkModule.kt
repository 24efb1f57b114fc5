/*
 * Builds the app-wide networking stack as singletons in the application graph: one Moshi, one
 * OkHttpClient, one Retrofit on top of them, and the API interfaces created from that Retrofit.
 * Each request first passes the interceptor, which adds the stored access token. When the server
 * answers 401, OkHttp calls the authenticator. It either returns a retried request carrying a new
 * token, or clears the session and signals AuthFailureBus.
 */
package za.co.brivolia.kitchen.di

import android.util.Log
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import za.co.brivolia.kitchen.BuildConfig
import za.co.brivolia.kitchen.data.AuthFailureBus
import za.co.brivolia.kitchen.data.api.AddonApi
import za.co.brivolia.kitchen.data.api.AuthApi
import za.co.brivolia.kitchen.data.api.KitchenApi
import za.co.brivolia.kitchen.data.api.OrderApi
import za.co.brivolia.kitchen.data.api.ProductApi
import za.co.brivolia.kitchen.data.dto.RefreshRequestDto
import za.co.brivolia.kitchen.data.local.TokenManager

private const val TAG = "NetworkModule"

/**
 * BuildConfig.API_BASE_URL, unless the system property kitchen.apiBaseUrl points elsewhere (a
 * local backend for runs and tests). Retrofit needs the trailing slash.
 */
fun apiBaseUrl(): String = System.getProperty("kitchen.apiBaseUrl", BuildConfig.API_BASE_URL).trimEnd('/') + "/"

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /** Generated adapters where they exist, reflection for the other Kotlin DTOs. */
    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * On a 401, trades the stored refresh token for new tokens and retries the call once. The
     * refresh goes through a client without this Authenticator, so it can't loop. No refresh
     * token, a refused refresh or a second 401 ends the session.
     */
    @Provides
    @Singleton
    fun provideAuthAuthenticator(tokenManager: TokenManager, authFailureBus: AuthFailureBus): Authenticator {
        // This client has no interceptor, so the refresh call carries no Authorization header; it
        // also uses its own Moshi from provideMoshi() rather than the injected one.
        val refreshApi = Retrofit.Builder()
            .baseUrl(apiBaseUrl())
            .client(OkHttpClient())
            .addConverterFactory(MoshiConverterFactory.create(provideMoshi()))
            .build()
            .create(AuthApi::class.java)
        return Authenticator { _, response ->
            runBlocking {
                val refreshToken = tokenManager.getRefreshToken()
                // priorResponse is set when this 401 answers a request that was already a
                // follow-up, such as the retry built below. The first 401 refreshes; a 401 on the
                // retry gives null and ends the session.
                val tokens = if (response.priorResponse != null || refreshToken.isNullOrEmpty()) null else try {
                    refreshApi.refresh(RefreshRequestDto(refreshToken))
                } catch (e: Exception) {
                    Log.w(TAG, "Token refresh failed", e)
                    null
                }
                // Returning null makes OkHttp hand the 401 to the caller.
                if (tokens == null) {
                    tokenManager.clearSession()
                    authFailureBus.signal()
                    return@runBlocking null
                }
                tokenManager.setAccessToken(tokens.accessToken)
                tokenManager.setRefreshToken(tokens.refreshToken)
                // header() replaces the old token that the interceptor put on the original
                // request.
                response.request.newBuilder().header("Authorization", "Bearer ${tokens.accessToken}").build()
            }
        }
    }

    /** Sends the stored access token on every call. */
    @Provides
    @Singleton
    fun provideOkHttpClient(tokenManager: TokenManager, authAuthenticator: Authenticator): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = runBlocking { tokenManager.getToken() }
                // The token is read again for every request, so a refreshed token is used on the
                // next call; with no token the request goes out without the header.
                val request = chain.request().newBuilder()
                if (token != null) request.header("Authorization", "Bearer $token")
                chain.proceed(request.build())
            }
            .authenticator(authAuthenticator)
            .build()

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient, moshi: Moshi): Retrofit =
        Retrofit.Builder()
            .baseUrl(apiBaseUrl())
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()

    /**
     * Every API interface comes from the same Retrofit, so all of them share the client's token
     * handling.
     */
    @Provides
    @Singleton
    fun provideAuthApi(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)

    @Provides
    @Singleton
    fun provideOrderApi(retrofit: Retrofit): OrderApi = retrofit.create(OrderApi::class.java)

    @Provides
    @Singleton
    fun provideProductApi(retrofit: Retrofit): ProductApi = retrofit.create(ProductApi::class.java)

    @Provides
    @Singleton
    fun provideAddonApi(retrofit: Retrofit): AddonApi = retrofit.create(AddonApi::class.java)

    @Provides
    @Singleton
    fun provideKitchenApi(retrofit: Retrofit): KitchenApi = retrofit.create(KitchenApi::class.java)
}
