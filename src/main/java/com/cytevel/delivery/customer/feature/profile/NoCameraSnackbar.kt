package com.cytevel.delivery.customer.feature.profile

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import com.cytevel.delivery.customer.R

/**
 * Shows the notice in the snackbar that no camera is available for the photo.
 */
internal class NoCameraSnackbar(
    private val snackbar: SnackbarHostState,
    private val context: Context,
) {
    /**
     * This suspends until the snackbar is dismissed, and the message is read from resources on
     * every call.
     */
    suspend fun show() {
        snackbar.showSnackbar(
            context.getString(R.string.profile_avatar_no_camera),
        )
    }
}

/** The no-camera message the edit-profile screen shows when no camera app can take the photo. */
internal fun cameraUnavailableMessage(context: Context): String =
    context.getString(R.string.profile_avatar_no_camera)
