package com.cytevel.delivery.customer.feature.profile

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.core.common.asString

import kotlinx.coroutines.flow.FlowCollector

/**
 * Resuelve cada mensaje `UiText` con el `Context` y lo muestra en el snackbar.
 */
internal class UiTextSnackbarCollector(
    private val snackbar: SnackbarHostState,
    private val context: Context,
) : FlowCollector<UiText> {
    /**
     * showSnackbar suspends until the snackbar is dismissed, so each message waits for the
     * previous one.
     */
    override suspend fun emit(value: UiText) {
        snackbar.showSnackbar(value.asString(context))
    }
}
