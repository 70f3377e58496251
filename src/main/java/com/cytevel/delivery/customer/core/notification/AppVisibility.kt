package com.cytevel.delivery.customer.core.notification

import android.app.Activity
import android.app.Application
import android.os.Bundle
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Tracks whether any activity of the app is started. CytevelApplication registers it before the
 * first activity exists, so every start is paired with its stop.
 */
@Singleton
class AppVisibility @Inject constructor() : Application.ActivityLifecycleCallbacks {

    /** Written on the main thread, read from PushRegistrar's background collector. */
    @Volatile
    private var startedActivities = 0

    /** True while at least one activity is between onStart and onStop. */
    val isForeground: Boolean
        get() = startedActivities > 0

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
