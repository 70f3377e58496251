/*
 * Decides where the app starts once the health check has run. A health Failure is passed back
 * unchanged. Otherwise any stored session already expired at the clock's current instant is
 * cleared, and the result is Success(MAIN).
 */
package com.cytevel.delivery.customer.domain.usecase

import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.datastore.SessionStore
import com.cytevel.delivery.customer.domain.repository.HealthRepository
import java.time.Clock
import javax.inject.Inject

class ResolveStartDestinationUseCase @Inject constructor(
    private val healthRepository: HealthRepository,
    private val sessionStore: SessionStore,
    private val clock: Clock,
) {
    suspend operator fun invoke(): AppResult<StartDestination> =
        when (val health = healthRepository.check()) {
            is AppResult.Failure -> health
            else -> {
                val session = sessionStore.current()
                val now = clock.instant()
                // An expired session is dropped before starting.
                if (session != null && session.isExpired(now)) {
                    sessionStore.clear()
                }
                // MAIN is returned whether the session is missing, was just cleared or is still
                // valid.
                AppResult.Success(StartDestination.MAIN)
            }
        }
}
