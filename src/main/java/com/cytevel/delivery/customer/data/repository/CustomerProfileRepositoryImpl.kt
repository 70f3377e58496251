package com.cytevel.delivery.customer.data.repository

import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.network.ApiCaller
import com.cytevel.delivery.customer.data.mapper.toDomain
import com.cytevel.delivery.customer.data.remote.api.CustomerProfileApi
import com.cytevel.delivery.customer.data.remote.dto.UpdateCustomerProfileRequestDto
import com.cytevel.delivery.customer.domain.model.CustomerProfile
import com.cytevel.delivery.customer.domain.model.Gender
import com.cytevel.delivery.customer.domain.repository.CustomerProfileRepository
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

class CustomerProfileRepositoryImpl @Inject constructor(
    private val api: CustomerProfileApi,
    private val apiCaller: ApiCaller,
) : CustomerProfileRepository {
    /**
     * Only Success is rebuilt with the mapped model; the Failure instance is returned as is, so
     * callers only ever get a domain-typed result.
     */
    override suspend fun profile(): AppResult<CustomerProfile> =
        when (val result = apiCaller.data { api.profile() }) {
            is AppResult.Success -> AppResult.Success(result.data.toDomain())
            is AppResult.Failure -> result
        }

    override suspend fun update(
        birthDate: LocalDate?,
        gender: Gender?,
    ): AppResult<CustomerProfile> =
        when (
            val result = apiCaller.data {
                // A null argument becomes an explicit JSON null rather than being left out, so the
                // request always carries both fields; the date uses LocalDate's ISO yyyy-MM-dd
                // form and gender its apiValue.
                api.updateProfile(
                    UpdateCustomerProfileRequestDto(
                        birthDate = birthDate?.let { JsonPrimitive(it.toString()) } ?: JsonNull,
                        gender = gender?.let { JsonPrimitive(it.apiValue) } ?: JsonNull,
                    ),
                )
            }
        ) {
            is AppResult.Success -> AppResult.Success(result.data.toDomain())
            is AppResult.Failure -> result
        }
}
