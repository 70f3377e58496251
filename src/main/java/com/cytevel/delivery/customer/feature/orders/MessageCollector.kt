/*
 * Turns order-detail events into snackbars: only Message events are shown, with their text
 * resolved through the given context.
 */
package com.cytevel.delivery.customer.feature.orders

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.cytevel.delivery.customer.core.common.asString
import kotlinx.coroutines.flow.FlowCollector

/** Shows the view-model's message events as snackbars. */
class MessageCollector(
    private val snackbar: SnackbarHostState,
    private val context: Context,
) : FlowCollector<OrderDetailEvent> {
    override suspend fun emit(value: OrderDetailEvent) {
        // showSnackbar suspends until the snackbar is dismissed, so collection pauses and messages
        // appear one at a time.
        if (value is OrderDetailEvent.Message) snackbar.showSnackbar(value.text.asString(context))
    }
}
