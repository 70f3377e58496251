package com.cytevel.delivery.customer

import android.content.Context
import coil3.ImageLoader
import coil3.SingletonImageLoader
import com.cytevel.delivery.customer.core.notification.AppVisibility
import com.cytevel.delivery.customer.core.notification.PushRegistrar
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import javax.inject.Provider

/**
 * Application entry point — the single DI-graph root ([HiltAndroidApp]).
 *
 * Provides a Coil [ImageLoader] for the whole app.
 */
@HiltAndroidApp
class CytevelApplication : Hilt_CytevelApplication(), SingletonImageLoader.Factory {

    @Inject
    lateinit var imageLoader: Provider<ImageLoader>

    @Inject
    lateinit var pushRegistrar: PushRegistrar

    @Inject
    lateinit var visibility: AppVisibility

    override fun onCreate() {
        // Hilt injects the fields inside super.onCreate(), so this call must come before any of
        // them is used. Registering the callbacks here, before any activity is created, lets
        // visibility see every activity.
        super.onCreate()
        // Tracks foreground/background.
        registerActivityLifecycleCallbacks(visibility)
        pushRegistrar.start()
    }

    /** The loader comes from the provider only when Coil asks for it. */
    override fun newImageLoader(context: Context): ImageLoader = imageLoader.get()
}
