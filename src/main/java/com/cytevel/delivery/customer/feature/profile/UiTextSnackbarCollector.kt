package com.cytevel.delivery.customer.feature.profile

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.core.common.asString

import kotlinx.coroutines.flow.FlowCollector

/**
 * Resolves each `UiText` message with the `Context` and shows it in the snackbar.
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
