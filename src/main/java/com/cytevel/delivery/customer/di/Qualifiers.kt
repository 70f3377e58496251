package com.cytevel.delivery.customer.di

import javax.inject.Qualifier

/** The preferences file that holds the session ("session"). */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class SessionDataStore

/** The preferences file that holds the app settings ("settings"). */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class SettingsDataStore

/**
 * The OkHttp client behind the app's Retrofit APIs (headers, auth, session invalidation, token
 * refresh). The base client, with nothing added, is the unqualified OkHttpClient.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ApiClient

/** The OkHttp client used only by RefreshApi (default headers, no auth). */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class RefreshClient

/** The OkHttp client Coil loads images with. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ImageClient
