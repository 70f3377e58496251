/*
 * Events for the order detail screen; the only kind carries message text.
 */
package com.cytevel.delivery.customer.feature.orders

import com.cytevel.delivery.customer.core.common.UiText

sealed interface OrderDetailEvent {
    data class Message(val text: UiText) : OrderDetailEvent
}
