package com.cytevel.delivery.customer.data.remote.api

import com.cytevel.delivery.customer.core.network.ApiEnvelope
import com.cytevel.delivery.customer.data.remote.dto.ChangePasswordRequestDto
import com.cytevel.delivery.customer.data.remote.dto.ForgotPasswordRequestDto
import com.cytevel.delivery.customer.data.remote.dto.LoginRequestDto
import com.cytevel.delivery.customer.data.remote.dto.RegisterRequestDto
import com.cytevel.delivery.customer.data.remote.dto.TokenDto
import com.cytevel.delivery.customer.data.remote.dto.UpdateUserProfileRequestDto
import com.cytevel.delivery.customer.data.remote.dto.UserDto
import kotlinx.serialization.json.JsonElement
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part

interface AuthApi {

    /**
     * A successful sign-up returns a token, so the user is logged in straight away.
     */
    @POST("auth/register")
    suspend fun register(@Body body: RegisterRequestDto): Response<ApiEnvelope<TokenDto>>

    @POST("auth/login")
    suspend fun login(@Body body: LoginRequestDto): Response<ApiEnvelope<TokenDto>>

    /**
     * The payload is left as a raw JsonElement because its shape is not modelled.
     */
    @POST("auth/forgot-password")
    suspend fun forgotPassword(
        @Body body: ForgotPasswordRequestDto,
    ): Response<ApiEnvelope<JsonElement>>

    /** Changes the logged-in user's password and returns a token. */
    @PUT("auth/password")
    suspend fun changePassword(
        @Body body: ChangePasswordRequestDto,
    ): Response<ApiEnvelope<TokenDto>>

    /**
     * Fetches the current user; this declaration sets no auth header itself.
     */
    @GET("auth/me")
    suspend fun me(): Response<ApiEnvelope<UserDto>>

    /** Updates the user's name, email or phone. */
    @PUT("auth/profile")
    suspend fun updateProfile(@Body body: UpdateUserProfileRequestDto): Response<ApiEnvelope<UserDto>>

    /** Uploads the logged-in user's avatar as a multipart/form-data part. */
    @Multipart
    @POST("auth/avatar")
    suspend fun uploadAvatar(
        @Part avatar: MultipartBody.Part,
    ): Response<ApiEnvelope<UserDto>>

    /**
     * Like the upload, this returns the updated user, so callers can refresh avatarUrl from the
     * response.
     */
    @DELETE("auth/avatar")
    suspend fun deleteAvatar(): Response<ApiEnvelope<UserDto>>

    /**
     * Declares no header of its own, unlike logoutWithToken, which targets the same path.
     */
    @POST("auth/logout")
    suspend fun logout(): Response<ApiEnvelope<JsonElement>>

    /** Logout with an explicit bearer header. */
    @POST("auth/logout")
    suspend fun logoutWithToken(
        @Header("Authorization") bearer: String,
    ): Response<ApiEnvelope<JsonElement>>
}
