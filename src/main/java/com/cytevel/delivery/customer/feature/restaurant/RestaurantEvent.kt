/*
 * Two one-shot restaurant events: a message carrying UI text, or a login requirement.
 */
package com.cytevel.delivery.customer.feature.restaurant

import com.cytevel.delivery.customer.core.common.UiText

/** One-shot events. */
sealed interface RestaurantEvent {
    data class Message(val text: UiText) : RestaurantEvent

    data object LoginRequired : RestaurantEvent
}
