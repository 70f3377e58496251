/*
 * Checks service health by timing one health call and turning its payload into a HealthStatus. A
 * transport or HTTP failure from apiCaller is passed through as is. A reachable server whose
 * status is not "ok" becomes a 503-style failure.
 */
package com.cytevel.delivery.customer.data.repository

import com.cytevel.delivery.customer.core.common.AppError
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.network.ApiCaller
import com.cytevel.delivery.customer.data.mapper.toDomain
import com.cytevel.delivery.customer.data.remote.api.HealthApi
import com.cytevel.delivery.customer.domain.model.HealthStatus
import com.cytevel.delivery.customer.domain.repository.HealthRepository

import javax.inject.Inject

class HealthRepositoryImpl @Inject constructor(
    private val api: HealthApi,
    private val apiCaller: ApiCaller
) : HealthRepository {
    override suspend fun check(): AppResult<HealthStatus> {
        // Taken before the call so the latency includes the whole round trip through apiCaller.
        val started = System.nanoTime()
        return when (val result = apiCaller.data { api.health() }) {
            is AppResult.Failure -> result
            is AppResult.Success -> {
                // Integer division truncates nanoseconds to whole milliseconds, for example
                // 1_250_000_000 minus 1_000_000_000 gives 250.
                val latency = (System.nanoTime() - started) / 1_000_000
                // Any status other than "ok" is reported as an unhealthy service.
                if (result.data.status.equals("ok", true)) {
                    AppResult.Success(result.data.toDomain(latency))
                } else {
                    // A successful response is still turned into a failure here, so the measured
                    // latency is dropped.
                    AppResult.Failure(AppError.Http(503, "service_unhealthy"))
                }
            }
        }
    }
}
