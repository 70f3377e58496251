/*
 * A single suspend check that returns a HealthStatus wrapped in AppResult.
 */
package com.cytevel.delivery.customer.domain.repository

import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.domain.model.HealthStatus

interface HealthRepository {
    suspend fun check(): AppResult<HealthStatus>
}
