/*
 * Builds the HTTP stack. One base OkHttp client with fixed timeouts is derived into three clients,
 * and Retrofit instances built on top of them turn the API interfaces into callable services. The
 * API client adds default headers, auth, session-invalidation handling and an authenticator; the
 * refresh client adds only the default headers, and the image client adds nothing, so refresh and
 * image requests bypass the auth chain. Every API interface except RefreshApi comes from one
 * shared Retrofit on the API client, while RefreshApi gets its own Retrofit on the refresh client.
 * Clients derived through newBuilder share the base client's connection pool and dispatcher.
 */
package com.cytevel.delivery.customer.di

import android.content.Context

import coil3.ImageLoader
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import coil3.request.crossfade

import com.cytevel.delivery.customer.BuildConfig
import com.cytevel.delivery.customer.core.network.ApiConfig
import com.cytevel.delivery.customer.core.network.AuthInterceptor
import com.cytevel.delivery.customer.core.network.DefaultHeadersInterceptor
import com.cytevel.delivery.customer.core.network.auth.SessionInvalidationInterceptor
import com.cytevel.delivery.customer.core.network.auth.TokenAuthenticator
import com.cytevel.delivery.customer.data.remote.api.AuthApi
import com.cytevel.delivery.customer.data.remote.api.CartApi
import com.cytevel.delivery.customer.data.remote.api.CatalogApi
import com.cytevel.delivery.customer.data.remote.api.CustomerProfileApi
import com.cytevel.delivery.customer.data.remote.api.FavoriteApi
import com.cytevel.delivery.customer.data.remote.api.HealthApi
import com.cytevel.delivery.customer.data.remote.api.RefreshApi
import com.cytevel.delivery.customer.data.repository.AddressApi
import com.cytevel.delivery.customer.data.repository.NotificationApi
import com.cytevel.delivery.customer.data.repository.OrderApi

import dagger.Provides
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import kotlinx.serialization.json.Json

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.create

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    @Provides
    @Singleton
    fun provideJson(): Json = Json {
        // Unknown response fields are skipped. With explicitNulls off, null properties are left
        // out when encoding, and missing nullable fields decode as null. coerceInputValues
        // replaces a null sent for a non-null field, or an unknown enum value, with the property's
        // default.
        ignoreUnknownKeys = true
        explicitNulls = false
        coerceInputValues = true
    }

    @Provides
    @Singleton
    fun provideBaseOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    @Provides
    @Singleton
    @ApiClient
    fun provideApiOkHttpClient(
        base: OkHttpClient,
        headers: DefaultHeadersInterceptor,
        auth: AuthInterceptor,
        sessionInvalidation: SessionInvalidationInterceptor,
        tokenAuthenticator: TokenAuthenticator,
    ): OkHttpClient = base.newBuilder()
        .addInterceptor(headers)
        .addInterceptor(auth)
        .addInterceptor(sessionInvalidation)
        .authenticator(tokenAuthenticator)
        .addDebugLogging()
        .build()

    @Provides
    @Singleton
    @RefreshClient
    fun provideRefreshOkHttpClient(
        base: OkHttpClient,
        headers: DefaultHeadersInterceptor,
    ): OkHttpClient = base.newBuilder()
        .addInterceptor(headers)
        .addDebugLogging()
        .build()

    /**
     * In builds with BuildConfig.HTTP_LOGGING on (debug), logs headers and full bodies of every
     * call made through the client; other builds log nothing. Only the Authorization header value
     * is masked in the output.
     */
    private fun OkHttpClient.Builder.addDebugLogging(): OkHttpClient.Builder {
        if (!BuildConfig.HTTP_LOGGING) return this
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
            redactHeader("Authorization")
        }
        // Logging is added after the other application interceptors, so the logged request already
        // carries the headers they set.
        addInterceptor(logging)

        return this
    }

    @Provides
    @Singleton
    @ImageClient
    fun provideImageOkHttpClient(base: OkHttpClient): OkHttpClient =
        base.newBuilder().build()

    @Provides
    @Singleton
    fun provideRetrofit(
        @ApiClient client: OkHttpClient,
        json: Json,
    ): Retrofit = retrofit(client, json)

    @Provides
    @Singleton
    fun provideHealthApi(retrofit: Retrofit): HealthApi = retrofit.create()

    @Provides
    @Singleton
    fun provideAuthApi(retrofit: Retrofit): AuthApi = retrofit.create()

    @Provides
    @Singleton
    fun provideCustomerProfileApi(retrofit: Retrofit): CustomerProfileApi = retrofit.create()

    @Provides
    @Singleton
    fun provideCatalogApi(retrofit: Retrofit): CatalogApi = retrofit.create()

    @Provides
    @Singleton
    fun provideFavoriteApi(retrofit: Retrofit): FavoriteApi = retrofit.create()

    @Provides
    @Singleton
    fun provideAddressApi(retrofit: Retrofit): AddressApi = retrofit.create()

    @Provides
    @Singleton
    fun provideNotificationApi(retrofit: Retrofit): NotificationApi = retrofit.create()

    @Provides
    @Singleton
    fun provideOrderApi(retrofit: Retrofit): OrderApi = retrofit.create()

    @Provides
    @Singleton
    fun provideCartApi(retrofit: Retrofit): CartApi = retrofit.create()

    @Provides
    @Singleton
    fun provideRefreshApi(
        @RefreshClient client: OkHttpClient,
        json: Json,
    ): RefreshApi = retrofit(client, json).create()

    /**
     * Retrofit rejects a base URL without a trailing slash, so ApiConfig.baseUrl must end in one.
     * Request and response bodies are encoded and decoded with the shared Json settings above.
     */
    private fun retrofit(client: OkHttpClient, json: Json): Retrofit = Retrofit.Builder()
        .baseUrl(ApiConfig.baseUrl)
        .client(client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()

    @Provides
    @Singleton
    fun provideImageLoader(
        @ApplicationContext context: Context,
        @ImageClient client: OkHttpClient,
    ): ImageLoader = ImageLoader.Builder(context)
        .components {
            add(
                OkHttpNetworkFetcherFactory(callFactory = { client }),
            )
        }
        .crossfade(true)
        .build()
}
