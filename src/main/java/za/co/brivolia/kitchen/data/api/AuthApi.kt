/*
 * Retrofit suspend calls that POST JSON bodies: login exchanges credentials for a TokenResponse,
 * and refresh exchanges a refresh request for a RefreshResponseDto.
 */
package za.co.brivolia.kitchen.data.api

import retrofit2.http.Body
import retrofit2.http.POST

import za.co.brivolia.kitchen.data.dto.LoginRequest
import za.co.brivolia.kitchen.data.dto.RefreshRequestDto
import za.co.brivolia.kitchen.data.dto.RefreshResponseDto
import za.co.brivolia.kitchen.data.dto.TokenResponse

interface AuthApi {
    @POST("auth/token")
    suspend fun login(@Body request: LoginRequest): TokenResponse

    @POST("auth/refresh")
    suspend fun refresh(@Body body: RefreshRequestDto): RefreshResponseDto
}
