/*
 * The Health check page is always in exactly one of three states: checking, healthy with its
 * status, or failed with a message and a detail string.
 */
package com.cytevel.delivery.customer.feature.devtools

import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.domain.model.HealthStatus

/** State of the Health check page. */
sealed interface HealthCheckState {
    data object Checking : HealthCheckState
    data class Healthy(val status: HealthStatus) : HealthCheckState
    data class Failed(val message: UiText, val detail: String) : HealthCheckState
}
